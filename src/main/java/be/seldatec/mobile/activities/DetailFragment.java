/*
 * Shows one person's details, taken from a Person passed in the fragment arguments under "person".
 * Text fields are filled from that object, and the description is Dutch or French depending on the
 * "Language" value saved in "CommonPrefs". A found or resolved person gets a label; anyone else
 * gets a picture read from an app cache file named by the person's id. Tapping the picture adds an
 * image fragment tagged "image" on top, with the person's id as its argument. Tapping the phone
 * icon opens the dialer.
 */
package be.seldatec.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.seldatec.mobile.R;
import be.seldatec.mobile.models.Person;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DetailFragment extends Fragment {

    /**
     * Set each time the view is created; the image click listener reads it later, when the user
     * taps.
     */
    Person person;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alert_details, container, false);
        // The caller must set arguments holding a Person under "person"; with no arguments at all,
        // getArguments() returns null and this line throws.
        person = (Person) getArguments().getSerializable("person");
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_alert);
        TextView tvName = (TextView) rootView.findViewById(R.id.tv_alert_name);
        TextView tvAge = (TextView) rootView.findViewById(R.id.tv_alert_age);
        TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_alert_desc);
        TextView tvPlace = (TextView) rootView.findViewById(R.id.tv_alert_place);
        TextView tvSince = (TextView) rootView.findViewById(R.id.tv_alert_since);
        TextView tvSize = (TextView) rootView.findViewById(R.id.tv_alert_size);
        TextView tvFound = (TextView) rootView.findViewById(R.id.tv_detail_found_label);
        ImageView ivImage = (ImageView) rootView.findViewById(R.id.iv_alert_image);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageFragment imageFragment = new ImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("personId", person.getId());

                imageFragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                // Uses add, not replace, so the detail view stays underneath. The "image" tag is
                // what MainActivity's back and tab-reselect handlers look up to remove it again.
                fragmentManager.beginTransaction().add(android.R.id.content, imageFragment, "image").commit();
            }
        });

        ImageView ivPhone = (ImageView) rootView.findViewById(R.id.iv_alert_phone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the number in the dialer; the user still has to start
                // the call.
                i.setData(Uri.parse("tel:116000"));
                startActivity(i);
            }
        });


        tvName.setText(person.getFirstName() + " " + person.getLastName());
        tvAge.setText(person.getAge() + " " + getResources().getString(R.string.year));
        SharedPreferences prefs = getActivity().getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        String language = prefs.getString("Language", ""); //get the preferred language from the dropdown
        // Any value other than "fr" shows the Dutch description. That includes the empty default
        // when no language has been saved yet.
        if (language.equals("fr")) {
            tvDesc.setText(person.getDescriptionFR());
        } else {
            tvDesc.setText(person.getDescriptionNL());
        }

        // The place always uses the Dutch city name, whatever language is chosen.
        tvPlace.setText(person.getCity_nl());
        tvSince.setText(person.getSince());
        tvSize.setText(person.getLength());

        // If already found or resolved, don't show the image but a corresponding text.
        if ("FOUND".equals(person.getStatus()) || "RESOLVED".equals(person.getStatus())) {
            tvFound.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
        }
        else {
                tvFound.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                File cacheDir = getActivity().getCacheDir();
                // The picture is read from a file in the cache directory whose name is exactly the
                // person's id.
                File f = new File(cacheDir, person.getId());
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                ivImage.setImageBitmap(bitmap);
                // Close only when the stream was actually opened.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        }
        return rootView;
    }
}
