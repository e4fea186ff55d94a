/*
 * Shows the person list it gets in its arguments under "personList", in a ListView whose empty
 * view is the progress bar. When the view is built, it checks whether the activity's intent
 * carries a "newAlert" text. If that text contains both the first and last name of a listed
 * person, ignoring case, it replaces itself with that person's DetailFragment. Tapping a row opens
 * the DetailFragment for that row. Both paths tag the detail "detail", which MainActivity's back
 * handling relies on.
 */
package be.seldatec.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import be.seldatec.mobile.R;
import be.seldatec.mobile.models.Person;
import be.seldatec.mobile.utils.PersonsListAdapter;

import java.util.ArrayList;

public class MainFragment extends Fragment {

    PersonsListAdapter adapter;
    ArrayList<Person> personList;
    /**
     * Once set, it stays true for this instance. Rebuilding the view, for example after coming
     * back from the detail screen, does not jump to the alert again.
     */
    boolean checkedNotification = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the list stays empty, so the progress bar keeps showing.
        personList = new ArrayList<Person>();
        if (getArguments() != null) {
            personList = getArguments().getParcelableArrayList("personList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // If the application was opened through a push notification, and the notification contains the
        // name of a person in the list, we will automatically go to the detailFragment of that person.
        if(getActivity().getIntent() != null) {
            if (!checkedNotification && getActivity().getIntent().getStringExtra("newAlert") != null) {
                // There is no break, so each matching person commits its own replace. Example:
                // with first name A and last name B, the text "alert A B" matches because both
                // lowercase names are contained in it.
                for (int p = 0; p < personList.size(); p++) {
                    if (getActivity().getIntent().getStringExtra("newAlert").toLowerCase()
                            .contains(personList.get(p).getFirstName().toLowerCase()) &&
                            getActivity().getIntent().getStringExtra("newAlert").toLowerCase()
                                    .contains(personList.get(p).getLastName().toLowerCase())) {
                        FragmentManager fragmentManager = getFragmentManager();
                        DetailFragment detailFragment = new DetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("person", personList.get(p));
                        detailFragment.setArguments(bundle);
                        fragmentManager.beginTransaction().replace(android.R.id.content, detailFragment, "detail")
                                .commit();
                        checkedNotification = true;
                    }
                }
            }
        }

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_alertlist);
        ListView lv = (ListView) rootView.findViewById(R.id.lv);
        ProgressBar pb = (ProgressBar) rootView.findViewById(R.id.pb);
        // The adapter wraps personList itself, so row positions line up with the indexes used in
        // the click listener.
        adapter = new PersonsListAdapter(getActivity(), R.layout.alertlist_item, personList);
        lv.setAdapter(adapter);
        // When loading, show pb. When loading done, show listview.
        lv.setEmptyView(pb);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FragmentManager fragmentManager = getFragmentManager();
                DetailFragment detailFragment = new DetailFragment();
                Bundle bundle = new Bundle();
                // i is the clicked row, which is valid as an index because the adapter was built
                // on this same list.
                bundle.putSerializable("person", personList.get(i));
                detailFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(android.R.id.content, detailFragment, "detail").commit();
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bundle passed here is thrown away after the call, so nothing written into it is
        // kept.
        onSaveInstanceState(new Bundle());
    }
}
