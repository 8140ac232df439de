/*
 * Runs a two-step pattern setup on the lock layout. The first drawing is kept only if it has at
 * least four dots, and a second drawing must match it exactly before the pattern is returned. A
 * mismatch drops the kept pattern, so the user starts over from the first step.
 */
package com.ln.lockapp.theapplock.locksystem.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belnofen.lock.R;

/**
 * ACTION_CREATE_PATTERN: the user draws a pattern of at least four dots, then draws it again; the
 * same pattern returns RESULT_OK with EXTRA_PATTERN, the dots in order as a char[]. Back cancels.
 */
public class LockPatternActivity extends Activity implements PatternView.OnPatternListener {

    public static final String ACTION_CREATE_PATTERN = "com.ln.lockapp.theapplock.CREATE_PATTERN";
    public static final String EXTRA_PATTERN = "EXTRA_PATTERN";

    private PatternView patternView;
    private TextView titleText;
    /**
     * Stays null until a long enough first drawing is accepted; whether it is null decides if a
     * drawing counts as the first one or as the confirmation.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_layout);
        titleText = (TextView) findViewById(R.id.lock_title);
        titleText.setText(R.string.draw_pattern);
        patternView = (PatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDrawn(String pattern) {
        // The grid is cleared after every drawing, whatever the outcome, so each attempt starts
        // empty.
        patternView.clearPattern();
        if (firstPattern == null) {
            // Each dot adds one character, so the length counts dots: "1235" has four dots and is
            // kept, while "123" is rejected.
            if (pattern.length() < 4) {
                titleText.setText(R.string.connect_four_dots);
            } else {
                firstPattern = pattern;
                titleText.setText(R.string.draw_pattern_again);
            }
        } else if (firstPattern.equals(pattern)) {
            // The pattern is returned as a char[] extra, so the caller reads it with
            // getCharArrayExtra.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, pattern.toCharArray()));
            finish();
        } else {
            firstPattern = null;
            titleText.setText(R.string.pattern_does_not_match);
        }
    }
}
