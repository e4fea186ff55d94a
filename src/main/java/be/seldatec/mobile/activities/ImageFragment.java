package be.seldatec.mobile.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import be.seldatec.mobile.R;

import java.io.File;

/**
 * The enlarged photo of the person whose id is the "personId" argument, read from the same cache
 * file as DetailFragment reads.
 */
public class ImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        File f = new File(getActivity().getCacheDir(), getArguments().getString("personId"));
        ((ImageView) rootView.findViewById(R.id.iv_image)).setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
        return rootView;
    }
}
