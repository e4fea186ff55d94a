/*
 * Binds a list of Person to rows of the layout given as resource. It reuses a recycled row when
 * the ListView passes one and refills both text views every time, because a reused row still shows
 * its old person.
 */
package be.seldatec.mobile.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import be.seldatec.mobile.R;
import be.seldatec.mobile.models.Person;

import java.util.List;

/**
 * One row a person: the name and the place.
 */
public class PersonsListAdapter extends ArrayAdapter<Person> {

	/**
	 * Row layout id, inflated for each new row.
	 */
	private int resource;

	public PersonsListAdapter(Context context, int resource, List<Person> persons)
	{
		super(context, resource, persons);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row already holds both text views, so only a null convertView is inflated.
		// For example, "Tom" and "Janssens" are shown as "Tom Janssens".
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		Person person = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(person.getFirstName() + " " + person.getLastName());
		((TextView) convertView.findViewById(R.id.tv_item_place)).setText(person.getCity_nl());
		return convertView;
	}
}
