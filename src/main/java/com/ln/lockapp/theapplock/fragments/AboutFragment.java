/*
 * Inflates the about layout and fills its version line with the R.string.version format and the
 * installed versionCode from Helper.getAppVersion, which gives 0 when the package lookup fails.
 */
package com.ln.lockapp.theapplock.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ln.lockapp.theapplock.utils.Helper;
import com.belnofen.lock.R;

/**
 * The app's name and version.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        ((TextView) v.findViewById(R.id.about_version)).setText(getString(R.string.version, Helper.getAppVersion()));
        return v;
    }
}
