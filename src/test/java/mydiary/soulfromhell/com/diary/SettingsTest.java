/*
 * Drives the settings screen the way a user reaches it, from the main screen's drawer, and checks
 * that each choice reaches what the app reads back. The static helpers chain together:
 * clickSettings captures the intent MainActivity starts, openSettings builds PreferenceActivity
 * from it, clickPreference scrolls to a row by key and taps it, and choose also picks a value in
 * the list dialog that the tap opened. Other test classes reuse these helpers. Every test ends by
 * resetting the app's database singleton, so the next test starts with no database open.
 */
package mydiary.soulfromhell.com.diary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;
import com.soulfromhell.mydiary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import mydiary.soulfromhell.com.diary.clean.auth.presentation.view.EditRecoveryEmailActivity;
import mydiary.soulfromhell.com.diary.repository.AppPreferences;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.soulfromhell.com.diary.ui.preferences.PreferenceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Hawk key under which the recovery email is stored; the test reads it directly, so it checks
     * what was saved rather than what the screen shows.
     */
    private static final String RECOVERY_EMAIL = "PinStorage.KEY_RECOVERY_EMAIL";

    @After
    public void closeDatabase() {
        Sandbox.reset();
    }

    /** The drawer's Settings item: started for result 400, then the settings screen is shown. */
    static Intent clickSettings(MainActivity main) {
        // The drawer is never opened; handleNavigation is called directly with the Settings menu
        // item.
        NavigationView nav = main.findViewById(R.id.nav_drawer_view);
        main.handleNavigation(nav.getMenu().findItem(R.id.nav_settings));
        // Robolectric records started activities instead of starting them, so the intent is taken
        // from MainActivity's shadow and the caller must build the activity from it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(400, started.requestCode);
        assertEquals(PreferenceActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /**
     * setup runs the new activity through create, start and resume, so its preference fragment is
     * attached when this returns.
     */
    static ActivityController<PreferenceActivity> openSettings(MainActivity main) {
        return Robolectric.buildActivity(PreferenceActivity.class, clickSettings(main)).setup();
    }

    /**
     * Looked up again on each call instead of being held, so callers see whatever fragment the
     * container holds at that moment.
     */
    static PreferenceFragmentCompat fragment(PreferenceActivity settings) {
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.preferences_container);
    }

    /** Clicks the row of the preference with the given key in the settings list. */
    static Preference clickPreference(PreferenceActivity settings, int keyRes) {
        String key = settings.getString(keyRes);
        RecyclerView list = fragment(settings).getListView();
        // The key's adapter position is needed because only laid-out rows have a view holder that
        // can be clicked.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(key);
        // Scrolling only requests layout, which happens as the main looper runs; that is why the
        // code waits before it uses the holder.
        list.scrollToPosition(position);
        Wait.until("row of " + key, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs whatever the click posted, such as showing a dialog or starting an activity, before
        // the caller checks for it.
        ShadowLooper.idleMainLooper();
        // The preference is fetched after the click, so the caller gets its state as the click
        // changed it.
        return fragment(settings).findPreference(key);
    }

    /** Clicks a list preference's row and picks the entry of the given value in its dialog. */
    static void choose(PreferenceActivity settings, int keyRes, String value) {
        ListPreference preference = (ListPreference) clickPreference(settings, keyRes);
        // The support preference library shows a list dialog as a fragment under this tag, so the
        // lookup depends on the tag matching the library's.
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG");
        ((AlertDialog) dialog.getDialog()).getListView()
                .performItemClick(null, preference.findIndexOfValue(value), 0);
        ShadowLooper.idleMainLooper();
        // Confirms the pick was stored; for example, choosing "fahrenheit" leaves getValue() equal
        // to "fahrenheit".
        assertEquals(value, preference.getValue());
    }

    @Test
    public void nightModeFromSettingsIsAppliedWhenMainIsRebuilt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent request = clickSettings(main);
        ActivityController<PreferenceActivity> settings =
                Robolectric.buildActivity(PreferenceActivity.class, request).setup();

        // Value "1" is the entry that the next line expects to set MODE_NIGHT_YES as the default
        // night mode.
        choose(settings.get(), R.string.pref_night_mode_key, "1");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The toolbar's up arrow finishes settings. The activity is then taken down, and
        // MainActivity gets RESULT_CANCELED for request 400, as when the user goes back.
        shadowOf(settings.get()).clickMenuItem(android.R.id.home);
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        // The controller now holds a different MainActivity, so the result made the main screen
        // recreate, and the new one has night mode in its configuration.
        MainActivity rebuilt = controller.get();
        assertNotSame(main, rebuilt);
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                rebuilt.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The rebuilt screen still shows the diary list.
        assertTrue(rebuilt.findViewById(R.id.rv_diary_entries) != null);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void temperatureDefaultsToCelsiusOutsideUsAndMyanmarAndSettingsChangeWhatTheAppReads() {
        // Under the German locale with no saved choice, the app reads Celsius, and the row's
        // summary says so.
        MainActivity main = DiaryListTest.start();
        assertFalse(AppPreferences.isTemperatureFahrenheit(main));
        PreferenceActivity settings = openSettings(main).get();
        ListPreference unit = (ListPreference) fragment(settings)
                .findPreference(settings.getString(R.string.pref_temperature_key));
        assertEquals("Celsius", unit.getSummary().toString());

        choose(settings, R.string.pref_temperature_key, "fahrenheit");
        assertTrue(AppPreferences.isTemperatureFahrenheit(main));

        assertTrue(AppPreferences.isWeatherEnabled(main));
        // A tap on the weather row flips its stored boolean, here from on to off.
        clickPreference(settings, R.string.pref_weather_key);
        assertFalse(AppPreferences.isWeatherEnabled(main));
    }

    @Test
    @Config(qualifiers = "my-rMM")
    public void temperatureDefaultsToFahrenheitInMyanmar() {
        // Only the application is needed: the default is read with no screen started and no saved
        // choice.
        assertTrue(AppPreferences.isTemperatureFahrenheit(DiaryApplication.getInstance()));
    }

    @Test
    public void recoveryEmailRejectsBadAddressStoresGoodOneAndCancelKeepsIt() {
        PreferenceActivity settings = openSettings(DiaryListTest.start()).get();
        // The recovery email row starts EditRecoveryEmailActivity, which is built here from the
        // recorded intent.
        clickPreference(settings, R.string.pref_recovery_email_key);
        EditRecoveryEmailActivity screen = Robolectric.buildActivity(EditRecoveryEmailActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText input = screen.findViewById(R.id.user_email_input);

        // Text that is not an address puts an error on the field, keeps the screen open and stores
        // nothing.
        input.setText("not an address");
        screen.findViewById(R.id.recovery_email_done).performClick();
        assertEquals(screen.getString(R.string.recovery_email_err_not_email), input.getError().toString());
        assertFalse(screen.isFinishing());
        assertNull(Hawk.get(RECOVERY_EMAIL));

        input.setText("me@example.com");
        screen.findViewById(R.id.recovery_email_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("me@example.com", Hawk.get(RECOVERY_EMAIL));

        clickPreference(settings, R.string.pref_recovery_email_key);
        EditRecoveryEmailActivity again = Robolectric.buildActivity(EditRecoveryEmailActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("me@example.com", ((EditText) again.findViewById(R.id.user_email_input)).getText().toString());
        ((EditText) again.findViewById(R.id.user_email_input)).setText("other@example.com");
        again.findViewById(R.id.recovery_email_cancel).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals("me@example.com", Hawk.get(RECOVERY_EMAIL));
    }
}
