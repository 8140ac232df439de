/*
 * Reads the current screen orientation from the system-wide resources' configuration, not an app
 * context.
 */
package com.ln.lockapp.theapplock.utils;

import android.content.res.Resources;

public class SystemUtils {
    public static int getScreenOrientation() {
        return Resources.getSystem().getConfiguration().orientation;
    }
}
