/*
 * Collects small app-wide helpers: pinning a launcher shortcut to StartUpActivity, opening a store
 * listing, and reading the installed version code. getAppVersion reads
 * AppContextHelper.APP_CONTEXT, so that context must be set before it is called.
 */
package com.ln.lockapp.theapplock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.ln.lockapp.theapplock.AppContextHelper;
import com.ln.lockapp.theapplock.activities.StartUpActivity;
import com.belnofen.lock.R;

public class Helper {

    /**
     * Asks the launcher for a home-screen shortcut to StartUpActivity.
     */
    public static void createShortcutIcon(Activity activity) {
        // The shortcut, with id "launcher", starts StartUpActivity through ACTION_MAIN and carries
        // the app name as its label and the launcher icon.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "launcher")
                .setIntent(new Intent(Intent.ACTION_MAIN, null, activity, StartUpActivity.class))
                .setShortLabel(activity.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(activity, R.mipmap.ic_launcher))
                .build();
        // This only asks the launcher: the call returns false when pinning is not supported, and
        // with a null callback the outcome is never reported back.
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }

    public static void openMarket(String packageName, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * The installed versionCode.
     */
    public static int getAppVersion() {
        Context context = AppContextHelper.APP_CONTEXT;
        try {
            // Reads versionCode, the integer, not versionName; a failed lookup of this own package
            // returns 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
