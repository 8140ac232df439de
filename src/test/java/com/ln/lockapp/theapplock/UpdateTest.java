/*
 * Replays the first launch after an upgrade from version one. The old preference keys are filled,
 * the stored version is set to 0 and Application.onCreate runs again. The tests expect the old
 * locked list to move into the database once, with the update flag set and version 2 stored, and
 * expect nothing to move when no mail is kept.
 */
package com.ln.lockapp.theapplock;

import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.data.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** Leaves what version one kept and starts the app, as on the first launch of version two. */
    private static void startAfterVersionOne(String mail, String lockedApps) {
        DatabaseManager.setLastAppVersion(0);
        SharedPrefsManager.putString("mail", mail);
        SharedPrefsManager.putString("lockedappskey", lockedApps);
        // The application already ran onCreate when the test began; this second call is the one
        // that sees the old values.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void lockedAppsMoveIntoTheDatabaseOnce() {
        // The old locked list is one string with package names separated by a space.
        startAfterVersionOne("me@example.com", "com.example.maps com.example.mail");
        assertTrue(DatabaseManager.isAppLocked("com.example.maps") && DatabaseManager.isAppLocked("com.example.mail"));
        assertTrue(DatabaseManager.getVersionOneUpdateCompleted());
        assertEquals(2, DatabaseManager.getLastAppVersion());
        // Unlocking and starting again must not bring maps back, so the move happens only once.
        DatabaseManager.unlockApp("com.example.maps");
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(DatabaseManager.isAppLocked("com.example.maps"));
    }

    @Test
    public void aMailWithoutLockedAppsLocksNothing() {
        startAfterVersionOne("me@example.com", null);
        assertEquals(0, DatabaseManager.getLockedAppCount());
    }

    @Test
    public void noMailMigratesNothing() {
        startAfterVersionOne(null, "com.example.maps");
        assertEquals(0, DatabaseManager.getLockedAppCount());
        assertFalse(DatabaseManager.getVersionOneUpdateCompleted());
    }
}
