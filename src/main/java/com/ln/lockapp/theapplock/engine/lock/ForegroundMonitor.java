package com.ln.lockapp.theapplock.engine.lock;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.ln.lockapp.theapplock.StaticStats;
import com.ln.lockapp.theapplock.data.DatabaseManager;

/**
 * Watches which app comes to the foreground and covers a locked one with LockScreenActivity. The
 * app unlocked last stays unlocked until another app comes to the foreground.
 */
public class ForegroundMonitor extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        String pkgname = String.valueOf(event.getPackageName());
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || pkgname.equals(getPackageName())
                || pkgname.equals(StaticStats.LAST_UNLOCKED)) {
            return;
        }
        StaticStats.LAST_LAUNCHED = pkgname;
        StaticStats.LAST_UNLOCKED = "none";
        if (DatabaseManager.isAppLocked(pkgname)) {
            StaticStats.LAST_LOCKED = pkgname;
            startActivity(new Intent(this, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onInterrupt() {
    }
}
