/*
 * Inflates the about layout without attaching it and sets the action bar title. The cast means it
 * runs only when hosted by MainActivity; any other host throws ClassCastException.
 */
package be.seldatec.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.seldatec.mobile.R;

/**
 * The about tab: a short text about the app.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_about);
        return rootView;
    }
}
