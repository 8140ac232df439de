package com.ln.lockapp.theapplock.data;

public class DataVariables {
    public static final String PATTERN_KEY = "pattern";
    /**
     * "pattern" or "pin", set in fragment_personalize.
     */
    public static final String LOCK_TYPE_KEY = "lock_type";
}
