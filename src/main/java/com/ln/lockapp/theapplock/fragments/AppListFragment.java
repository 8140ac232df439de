/*
 * Shows installed apps in a RecyclerView with an all-apps tab, a locked-apps tab, a name search in
 * the options menu and a native ad row. onCreateView binds views, starts LoadAppsAsync to build
 * the list off the main thread and requests the ad; whichever of the ad and the list arrives last
 * puts the ad at the top of apps. Every tab or search change builds a new list from apps and sets
 * a fresh AppsAdapter, so apps stays the full master list. After loading, a receiver for
 * APP_LOCKED and APP_UNLOCKED keeps the locked-tab count current, and the search menu is enabled.
 */
package com.ln.lockapp.theapplock.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.ln.lockapp.theapplock.apprecycler.App;
import com.ln.lockapp.theapplock.apprecycler.AppsAdapter;
import com.ln.lockapp.theapplock.apprecycler.FbApp;
import com.ln.lockapp.theapplock.data.DataBuilder;
import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.belnofen.lock.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends Fragment implements SearchView.OnQueryTextListener, AdListener {

    private RecyclerView appListRecycler;
    private AppsAdapter appsAdapter;
    /**
     * Null until doInBackground finishes; filter and lockFilter iterate it, so the search menu is
     * only enabled afterwards.
     */
    private List<App> apps;
    private View v;
    private LoadAppsAsync loadAppsTask;
    private CircleProgressBar appLoadingProgressBar;
    private RelativeLayout filterTabAllApps;
    private RelativeLayout filterTabLockedApps;
    private TextView filterTabAllAppsText;
    private TextView filterTabLockedAppsText;
    private LinearLayout filterTab;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    private NativeAd mAd;
    /**
     * 0 for the all-apps tab, 1 for the locked-apps tab.
     */
    private int currentTab = 0;

    private int lockedAppCount = 0;

    /**
     * Remembers an ad that loaded before the app list, so onPostExecute can insert it.
     */
    private boolean adLoaded = false;

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        adLoaded = true;
        // Until the apps are loaded, onPostExecute adds the ad.
        if (appsAdapter == null) return;
        // Inserted into the master list at index 0, so the ad row is first in apps and in lists
        // later built from it.
        apps.add(0, new FbApp(mAd));
        appsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    private BroadcastReceiver lockChangedReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_applist, container, false);
        initViews();

        setFilterTabActions();
        loadAppsTask = new LoadAppsAsync();
        loadAppsTask.execute();

        mAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        mAd.setAdListener(this);
        mAd.loadAd();

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // The menu exists only after setHasOptionsMenu(true) in onPostExecute, so apps is already
        // loaded when queries arrive.
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_apps));
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search returns to the all-apps tab, so the query filters the full list.
                switchTabAllApps();

            }
        });

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        //filter by name containment
        List<App> filteredModelList = filter(apps, query);

        appListRecycler.scrollToPosition(0);
        appsAdapter = new AppsAdapter(filteredModelList, getActivity());
        appListRecycler.setAdapter(appsAdapter);

        return true;
    }

    private List<App> filter(List<App> models, String query) {
        // Both sides are lower-cased, so "mail" matches an app named "Gmail"; an empty query
        // matches every entry.
        query = query.toLowerCase();

        final List<App> filteredModelList = new ArrayList<>();
        for (App model : models) {
            final String text = model.name.toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private List<App> lockFilter(List<App> models) {
        final List<App> filteredModelList = new ArrayList<>();
        for (App model : models) {
            // Lock state is read from DatabaseManager at filter time, one lookup per entry.
            if (DatabaseManager.isAppLocked(model.pkgname)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    private void setFilterTabActions() {
        filterTabAllApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTabAllApps();
            }
        });

        filterTabLockedApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTabLockedApps();
            }
        });
    }

    private void switchTabAllApps() {
        currentTab = 0;
        filterTabAllApps.setBackgroundColor(Color.parseColor("#202020"));
        filterTabLockedApps.setBackgroundColor(Color.parseColor("#FF262626"));

        filterTabAllAppsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.accent));
        filterTabLockedAppsText.setTextColor(Color.parseColor("#A0A0A0"));

        // The empty query keeps every entry, so this is a full copy of apps.
        List<App> filteredModelList = filter(apps, "");
        appsAdapter.notifyDataSetChanged();
        appsAdapter = new AppsAdapter(filteredModelList, getActivity());
        appListRecycler.setAdapter(appsAdapter);
    }

    private void switchTabLockedApps() {
        currentTab = 1;
        // Search is closed first, because the locked tab shows lockFilter's list rather than a
        // search result.
        MenuItemCompat.collapseActionView(searchMenuItem);
        searchView.setIconified(true);

        filterTabLockedApps.setBackgroundColor(Color.parseColor("#202020"));
        filterTabAllApps.setBackgroundColor(Color.parseColor("#FF262626"));

        filterTabLockedAppsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.accent));
        filterTabAllAppsText.setTextColor(Color.parseColor("#A0A0A0"));

        appsAdapter = new AppsAdapter(lockFilter(apps), getActivity());
        appListRecycler.setAdapter(appsAdapter);
    }

    /**
     * Builds the app list on a background thread, hiding the list and tabs behind the spinner
     * until onPostExecute runs on the main thread.
     */
    class LoadAppsAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            appListRecycler.setVisibility(View.GONE);
            filterTab.setVisibility(View.GONE);
            appLoadingProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            //build the app list
            apps = new DataBuilder(getActivity()).getAppData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            appListRecycler.setVisibility(View.VISIBLE);
            filterTab.setVisibility(View.VISIBLE);
            appLoadingProgressBar.setVisibility(View.GONE);
            appsAdapter = new AppsAdapter(apps, getActivity());
            appListRecycler.setAdapter(appsAdapter);
            // Handles an ad that loaded while the list was still building, when onAdLoaded
            // returned early.
            if (adLoaded) onAdLoaded(mAd);

            // Done only now, so the receiver and the search menu never act before apps exists.
            registerAppLockedBroadcast();
            updateLockedAppCount();
            setHasOptionsMenu(true);

        }
    }

    private void initViews() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        //app_recyclerview is the recyclrview id
        appListRecycler = (RecyclerView) v.findViewById(R.id.app_recyclerview);
        appListRecycler.setLayoutManager(llm);

        appLoadingProgressBar = (CircleProgressBar) v.findViewById(R.id.AppLoadingProgressBar);
        appLoadingProgressBar.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.accent));

        //init filtertab views
        filterTabAllApps = (RelativeLayout) v.findViewById(R.id.filter_tab_allapps);
        filterTabLockedApps = (RelativeLayout) v.findViewById(R.id.filter_tab_lockedapps);
        filterTabAllAppsText = (TextView) v.findViewById(R.id.filter_tab_allapps_text);
        filterTabLockedAppsText = (TextView) v.findViewById(R.id.filter_tab_lockedapps_text);
        filterTab = (LinearLayout) v.findViewById(R.id.filter_tab);

    }

    /**
     * Reads the count from DatabaseManager and shows it after the locked-apps label; e.g. a count
     * of 3 gives the label followed by " (3)".
     */
    public void updateLockedAppCount() {
        lockedAppCount = DatabaseManager.getLockedAppCount();
        // A broadcast can arrive after the fragment is detached, when getResources would throw, so
        // only the cached count is updated then.
        if (isAdded()) {
            filterTabLockedAppsText.setText(getResources().getText(R.string.locked_apps) + " (" + lockedAppCount + ")");
        }
    }

    private void registerAppLockedBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_LOCKED");
        filter.addAction("APP_UNLOCKED");

        lockChangedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                updateLockedAppCount();
                Log.d("receive", "receive");
            }

        };
        // Any exception from registration is caught, and the count then keeps the value last
        // shown.
        try {
            getActivity().registerReceiver(lockChangedReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a load still in progress; a cancelled AsyncTask does not call onPostExecute, so it
        // won't touch views after destruction.
        loadAppsTask.cancel(true);
        try {
            // If loading never finished, no receiver was registered, and the exception from
            // unregistering is caught here.
            getActivity().unregisterReceiver(lockChangedReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up again on each resume and the recycler gets a new
        // LinearLayoutManager; the adapter already set stays on it.
        initViews();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart( "AppListFragment" );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "AppListFragment" );
    }
}
