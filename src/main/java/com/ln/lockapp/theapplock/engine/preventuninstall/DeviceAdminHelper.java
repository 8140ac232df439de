package com.ln.lockapp.theapplock.engine.preventuninstall;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.ln.lockapp.theapplock.data.DatabaseManager;

/**
 * The device admin that blocks uninstalling; the installers are locked once it is active.
 */
public class DeviceAdminHelper extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        //lock installer
        DatabaseManager.lockApp("com.android.packageinstaller");
        DatabaseManager.lockApp("com.google.android.packageinstaller");
    }
}
