/*
 * Sets up the shared application context before the prevent-uninstall and update handlers, since
 * storage code reads that context.
 */
package com.ln.lockapp.theapplock;

import android.app.Application;

import com.ln.lockapp.theapplock.engine.onupdate.OnUpdateEvent;
import com.ln.lockapp.theapplock.engine.preventuninstall.PreventUninstallManager;

public class LockApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHelper.init(this);
        PreventUninstallManager.init();
        OnUpdateEvent.init();
    }
}
