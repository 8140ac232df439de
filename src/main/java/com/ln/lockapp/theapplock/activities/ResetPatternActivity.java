/*
 * Shows no screen of its own. It opens the pattern-creation screen at once and, when the user
 * completes a pattern, stores it as a string under the pattern key in shared preferences. It
 * finishes whether or not a pattern was made.
 */
package com.ln.lockapp.theapplock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ln.lockapp.theapplock.data.DataVariables;
import com.ln.lockapp.theapplock.data.SharedPrefsManager;
import com.ln.lockapp.theapplock.locksystem.lockpattern.LockPatternActivity;

public class ResetPatternActivity extends AppCompatActivity{
    private static final int REQ_CREATE_PATTERN = 1;
    private String patternString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(
                new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, getApplicationContext(), LockPatternActivity.class), REQ_CREATE_PATTERN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CREATE_PATTERN: {
                if (resultCode == RESULT_OK) {
                    // The pattern comes back as a char array extra and is turned into a String for
                    // storage.
                    patternString = new String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));
                    SharedPrefsManager.putString(DataVariables.PATTERN_KEY, patternString);
                }
                break;
            }
        }
        // Sits outside the switch so that a cancel or any other request code also closes this
        // screen.
        finish();
    }

}
