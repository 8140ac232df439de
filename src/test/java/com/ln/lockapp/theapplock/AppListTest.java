/*
 * Robolectric tests of the app list in MainActivity. Fake launcher apps are installed into the
 * shadow package manager, the activity is started, and the row labels are read straight from the
 * RecyclerView's children. The first test taps rows to lock and unlock an app, checks
 * DatabaseManager and the count on the Locked tab, and filters the list with a search query. The
 * second test holds back the AsyncTask work to show that an ad row delivered early is placed first
 * once the apps arrive.
 */
package com.ln.lockapp.theapplock;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.belnofen.lock.R;
import com.ln.lockapp.theapplock.activities.MainActivity;
import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.fragments.AppListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /**
     * Registers one launcher activity named pkgname plus ".Main" with the given label, which
     * DataBuilder's MAIN/LAUNCHER query then returns.
     */
    static void install(String pkgname, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkgname, pkgname + ".Main");
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what makes this activity appear in a launcher query.
        pm.addIntentFilterForActivity(component, launcher);
    }

    private MainActivity main;

    private RecyclerView list() {
        // Idling the main looper first runs any work posted to the main thread before the views
        // are read.
        shadowOf(main.getMainLooper()).idle();
        return (RecyclerView) main.findViewById(R.id.app_recyclerview);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the label of each laid-out child row, in display order.
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.app_row_name)).getText().toString());
        }
        return names;
    }

    private void tap(String name) {
        // Clicks the row whose label matches, then idles so the rebind queued by notifyItemChanged
        // has run.
        list().getChildAt(names().indexOf(name)).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void appsAreListedLockedUnlockedAndSearched() {
        install("com.example.mail", "Mail");
        install("com.example.maps", "Maps");
        install("com.example.notes", "Notes");
        // Runs AsyncTask work inline, so the apps are loaded while the activity is being set up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.setupActivity(MainActivity.class);
        // The labels come in DataBuilder's case-insensitive order: A before M before N, and Mail
        // before Maps because 'i' sorts before 'p'.
        assertEquals(Arrays.asList("App Lock", "Mail", "Maps", "Notes"), names());

        tap("Maps");
        assertTrue(DatabaseManager.isAppLocked("com.example.maps"));
        // The Locked tab's label carries the number of locked apps, here 1 after Maps was locked.
        assertEquals("Locked apps (1)", SetupTest.text(main, R.id.filter_tab_lockedapps_text));
        SetupTest.click(main, R.id.filter_tab_lockedapps);
        // The Locked tab lists only the apps that are locked.
        assertEquals(Arrays.asList("Maps"), names());
        tap("Maps");
        // Tapping Maps again, this time from the Locked tab, unlocks it through the same adapter
        // click path.
        assertFalse(DatabaseManager.isAppLocked("com.example.maps"));
        assertEquals("Locked apps (0)", SetupTest.text(main, R.id.filter_tab_lockedapps_text));

        // Back on All apps, the mixed-case query "mA" still matches Mail and Maps, so search
        // ignores case, while App Lock and Notes drop out.
        SetupTest.click(main, R.id.filter_tab_allapps);
        ((SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery("mA", false);
        assertEquals(Arrays.asList("Mail", "Maps"), names());
    }

    @Test
    public void anAdLoadedBeforeTheAppsIsShownOnceTheyAre() {
        install("com.example.mail", "Mail");
        List<Runnable> loads = new ArrayList<>();
        // Collects the AsyncTask work instead of running it, so the app load waits until the test
        // runs it.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        main = Robolectric.setupActivity(MainActivity.class);
        ((AppListFragment) main.getSupportFragmentManager().getFragments().get(0)).onAdLoaded(null);
        // onAdLoaded was called above with null while the load was still held; running the load
        // now must put the "Sponsored" row, FbApp's fixed name, ahead of the apps.
        loads.get(0).run();
        assertEquals(Arrays.asList("Sponsored", "App Lock", "Mail"), names());
    }
}
