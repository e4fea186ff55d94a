/*
 * Lets the user pick the app language from a spinner filled from R.array.login_languages. The
 * spinner starts on the language saved under "Language" in "CommonPrefs". A choice is applied
 * through MainActivity.changeLang, which also saves it, so the fragment must be hosted by
 * MainActivity.
 */
package be.seldatec.mobile.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import be.seldatec.mobile.R;

public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notifications_settings, container, false);
        final Spinner spinner = (Spinner) rootView.findViewById(R.id.s_language);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_settings);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.login_languages, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Retrieve saved language from sharedpreferences.
        SharedPreferences prefs = getActivity().getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        String language = prefs.getString("Language", "");
        // "nl" selects position 0 and "fr" position 1, so the array must list the languages in
        // that order. Any other value, including the empty default, leaves the spinner on its
        // first entry.
        if (language.equals("nl"))
            spinner.setSelection(0);
        if (language.equals("fr"))
            spinner.setSelection(1);

        // A spinner reports its initial selection once it is laid out, so this listener also runs
        // when the screen opens and re-applies the shown language.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Matching uses the exact label text, so the array entries must read exactly these
                // two words. Any other label changes nothing.
                if (getResources().getStringArray(R.array.login_languages)[i].equals("Nederlands")) {
                    ((MainActivity) getActivity()).changeLang("nl");
                }
                if (getResources().getStringArray(R.array.login_languages)[i].equals("Fran\u00e7ais")) {
                    ((MainActivity) getActivity()).changeLang("fr");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }


}
