/*
 * Reads and writes string values in the default SharedPreferences of AppContextHelper.APP_CONTEXT,
 * the same store the preference screens use. putString calls apply, so the new value is visible in
 * memory at once and is written to disk later.
 */
package com.ln.lockapp.theapplock.data;

import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.ln.lockapp.theapplock.AppContextHelper;

/**
 * The app's default SharedPreferences, which the preference screens write too.
 */
public class SharedPrefsManager {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHelper.APP_CONTEXT);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
