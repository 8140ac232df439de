/*
 * Checks the locking path in Robolectric. A window-state accessibility event naming a package is
 * handed to ForegroundMonitor, and whatever activity the service starts is opened and driven with
 * SetupTest's helpers. The pattern test expects several things: only a locked package is covered
 * by LockScreenActivity, Back goes home, a wrong pattern keeps the screen, the right one closes
 * it, and the unlock lasts until another package comes to the front. The PIN test covers the same
 * screen in PIN mode.
 */
package com.ln.lockapp.theapplock;

import android.app.Activity;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.belnofen.lock.R;
import com.ln.lockapp.theapplock.data.DataVariables;
import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.data.SharedPrefsManager;
import com.ln.lockapp.theapplock.engine.lock.ForegroundMonitor;
import com.ln.lockapp.theapplock.engine.lock.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockEngineTest {

    /**
     * Built again for each test, since JUnit makes a new instance per test method; setupService
     * also runs the service's onCreate.
     */
    private final ForegroundMonitor monitor = Robolectric.setupService(ForegroundMonitor.class);

    /** Brings this package to the foreground and answers the activity the monitor opens, if any. */
    private Intent foreground(String pkgname) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkgname);
        monitor.onAccessibilityEvent(event);
        // Answers null when the event started nothing, and each started intent is answered only
        // once, so every call sees only what its own event started.
        return shadowOf(monitor).getNextStartedActivity();
    }

    @Test
    public void lockedAppIsCoveredUntilTheRightPattern() throws Exception {
        // LAST_UNLOCKED is static and so can outlive a test; resetting it keeps an earlier unlock
        // from letting maps through.
        StaticStats.LAST_UNLOCKED = "none";
        SharedPrefsManager.putString(DataVariables.PATTERN_KEY, "1235");
        DatabaseManager.lockApp("com.example.maps");
        assertNull(foreground("com.example.notes"));

        Intent lock = foreground("com.example.maps");
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity screen = SetupTest.open(lock);
        screen.onBackPressed();
        assertTrue(SetupTest.next(screen).hasCategory(Intent.CATEGORY_HOME));
        // 1236 differs from the stored 1235 only in its last dot, which is enough to be refused.
        SetupTest.draw(screen, "1236");
        SetupTest.toast(R.string.wrong_try_again);
        assertFalse(screen.isFinishing());
        SetupTest.draw(screen, "1235");
        assertTrue(screen.isFinishing());

        // Right after unlocking, maps comes forward uncovered; once the launcher has been in
        // front, maps is covered again.
        assertNull(foreground("com.example.maps"));
        assertNull(foreground("com.android.launcher"));
        assertEquals(LockScreenActivity.class.getName(), foreground("com.example.maps").getComponent().getClassName());
    }

    @Test
    public void withPinChosenTheRightPinUnlocks() {
        SharedPrefsManager.putString(DataVariables.LOCK_TYPE_KEY, "pin");
        DatabaseManager.setPIN("1234");
        Activity screen = Robolectric.setupActivity(LockScreenActivity.class);
        SetupTest.typePin(screen, R.id.lock_pin, "1111", R.id.lock_unlock_button);
        assertFalse(screen.isFinishing());
        SetupTest.typePin(screen, R.id.lock_pin, "1234", R.id.lock_unlock_button);
        assertTrue(screen.isFinishing());
    }
}
