/*
 * Gathers the Robolectric helpers that the other test classes call statically, and tests the
 * first-run setup. A fresh install is sent to PIN creation. After that, StartUpActivity asks for a
 * pattern through startActivityForResult and then leads to PermissionCheckerActivity, which opens
 * MainActivity once overlay and accessibility are granted. Further tests hold the PIN and pattern
 * screens to their input rules.
 */
package com.ln.lockapp.theapplock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnofen.lock.R;
import com.ln.lockapp.theapplock.activities.MainActivity;
import com.ln.lockapp.theapplock.activities.PermissionCheckerActivity;
import com.ln.lockapp.theapplock.activities.ResetPINActivity;
import com.ln.lockapp.theapplock.activities.StartUpActivity;
import com.ln.lockapp.theapplock.data.DataVariables;
import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.data.SharedPrefsManager;
import com.ln.lockapp.theapplock.locksystem.lockpattern.LockPatternActivity;
import com.ln.lockapp.theapplock.locksystem.lockpattern.PatternView;
import com.ln.lockapp.theapplock.locksystem.pin.PinView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * Answers null when nothing was started, and each intent is answered once, so repeated calls
     * walk through the starts in order.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Activity open(Intent intent) throws Exception {
        // Needs an explicit intent, since the class comes from its component; the intent is passed
        // on so the new activity sees its action and extras, and asSubclass fails if the class is
        // not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static void resume(Activity activity) {
        // Calls onResume directly, without a pause first, so an activity already on screen
        // re-checks state that a test has just changed.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void toast(int resId) {
        // Only the latest toast is compared, so an earlier one goes unchecked.
        assertEquals(RuntimeEnvironment.getApplication().getString(resId), ShadowToast.getTextOfLatestToast());
    }

    static void typePin(Activity activity, int id, String pin, int buttonId) {
        ((PinView) activity.findViewById(id)).setText(pin);
        click(activity, buttonId);
    }

    /** Drags a finger over the dots, numbered '1' to '9' by rows. */
    static void draw(Activity activity, String dots) {
        PatternView view = (PatternView) activity.findViewById(R.id.lock_pattern);
        for (int i = 0; i < dots.length(); i++) {
            int dot = dots.charAt(i) - '1';
            // Dot centres lie at 1/6, 3/6 and 5/6 of each side; for '5', dot is 4, column 4 % 3 =
            // 1 gives x = width * 3 / 6 and row 4 / 3 = 1 gives y = height * 3 / 6, the centre. An
            // unmeasured view has zero size and puts every dot at the corner.
            float x = view.getWidth() * (dot % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (dot / 3 * 2 + 1) / 6f;
            // The first point presses down and the rest move, so the whole string is one stroke; a
            // one-character string gets a down and an up at the same point, and an empty one sends
            // nothing.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void freshInstallOpensThePinScreen() {
        // Robolectric starts each test with fresh app data, so no PIN exists and startup goes to
        // ResetPINActivity.
        Intent next = next(Robolectric.setupActivity(StartUpActivity.class));
        assertEquals(ResetPINActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void setupGoesFromPinToPatternToPermissionsToMainScreen() throws Exception {
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Activity pin = open(next(startUp));
        // Typed twice: the first entry is the PIN, the second its confirmation.
        typePin(pin, R.id.create_pin_pinview, "1234", R.id.create_pin_continue_button);
        typePin(pin, R.id.create_pin_pinview, "1234", R.id.create_pin_continue_button);
        assertTrue(pin.isFinishing());

        // Resuming startUp makes it move on to the pattern step, which it starts for a result.
        resume(startUp);
        Intent create = shadowOf(startUp).getNextStartedActivityForResult().intent;
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, create.getAction());
        Activity pattern = open(create);
        draw(pattern, "14789");
        draw(pattern, "14789");
        // Hands the pattern screen's result back to startUp, as the system would on return; after
        // that the stored pattern reads as the digits drawn.
        shadowOf(startUp).receiveResult(create, shadowOf(pattern).getResultCode(), shadowOf(pattern).getResultIntent());
        assertEquals("14789", SharedPrefsManager.getString(DataVariables.PATTERN_KEY, "none"));

        // Opens the screen startUp starts next, then the screen that one starts, which must be
        // PermissionCheckerActivity.
        Activity permissions = open(next(open(next(startUp))));
        assertEquals(PermissionCheckerActivity.class, permissions.getClass());
        click(permissions, R.id.enable_permission_overlay_cardview);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next(permissions).getAction());
        click(permissions, R.id.enable_permission_accesibility_cardview);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next(permissions).getAction());
        // With neither permission granted yet, the overlay card is still shown after both clicks.
        assertEquals(View.VISIBLE, permissions.findViewById(R.id.enable_permission_overlay_cardview).getVisibility());

        // Grants the overlay permission and enables ForegroundMonitor as an accessibility service,
        // so that resuming lets the screen see both and go on to MainActivity.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(permissions.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.belnofen.lock/com.ln.lockapp.theapplock.engine.lock.ForegroundMonitor");
        resume(permissions);
        assertEquals(MainActivity.class.getName(), next(permissions).getComponent().getClassName());
        assertTrue(DatabaseManager.getShortcutAdded());
        assertEquals(1, startUp.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }

    @Test
    public void pinNeedsFourDigitsTypedTwiceAndResetStartsOver() {
        Activity pin = Robolectric.setupActivity(ResetPINActivity.class);
        // An empty PIN, three digits and a mismatched confirmation each raise their own toast.
        click(pin, R.id.create_pin_continue_button);
        toast(R.string.please_enter_a_valid_pin);
        typePin(pin, R.id.create_pin_pinview, "123", R.id.create_pin_continue_button);
        toast(R.string.minimum_four_digits);
        typePin(pin, R.id.create_pin_pinview, "1234", R.id.create_pin_continue_button);
        typePin(pin, R.id.create_pin_pinview, "4321", R.id.create_pin_continue_button);
        toast(R.string.does_not_match);

        // Reset drops the first entry, so the title asks for a new PIN and the next two entries
        // form a fresh pair.
        click(pin, R.id.create_pin_reset_button);
        assertEquals(pin.getString(R.string.enter_your_pin), text(pin, R.id.create_pin_title_text));
        typePin(pin, R.id.create_pin_pinview, "5678", R.id.create_pin_continue_button);
        assertEquals(pin.getString(R.string.confirm_your_pin), text(pin, R.id.create_pin_title_text));
        typePin(pin, R.id.create_pin_pinview, "5678", R.id.create_pin_continue_button);
        toast(R.string.pin_configured_succesfully);
        assertEquals("5678", DatabaseManager.getPIN());
    }

    @Test
    public void patternNeedsFourDotsAndAMatchingConfirmation() {
        Activity pattern = Robolectric.setupActivity(LockPatternActivity.class);
        // Three dots are rejected; 1235 is then taken as the first pattern and 1236 does not match
        // it.
        draw(pattern, "123");
        assertEquals(pattern.getString(R.string.connect_four_dots), text(pattern, R.id.lock_title));
        draw(pattern, "1235");
        draw(pattern, "1236");
        assertEquals(pattern.getString(R.string.pattern_does_not_match), text(pattern, R.id.lock_title));
        draw(pattern, "1236");
        assertFalse(pattern.isFinishing());
    }
}
