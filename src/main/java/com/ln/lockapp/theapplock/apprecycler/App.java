/*
 * Holds one row's shown label, package name and icon; DatabaseManager stores and looks up lock
 * state by the package name.
 */
package com.ln.lockapp.theapplock.apprecycler;

import android.graphics.drawable.Drawable;

public class App {
    public String name;
    public String pkgname;
    public Drawable icon;

    public App(String name, String pkgname, Drawable icon) {
        this.name = name;
        this.pkgname = pkgname;
        this.icon = icon;
    }
}
