/*
 * Process-wide mutable strings for last launched, locked and unlocked; start "none".
 */
package com.ln.lockapp.theapplock;

public class StaticStats {
    public static String LAST_LAUNCHED = "none";
    public static String LAST_LOCKED = "none";
    public static String LAST_UNLOCKED = "none";
}
