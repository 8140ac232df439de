/*
 * Checks and requests the two special permissions the lock engine needs: drawing over other apps,
 * and the ForegroundMonitor accessibility service. Neither can be granted from a dialog, so each
 * request opens the matching system settings screen and the caller has to check again afterwards.
 * It also asks at runtime for every dangerous permission listed in the manifest that is not yet
 * granted.
 */
package com.ln.lockapp.theapplock.permissionhelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ln.lockapp.theapplock.engine.lock.ForegroundMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay and accessibility permissions that the lock engine needs, and the manifest's runtime
 * permissions.
 */
public class PermissionManager {

    public static boolean isOverlayEnabled(Context context) {
        // Settings.canDrawOverlays exists from API 23.
        return Settings.canDrawOverlays(context);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting lists enabled services as flattened component names; this service's
        // flattened name is searched for as a substring, and a null setting reads as false.
        return enabled != null && enabled.contains(new ComponentName(context, ForegroundMonitor.class).flattenToString());
    }

    public static void requestOverlayPermission(Activity activity) {
        // The package URI opens the overlay screen for this app instead of the full list of apps.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }

    public static void requestAccesibility(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /**
     * Asks for the manifest's dangerous permissions that are not granted yet.
     */
    public static void requestAllManifestPermissions(Activity activity, int requestCode) {
        PackageManager pm = activity.getPackageManager();
        List<String> missing = new ArrayList<>();
        try {
            // requestedPermissions holds every uses-permission from the manifest; each one is
            // looked up to learn its protection level.
            for (String permission : pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                PermissionInfo info = pm.getPermissionInfo(permission, 0);
                // Only the base protection level is compared, so flags added on top of dangerous
                // still match, while normal and signature permissions are never requested.
                if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                        && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when this package or any requested permission cannot be looked up; no
            // request is then made, not even for permissions already found.
            return;
        }
        if (!missing.isEmpty()) {
            // The user's answer comes back to the activity's onRequestPermissionsResult with this
            // requestCode.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
