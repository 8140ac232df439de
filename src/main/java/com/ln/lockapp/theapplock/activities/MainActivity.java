/*
 * Hosts the main screen: a toolbar, a navigation drawer that collapses into a mini drawer through
 * a crossfader, and a content area whose fragment the drawer swaps. onCreate builds the drawer
 * before adding the first fragment. The drawer's click listener uses fragmentManager, which is
 * assigned before any click can arrive. currentTab records the last chosen screen, so onResume can
 * replace the rate screen with the personalize screen once the database reports the rate step
 * done. Each resume also starts the ForegroundMonitor service and reports to the analytics agent,
 * and onPause makes the matching call.
 */
package com.ln.lockapp.theapplock.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.engine.lock.ForegroundMonitor;
import com.ln.lockapp.theapplock.fragments.AboutFragment;
import com.ln.lockapp.theapplock.fragments.AppListFragment;
import com.ln.lockapp.theapplock.fragments.ExtraSecurityFragment;
import com.ln.lockapp.theapplock.fragments.PersonalizeFragment;
import com.ln.lockapp.theapplock.fragments.RateToUnlockFragment;
import com.ln.lockapp.theapplock.fragments.SettingsFragment;
import com.ln.lockapp.theapplock.permissionhelper.PermissionManager;
import com.ln.lockapp.theapplock.utils.CrossfadeWrapper;
import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.crossfader.util.UIUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.MiniDrawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.belnofen.lock.R;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity {
    private Activity activity;
    /**
     * Request code sent with the manifest permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQ_CODE_GET_ACCOUNTS = 22;
    /**
     * This is not the drawer position: positions 0 to 4 set it to 0, 2, 3, 5 and 4. Only the value
     * 5, the rate screen, is read, in onResume.
     */
    private int currentTab = 0;
    /**
     * Kept so setFragments and the drawer and crossfader builders can tell a fresh start (null)
     * from a restore.
     */
    private Bundle savedInstanceState;
    private Crossfader crossFader;
    private FragmentManager fragmentManager;
    /**
     * Left null here and passed as is to both drawer builders.
     */
    private AccountHeader headerResult = null;
    private MiniDrawer miniResult = null;
    private Drawer result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        activity = this;
        setContentView(R.layout.activity_main);
        setHelpers();
        setNavigationDrawer();
        setFragments();
    }

    private void requestReqPermissions() {
        PermissionManager.requestAllManifestPermissions(activity, REQ_CODE_GET_ACCOUNTS);
    }

    private void setFragments() {
        fragmentManager = getSupportFragmentManager();
        // Adds the fragment only on a fresh start, because after a restore the fragment manager
        // re-creates the fragment that was showing. Adding one here as well would stack a second
        // fragment.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(
                    R.id.fragment_content, new AppListFragment())
                    .commit();
        }

    }

    private void setHelpers() {
    }

    private void setNavigationDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // buildView builds the drawer without attaching it to the activity, so its slider can be
        // placed inside the crossfader below.
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withInnerShadow(true)
                .withTranslucentStatusBar(false)
                .withSelectedItem(1)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.title_lock_apps).withIcon(FontAwesome.Icon.faw_lock).withIdentifier(1).withSelectedIconColor(ContextCompat.getColor(this, R.color.accent)).withSelectedTextColor(ContextCompat.getColor(this, R.color.accent)),
                        new PrimaryDrawerItem().withName(R.string.title_extra_security).withIcon(FontAwesome.Icon.faw_shield).withIdentifier(2).withSelectedIconColor(ContextCompat.getColor(this, R.color.accent)).withSelectedTextColor(ContextCompat.getColor(this, R.color.accent)),
                        new PrimaryDrawerItem().withName(R.string.title_settings).withIcon(FontAwesome.Icon.faw_cog).withIdentifier(3).withSelectedIconColor(ContextCompat.getColor(this, R.color.accent)).withSelectedTextColor(ContextCompat.getColor(this, R.color.accent)),
                        new PrimaryDrawerItem().withName(R.string.title_rate).withIcon(FontAwesome.Icon.faw_thumbs_up).withIdentifier(4).withSelectedIconColor(ContextCompat.getColor(this, R.color.accent)).withSelectedTextColor(ContextCompat.getColor(this, R.color.accent)),
                        new PrimaryDrawerItem().withName(R.string.title_about).withIcon(FontAwesome.Icon.faw_info_circle).withIdentifier(5).withSelectedIconColor(ContextCompat.getColor(this, R.color.accent)).withSelectedTextColor(ContextCompat.getColor(this, R.color.accent))
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Only named items swap the content; any other item skips the switch but
                        // is still forwarded to the mini drawer.
                        if (drawerItem instanceof Nameable) {
                            switch (position) {
                                case 0: {
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.fragment_content, new AppListFragment())
                                            .commit();
                                    currentTab = 0;
                                    break;
                                }
                                case 1: {
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.fragment_content, new ExtraSecurityFragment())
                                            .commit();
                                    currentTab = 2;
                                    break;
                                }
                                case 2: {
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.fragment_content, new SettingsFragment())
                                            .commit();
                                    currentTab = 3;
                                    break;
                                }
                                case 3: {
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.fragment_content, new RateToUnlockFragment())
                                            .commit();
                                    // 5 marks the rate screen for the check in onResume.
                                    currentTab = 5;
                                    break;
                                }
                                case 4: {
                                    fragmentManager.beginTransaction()
                                            .replace(R.id.fragment_content, new AboutFragment())
                                            .commit();
                                    currentTab = 4;
                                    break;
                                }
                            }
                        }
                        // Forwards the click so the mini drawer can mirror the selection, and
                        // returns its answer as this listener's result. miniResult is assigned
                        // below, but it is only read on a click, after this method has finished.
                        return miniResult.onItemClick(drawerItem);
                    }
                })
                .withSavedInstance(savedInstanceState)
                .buildView();

        // The collapsed form of the same drawer, sharing its items and header.
        miniResult = new MiniDrawer()
                .withDrawer(result)
                .withInnerShadow(true)
                .withAccountHeader(headerResult);

        // Shows either the full drawer at 300dp or the mini drawer at 72dp beside the content
        // view, and restores which one was shown from the saved bundle.
        crossFader = new Crossfader<>()
                .withContent(findViewById(R.id.fragment_content))
                .withFirst(result.getSlider(), (int) UIUtils.convertDpToPixel(300, this))
                .withSecond(miniResult.build(this), (int) UIUtils.convertDpToPixel(72, this))
                .withSavedInstance(savedInstanceState)
                .build();

        // The wrapper lets the mini drawer toggle the crossfader between its two widths.
        miniResult.withCrossFader(new CrossfadeWrapper(crossFader));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the drawer's state into outState, then the crossfader's state into the bundle
        // that returns, then lets the activity save. Both builders read this back through
        // withSavedInstance.
        super.onSaveInstanceState(crossFader.saveInstanceState(result.saveInstanceState(outState)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; for a service that is already running, Android only delivers
        // another start command.
        startService(new Intent(this, ForegroundMonitor.class));

        // Switch to the Personalize tab once rate-to-unlock has been completed
        if (currentTab == 5 && DatabaseManager.getRateToUnlockCompleted()) {
            // currentTab is not updated here, so it stays 5 and the check repeats on later
            // resumes.
            fragmentManager.beginTransaction().replace(R.id.fragment_content, new PersonalizeFragment()).commit();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_GET_ACCOUNTS: {
                // Checks only the first result. An empty array, which a cancelled request gives,
                // or a denial asks again for all manifest permissions with the same code, so this
                // repeats until the first permission is granted.
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    PermissionManager.requestAllManifestPermissions(activity, REQ_CODE_GET_ACCOUNTS);
                }
            } break;
        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferences sharedPrefs = getSharedPreferences("abc", MODE_MULTI_PROCESS);
        sharedPrefs.getBoolean("rate", false);
        // Back closes the activity outright; none of the fragment transactions above are added to
        // the back stack.
        finish();
    }
}
