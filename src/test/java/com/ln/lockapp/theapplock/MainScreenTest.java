/*
 * Drives MainActivity's navigation drawer by reaching its private Drawer and Crossfader fields
 * through reflection, then checks which fragment fills R.id.fragment_content. The tests cover the
 * screen behind each drawer position and the settings entries that launch the PIN and pattern
 * reset activities. They also cover the rate card, which opens the store and later brings in
 * PersonalizeFragment, and drawer selection and crossfade state kept across a recreate.
 */
package com.ln.lockapp.theapplock;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.belnofen.lock.R;
import com.ln.lockapp.theapplock.activities.MainActivity;
import com.ln.lockapp.theapplock.activities.ResetPINActivity;
import com.ln.lockapp.theapplock.activities.ResetPatternActivity;
import com.ln.lockapp.theapplock.data.DatabaseManager;
import com.ln.lockapp.theapplock.fragments.AboutFragment;
import com.ln.lockapp.theapplock.fragments.AppListFragment;
import com.ln.lockapp.theapplock.fragments.ExtraSecurityFragment;
import com.ln.lockapp.theapplock.fragments.PersonalizeFragment;
import com.ln.lockapp.theapplock.fragments.RateToUnlockFragment;
import com.ln.lockapp.theapplock.fragments.SettingsFragment;
import com.mikepenz.crossfader.Crossfader;
import com.mikepenz.materialdrawer.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * setup() takes a new MainActivity through create, start and resume; JUnit builds this field
     * again for each test, so no test sees another's activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, and throws
     * NoSuchFieldException when the name is not there, so these tests fail at once if
     * MainActivity's fields are renamed.
     */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Clicks the drawer item at this position and answers the fragment that shows. */
    static Fragment select(MainActivity activity, int position) throws Exception {
        ((Drawer) field(activity, "result")).setSelectionAtPosition(position, true);
        // Fragment transactions started by the selection run on the main looper; idling it first
        // lets findFragmentById see the new fragment.
        shadowOf(activity.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void eachDrawerItemShowsItsScreen() throws Exception {
        MainActivity main = controller.get();
        // Positions map as 0 app list, 1 extra security, 2 settings, 3 rate to unlock, 4 about.
        assertTrue(select(main, 1) instanceof ExtraSecurityFragment);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) select(main, 2);
        assertTrue(settings instanceof SettingsFragment);
        // Preference 0 opens the PIN reset and preference 1 the pattern reset; next() consumes
        // each intent, so the second check sees only the second start.
        settings.getPreferenceScreen().getPreference(0).performClick();
        assertEquals(ResetPINActivity.class.getName(), SetupTest.next(main).getComponent().getClassName());
        settings.getPreferenceScreen().getPreference(1).performClick();
        assertEquals(ResetPatternActivity.class.getName(), SetupTest.next(main).getComponent().getClassName());
        assertTrue(select(main, 3) instanceof RateToUnlockFragment);
        assertTrue(select(main, 4) instanceof AboutFragment);
        assertEquals("Version 2", SetupTest.text(main, R.id.about_version));
        assertTrue(select(main, 0) instanceof AppListFragment);
    }

    @Test
    public void rateCardOpensTheStoreAndUnlocksPersonalize() throws Exception {
        MainActivity main = controller.get();
        select(main, 3);
        SetupTest.click(main, R.id.cardview_rate_now);
        assertEquals(Uri.parse("market://details?id=com.belnofen.lock"), SetupTest.next(main).getData());
        assertTrue(DatabaseManager.getRateToUnlockCompleted());
        // PersonalizeFragment is expected only after a pause and resume, once the completion flag
        // set by the click is already stored.
        controller.pause().resume();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof PersonalizeFragment);
    }

    @Test
    public void drawerStateSurvivesARecreate() throws Exception {
        select(controller.get(), 2);
        ((Crossfader) field(controller.get(), "crossFader")).crossFade();
        // recreate() saves state and builds a new activity, so controller.get() must be asked
        // again afterwards.
        controller.recreate();
        MainActivity main = controller.get();
        // Position 2 was selected, yet 3 is expected: getCurrentSelection answers the item's
        // identifier, not its position.
        assertEquals(3, ((Drawer) field(main, "result")).getCurrentSelection());
        assertTrue(((Crossfader) field(main, "crossFader")).isCrossFaded());
        assertTrue(select(main, 4) instanceof AboutFragment);
    }
}
