/*
 * Runs one-time migration work when the installed version code differs from the one stored by
 * DatabaseManager. init reads both versions, and only when the stored one is 0 does it run the
 * first-launch hook. In that same case, if old-style preferences show a version-one install whose
 * import has not yet been done, it copies that install's locked apps into the database. The
 * current version is written back at the end of every call, so a later call with the same version
 * skips the switch.
 */
package com.ln.lockapp.theapplock.engine.onupdate;

import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.data.SharedPrefsManager;
import com.ln.lockapp.theapplock.utils.Helper;

public class OnUpdateEvent {

    private static int currentAppVersion;
    private static int lastAppVersion;


    public static void init() {
        lastAppVersion = DatabaseManager.getLastAppVersion();
        currentAppVersion = Helper.getAppVersion();
        // Equal versions skip the switch entirely; 0 is the only stored value with a case, so any
        // other mismatch only has the new version recorded below.
        if (lastAppVersion != currentAppVersion) {
            switch (lastAppVersion) {
                case 0:
                    firstLaunch();
                    // The separate completion flag keeps the import from running twice, even when
                    // the stored version is 0 again.
                    if (isFromVersionOne() && !DatabaseManager.getVersionOneUpdateCompleted()) {
                        versionOneToTwoUpdate();
                    }
            }
        }
        DatabaseManager.setLastAppVersion(Helper.getAppVersion());
    }

    private static void firstLaunch() {

    }

    private static boolean isFromVersionOne() {
        // Any "mail" value other than the "nomail" default marks preferences left by version one.
        return !SharedPrefsManager.getString("mail", "nomail").equals("nomail");
    }

    private static void versionOneToTwoUpdate() {
        // Locked apps were kept as one space-separated string of package names; with the key
        // absent, the single entry "-nothing-" is skipped.
        String[] splitLockedApps = SharedPrefsManager.getString("lockedappskey", "-nothing-").split(" ");
        for (int i = 0; i < splitLockedApps.length; i++) {
            if (!splitLockedApps[i].equals("-nothing-")) {
                DatabaseManager.lockApp(splitLockedApps[i]);
            }
        }
        // Set only after every entry has been passed to lockApp; e.g. "com.a com.b" gives two
        // lockApp calls, then this flag.
        DatabaseManager.setVersionOneUpdateCompleted();
    }

}
