/*
 * Queries the package manager for every activity that answers a MAIN intent in the LAUNCHER
 * category and turns each result into an App with its label, package name and icon. The list is
 * then sorted by label, ignoring case. An app with several launcher activities yields one App per
 * activity, and all of them share the same package name.
 */
package com.ln.lockapp.theapplock.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ln.lockapp.theapplock.apprecycler.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the list of installed apps that a user can launch, sorted by name.
 */
public class DataBuilder {

    private final Context context;

    public DataBuilder(Context context) {
        this.context = context;
    }

    public List<App> getAppData() {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<App> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            apps.add(new App(info.loadLabel(pm).toString(), info.activityInfo.packageName, info.loadIcon(pm)));
        }
        Collections.sort(apps, new Comparator<App>() {
            @Override
            public int compare(App a, App b) {
                // Case is ignored, so "maps" and "Mail" sort as Mail then maps, because 'i' comes
                // before 'p'.
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return apps;
    }
}
