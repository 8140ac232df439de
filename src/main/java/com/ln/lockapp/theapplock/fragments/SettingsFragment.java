/*
 * Shows the general settings from their XML resource, reporting page start in onResume and page
 * end in onPause so analytics counts only the time the screen is visible.
 */
package com.ln.lockapp.theapplock.fragments;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.belnofen.lock.R;
import com.umeng.analytics.MobclickAgent;

public class SettingsFragment extends PreferenceFragmentCompat {



    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.fragment_settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( "SettingsFragment" );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "SettingsFragment" );
    }
}
