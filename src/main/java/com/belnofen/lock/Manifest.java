/*
 * Holds this package's custom permission name as a constant string, nested under a permission
 * class.
 */
package com.belnofen.lock;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.belnofen.lock.permission.C2D_MESSAGE";
    }
}
