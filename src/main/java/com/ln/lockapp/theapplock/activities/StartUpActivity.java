/*
 * Routes each launch through setup in order: PIN first, then pattern, then the permission screen.
 * The checks run in onResume, so returning from the PIN screen runs them again and moves on to the
 * next step. A stored PIN of "0" means no PIN is set yet, and a missing pattern reads as "none".
 * It also creates the home-screen shortcut once.
 */
package com.ln.lockapp.theapplock.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ln.lockapp.theapplock.data.DataVariables;
import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.data.SharedPrefsManager;
import com.ln.lockapp.theapplock.locksystem.lockpattern.LockPatternActivity;
import com.ln.lockapp.theapplock.utils.Helper;

public class StartUpActivity extends Activity{
    private static final int REQ_CREATE_PATTERN = 1;
    private String patternString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void doControls(){
        // Does not finish here, so when the PIN screen closes this activity resumes and checks
        // again.
        if(DatabaseManager.getPIN().equals("0")){
            startActivity(new Intent(this, ResetPINActivity.class));
        }else{
            String pattern = SharedPrefsManager.getString(DataVariables.PATTERN_KEY, "none");
            if(pattern.equals("none")){
                Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, getApplicationContext(), LockPatternActivity.class);
                intent.putExtra("RESET_LOCK", true);
                startActivityForResult(intent, REQ_CREATE_PATTERN);
            }else{
                startActivity(new Intent(this, PermissionCheckerActivity.class));
                finish();
            }
        }
        // Runs on every pass whatever branch was taken; the stored flag limits it to one shortcut.
        if(!DatabaseManager.getShortcutAdded()){
            Helper.createShortcutIcon(this);
            DatabaseManager.setShortcutAdded();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CREATE_PATTERN: {
                if (resultCode == RESULT_OK) {
                    patternString = new String(data.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));
                    SharedPrefsManager.putString(DataVariables.PATTERN_KEY, patternString);
                    // Starts a fresh copy so the saved pattern is seen and the flow goes on to the
                    // permission screen. This instance finishes below in either case.
                    startActivity(new Intent(this, StartUpActivity.class));
                }
                break;
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doControls();
    }
}
