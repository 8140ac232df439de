/*
 * Settings screen with one checkbox for uninstall protection, driven by PreventUninstallManager
 * rather than by a stored preference value. Tapping it toggles the device-admin state. Each resume
 * sets the checkbox from the live admin state, so coming back from the system consent screen shows
 * whether the user actually accepted.
 */
package com.ln.lockapp.theapplock.fragments;

import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.ln.lockapp.theapplock.engine.preventuninstall.PreventUninstallManager;
import com.belnofen.lock.R;
import com.umeng.analytics.MobclickAgent;

public class ExtraSecurityFragment extends PreferenceFragmentCompat {

    CheckBoxPreference mPreventUninstallPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.fragment_extrasecurity);
        initPrefs();
        initPrefChangedListener();
    }



    private void initPrefChangedListener() {
        mPreventUninstallPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // switchState reads the live admin state to choose between disabling at once and
                // asking the user to enable.
                PreventUninstallManager.switchState(getActivity());
                return true;
            }
        });
    }

    private void initPrefs() {
        // Must run after addPreferencesFromResource, because findPreference only finds keys in the
        // inflated hierarchy.
        mPreventUninstallPreference = (CheckBoxPreference) findPreference("prevent_uninstall");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the system admin screen started by
        // setEnabled.
        checkSetStates();

        MobclickAgent.onPageStart( "ExtraSecurityFragment" );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "ExtraSecurityFragment" );
    }

    private void checkSetStates() {
        if (PreventUninstallManager.isPreventUninstallEnabled()) {
            mPreventUninstallPreference.setChecked(true);
        } else {
            mPreventUninstallPreference.setChecked(false);
        }
    }

}
