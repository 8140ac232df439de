/*
 * Holds one process-wide Context, set by init, for static access.
 */
package com.ln.lockapp.theapplock;

import android.content.Context;

public class AppContextHelper {
    public static Context APP_CONTEXT;

    public static void init(Context context) {
        APP_CONTEXT = context;
    }
}
