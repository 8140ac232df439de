/*
 * Shows the lock layout over a locked app and checks either a drawn pattern or a typed PIN,
 * depending on the lock type saved in SharedPreferences; the default is pattern. A pattern is
 * checked as soon as it is drawn, while a PIN is collected as it is typed and checked only when
 * the unlock button is pressed. Success records the covered package as StaticStats.LAST_UNLOCKED
 * and finishes; failure clears both inputs and shows a toast.
 */
package com.ln.lockapp.theapplock.engine.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ln.lockapp.theapplock.StaticStats;
import com.ln.lockapp.theapplock.data.DataVariables;
import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.data.SharedPrefsManager;
import com.ln.lockapp.theapplock.locksystem.lockpattern.PatternView;
import com.ln.lockapp.theapplock.locksystem.pin.PinView;
import com.belnofen.lock.R;

/**
 * Covers StaticStats.LAST_LOCKED until the stored pattern or PIN, as chosen in Personalize, is given.
 */
public class LockScreenActivity extends Activity implements PatternView.OnPatternListener, PinView.OnPINEnteredListener {

    private PatternView patternView;
    private PinView pinView;
    private String enteredPIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same lock_layout is shared with LockPatternActivity; only the title and the visible
        // inputs differ.
        setContentView(R.layout.lock_layout);
        ((TextView) findViewById(R.id.lock_title)).setText(R.string.app_locked);
        patternView = (PatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        pinView = (PinView) findViewById(R.id.lock_pin);
        pinView.setOnPINEnteredListener(this);
        View unlockButton = findViewById(R.id.lock_unlock_button);
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the stored PIN with the last text PinView reported; before any typing
                // enteredPIN is null, and equals then returns false.
                check(DatabaseManager.getPIN().equals(enteredPIN));
            }
        });
        // The pattern grid shows unless the saved value is exactly "pin"; only then are the PIN
        // field and the unlock button shown and the grid hidden.
        if (SharedPrefsManager.getString(DataVariables.LOCK_TYPE_KEY, "pattern").equals("pin")) {
            patternView.setVisibility(View.GONE);
            pinView.setVisibility(View.VISIBLE);
            unlockButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPatternDrawn(String pattern) {
        // The stored pattern defaults to "none", which a drawing made of dots '1' to '9' can never
        // equal, so no drawing unlocks before a pattern is saved.
        check(pattern.equals(SharedPrefsManager.getString(DataVariables.PATTERN_KEY, "none")));
    }

    @Override
    public void pinEntered(String pin) {
        enteredPIN = pin;
    }

    private void check(boolean right) {
        if (right) {
            // ForegroundMonitor skips the package held in LAST_UNLOCKED, so finishing here
            // uncovers that app without locking it again until another app comes forward.
            StaticStats.LAST_UNLOCKED = StaticStats.LAST_LOCKED;
            finish();
        } else {
            // Both inputs are cleared whichever one was used; clearing the PIN field also reports
            // an empty PIN through pinEntered, which resets enteredPIN.
            patternView.clearPattern();
            pinView.clearPIN();
            Toast.makeText(this, R.string.wrong_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goes to the home screen and leaves the locked app covered.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes this screen and never returns
        // straight to the covered app.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
