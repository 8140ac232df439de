/*
 * Sets a PIN in two steps: the user enters it, presses continue, then enters it again to confirm.
 * PinView reports each entered PIN through a listener into enteredPIN. Continue checks that the
 * PIN has at least four characters, copies it to firstStatePIN and swaps in the confirm listener.
 * Confirm saves the PIN through DatabaseManager only if both entries match, while reset clears the
 * view and re-installs the first-step listeners.
 */
package com.ln.lockapp.theapplock.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.locksystem.pin.PinView;
import com.belnofen.lock.R;

public class ResetPINActivity extends Activity {

    private Activity activity;
    PinView pinview;
    Button resetButton;
    Button continueButton;
    TextView titleText;

    /**
     * Last PIN reported by the PinView; null until the first entry.
     */
    String enteredPIN;
    /**
     * PIN accepted in the first step, compared on confirm.
     */
    String firstStatePIN;

    int screenState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.create_pin_activity_layout);

        initLayouts();
        setPINEnteredListener();
        setButtonClickListeners();
    }

    private void setPINEnteredListener() {
        pinview.setOnPINEnteredListener(new PinView.OnPINEnteredListener() {
            @Override
            public void pinEntered(String pin) {
                enteredPIN = pin;
            }
        });
    }

    private void setButtonClickListeners() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToFirstState();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means nothing was entered yet; for example "123" fails the length check and
                // "1234" goes on to confirmation.
                if(enteredPIN == null){
                    Toast.makeText(activity, R.string.please_enter_a_valid_pin, Toast.LENGTH_SHORT).show();
                }else if(enteredPIN.length() < 4){
                    Toast.makeText(activity, R.string.minimum_four_digits, Toast.LENGTH_SHORT).show();
                }else{
                    continuePressed();
                }
            }
        });
    }

    private void initLayouts() {
        pinview = (PinView) findViewById(R.id.create_pin_pinview);
        resetButton = (Button) findViewById(R.id.create_pin_reset_button);
        continueButton = (Button) findViewById(R.id.create_pin_continue_button);
        titleText = (TextView) findViewById(R.id.create_pin_title_text);
    }

    private void continuePressed() {
        firstStatePIN = enteredPIN;
        switchStateToConfirmation();
    }

    private void switchStateToConfirmation() {
        pinview.clearPIN();
        screenState = 1;
        titleText.setText(R.string.confirm_your_pin);
        continueButton.setText(R.string.confirm);
        // Replaces the first-step listener on the same button, so the next press compares the two
        // entries instead of checking length.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstStatePIN always holds a PIN that passed the length check, and calling
                // equals on it means a null enteredPIN simply fails to match.
                if(firstStatePIN.equals(enteredPIN)){
                    DatabaseManager.setPIN(enteredPIN);
                    Toast.makeText(activity, R.string.pin_configured_succesfully, Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(activity, R.string.does_not_match, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void resetToFirstState() {
        screenState = 0;
        pinview.clearPIN();
        titleText.setText(R.string.enter_your_pin);
        continueButton.setText(R.string.continue_text);
        // Re-installing the listeners restores the length-checking continue listener that the
        // confirmation step replaced.
        setButtonClickListeners();
    }

}
