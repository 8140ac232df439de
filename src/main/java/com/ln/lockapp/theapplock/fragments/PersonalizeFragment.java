/*
 * Shows the personalization preferences from their XML resource and reports the page to analytics;
 * onPageStart in onResume and onPageEnd in onPause bracket the time it is visible.
 */
package com.ln.lockapp.theapplock.fragments;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.belnofen.lock.R;
import com.umeng.analytics.MobclickAgent;

public class PersonalizeFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.fragment_personalize);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart( "PersonalizeFragment" );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "PersonalizeFragment" );
    }
}
