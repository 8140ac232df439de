/*
 * Robolectric test of the prevent_uninstall checkbox on the settings screen, which is selected as
 * item 1 of MainActivity. Checking the box only asks the system to add a device admin; both
 * installers are locked only after the admin is made active and its enable broadcast has arrived.
 * Unchecking the box must remove the admin and unlock both installers. Each pause and resume pair
 * comes before the checkbox state is read.
 */
package com.ln.lockapp.theapplock;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.ln.lockapp.theapplock.activities.MainActivity;
import com.ln.lockapp.theapplock.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExtraSecurityTest {

    @Test
    public void preventUninstallSwitchesTheDeviceAdminAndTheInstallerLocks() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        CheckBoxPreference box = (CheckBoxPreference) ((PreferenceFragmentCompat) MainScreenTest.select(main, 1)).findPreference("prevent_uninstall");
        DevicePolicyManager dpm = main.getSystemService(DevicePolicyManager.class);

        box.performClick();
        // The click only starts the ACTION_ADD_DEVICE_ADMIN request, so nothing is locked yet, as
        // the next assert checks.
        Intent request = SetupTest.next(main);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertFalse(DatabaseManager.isAppLocked("com.android.packageinstaller"));
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        // Marks the requested admin component as active in the shadow DevicePolicyManager, as
        // accepting the system dialog would.
        shadowOf(dpm).setActiveAdmin(admin);
        // Sends ACTION_DEVICE_ADMIN_ENABLED to the admin component, whose onEnabled is expected to
        // lock both installer packages, as the asserts below check.
        main.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        controller.pause().resume();
        // Idles the main looper so the broadcast has been delivered before the asserts run.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(box.isChecked());
        assertTrue(DatabaseManager.isAppLocked("com.android.packageinstaller"));
        assertTrue(DatabaseManager.isAppLocked("com.google.android.packageinstaller"));

        // Unchecking the box must deactivate the admin and unlock both installers with no system
        // dialog in between.
        box.performClick();
        controller.pause().resume();
        assertFalse(dpm.isAdminActive(admin));
        assertFalse(box.isChecked());
        assertFalse(DatabaseManager.isAppLocked("com.android.packageinstaller"));
        assertFalse(DatabaseManager.isAppLocked("com.google.android.packageinstaller"));
    }
}
