/*
 * A numeric EditText with its input masked as a password, which passes its whole current text to
 * the listener after every change. The listener only keeps the latest value; nothing is sent when
 * a key is pressed to confirm, so the holder decides when to check the PIN.
 */
package com.ln.lockapp.theapplock.locksystem.pin;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The masked PIN field; reports what is typed on every change, clearing included.
 */
public class PinView extends EditText {

    public interface OnPINEnteredListener {
        void pinEntered(String pin);
    }

    private OnPINEnteredListener listener;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number class with the password variation gives a digit keyboard and hides the typed
        // characters.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported to anyone.
                if (listener != null) {
                    listener.pinEntered(s.toString());
                }
            }
        });
    }

    public void setOnPINEnteredListener(OnPINEnteredListener listener) {
        this.listener = listener;
    }

    public void clearPIN() {
        // Setting empty text also runs afterTextChanged, so the listener receives an empty PIN.
        setText("");
    }
}
