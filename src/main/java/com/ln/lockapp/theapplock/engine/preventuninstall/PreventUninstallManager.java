/*
 * Wraps the device-administrator state that stands for uninstall protection. init must run first,
 * as it caches the DevicePolicyManager and the DeviceAdminHelper component in static fields that
 * every other method reads. Enabling only opens the system consent screen, while disabling removes
 * the admin at once and unlocks the package installers in DatabaseManager. switchState picks
 * between the two from the live admin state.
 */
package com.ln.lockapp.theapplock.engine.preventuninstall;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ln.lockapp.theapplock.AppContextHelper;
import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.belnofen.lock.R;

public class PreventUninstallManager {

    private static ComponentName mDeviceAdmin;
    private static DevicePolicyManager mDevicePolicyManager;

    public static void init() {
        mDevicePolicyManager = (DevicePolicyManager) AppContextHelper.APP_CONTEXT.getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDeviceAdmin = new ComponentName(AppContextHelper.APP_CONTEXT, DeviceAdminHelper.class);
    }

    public static boolean isPreventUninstallEnabled() {
        // Asks the system on each call, so it reflects an admin granted or revoked outside this
        // app.
        return mDevicePolicyManager.isAdminActive(mDeviceAdmin);
    }

    public static void setEnabled(final Activity currentActivity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, currentActivity.getString(R.string.prevent_uninstall));
        // Request code 47 comes back to currentActivity's onActivityResult; the admin becomes
        // active only if the user accepts.
        currentActivity.startActivityForResult(intent, 47);
        // The installers are locked by DeviceAdminHelper.onEnabled, once the admin is active.
    }

    public static void setDisabled() {
        // Both the AOSP and the Google package installer names are unlocked, to match
        // DeviceAdminHelper.onEnabled.
        mDevicePolicyManager.removeActiveAdmin(mDeviceAdmin);
        //unlock installer
        DatabaseManager.unlockApp("com.android.packageinstaller");
        DatabaseManager.unlockApp("com.google.android.packageinstaller");
    }

    public static void switchState(Activity currentActivity) {
        // Disabling takes effect at once, while enabling only asks the user, so right after this
        // call the state may still be off.
        if (isPreventUninstallEnabled()) {
            setDisabled();
        } else {
            setEnabled(currentActivity);
        }
    }
}
