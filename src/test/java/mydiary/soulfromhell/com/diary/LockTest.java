/*
 * Robolectric tests of the PIN lock: setting and removing a PIN through the settings switch, the
 * lock screen that MainActivity starts on its return from the background, and the migration of the
 * old app's "data" database, covering both its password and its diary, note and task rows. Helpers
 * drive each PIN screen by typing into its PIN field and clicking done, and they read the started
 * intents through Robolectric shadows. After each test, Sandbox is reset and LegacyDbHelper's
 * statics are cleared by reflection, so the next test opens its databases from scratch.
 */
package mydiary.soulfromhell.com.diary;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.soulfromhell.mydiary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import mydiary.soulfromhell.com.diary.clean.diary.list.view.DiaryEntryAdapter;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.manager.NoteManager;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.security.PinStorage;
import mydiary.soulfromhell.com.diary.storage.legacy.LegacyDbHelper;
import mydiary.soulfromhell.com.diary.ui.LoginActivity;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.soulfromhell.com.diary.ui.notes.NoteListAdapter;
import mydiary.soulfromhell.com.diary.ui.onboarding.LegacyPasswordActivity;
import mydiary.soulfromhell.com.diary.ui.preferences.PreferenceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Runs after every test so that a legacy connection or helper cached in a static does not
     * carry over into the next test.
     */
    @After
    public void closeDatabases() throws ReflectiveOperationException {
        Sandbox.reset();
        forgetLegacyDatabase();
    }

    /** LegacyDbHelper keeps its helper in statics, like DatabaseHelper: forget it as a new process would. */
    static void forgetLegacyDatabase() throws ReflectiveOperationException {
        // Both statics are cleared. Only a value that is a SQLiteDatabase is closed first; the
        // helper instance is simply dropped.
        for (String name : new String[]{"mDatabase", "mInstance"}) {
            Field field = LegacyDbHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof SQLiteDatabase) {
                ((SQLiteDatabase) value).close();
            }
            // The fields are static, so the receiver is null for both get and set.
            field.set(null, null);
        }
    }

    /** The old app's database "data" with the tables LegacyDbHelper's callers query. */
    static void createLegacyDatabase(String password) throws ReflectiveOperationException {
        // Done first so that no legacy handle cached by an earlier test stays open on the file
        // written below.
        forgetLegacyDatabase();
        File file = DiaryApplication.getInstance().getDatabasePath(LegacyDbHelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The columns mirror the old schema; the migration test later expects these rows in the
        // new database.
        db.execSQL("CREATE TABLE passwords (_id INTEGER PRIMARY KEY, password TEXT, squest TEXT, sansw TEXT)");
        db.execSQL("CREATE TABLE diary (_id INTEGER PRIMARY KEY, mood INTEGER, weather INTEGER, day TEXT,"
                + " date TEXT, title TEXT, entry TEXT, time TEXT)");
        db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY, note TEXT, title TEXT, date TEXT, time TEXT)");
        db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY, title TEXT, note TEXT, color INTEGER,"
                + " due_date TEXT, start_time TEXT)");
        // With a null password the passwords table stays empty, as for an old install that never
        // set a password.
        if (password != null) {
            db.execSQL("INSERT INTO passwords (password, squest, sansw) VALUES (?, 'Pet?', 'Rex')",
                    new Object[]{password});
        }
        // One row each in diary, notes and tasks; the migration test expects "Old trip",
        // "Shopping" and "Call mom" back.
        db.execSQL("INSERT INTO diary (mood, weather, day, date, title, entry, time)"
                + " VALUES (0, 8, 'Thursday', '24.12.2015', 'Old trip', 'Rain all day', '18:45')");
        db.execSQL("INSERT INTO notes (note, title, date, time) VALUES ('milk', 'Shopping', '01.02.2016', '09:30')");
        db.execSQL("INSERT INTO tasks (title, note, color, due_date, start_time)"
                + " VALUES ('Call mom', 'sunday', 6, '03.02.2016', '10:00')");
        // Stamps the file with user version 1 before closing it.
        db.setVersion(1);
        db.close();
    }

    /**
     * LoginActivity and LegacyPasswordActivity share these view ids, so this helper drives both
     * screens.
     */
    static void enter(android.app.Activity screen, String pin) {
        ((EditText) screen.findViewById(R.id.pin_input)).setText(pin);
        screen.findViewById(R.id.pin_done).performClick();
    }

    /**
     * Returns the text of the pin_error view, which the tests compare with string resources.
     */
    static String error(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.pin_error)).getText().toString();
    }

    /** Settings, PIN switch, then the LoginActivity flow it opens; every screen is closed again after. */
    static void pinSwitchFlow(MainActivity main, int flow, String wrongPin, String pin) {
        // Opens settings and taps the PIN switch, then checks that the started LoginActivity
        // carries the expected flow in its FLOW_TYPE extra. It defaults to -1 when the extra is
        // absent.
        ActivityController<PreferenceActivity> settings = SettingsTest.openSettings(main);
        SettingsTest.clickPreference(settings.get(), R.string.pref_pin_lock_key);
        Intent intent = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(flow, intent.getIntExtra(".LoginActivity.FLOW_TYPE", -1));
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // If a wrong PIN is given, it is entered first and must leave the screen open. The right
        // PIN must then finish it.
        if (wrongPin != null) {
            enter(login.get(), wrongPin);
            assertFalse(login.get().isFinishing());
        }
        enter(login.get(), pin);
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    /** The app goes to the background and comes back: returns what it started on the way. */
    static Intent backgroundAndBack(ActivityController<MainActivity> main) {
        // Queued starts are cleared so that the returned intent comes only from this pause/resume
        // round trip. It is null when nothing was started.
        shadowOf(main.get()).clearNextStartedActivities();
        main.pause().stop();
        main.start().resume();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void pinFromSettingsLocksInBackgroundAndOnlyTheRightPinUnlocks() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // "12" is the rejected attempt, so the PIN is set only once "2468" is entered.
        pinSwitchFlow(main.get(), LoginActivity.FLOW_SET_PIN, "12", "2468");
        assertTrue(PinStorage.isEnabled());

        Intent lock = backgroundAndBack(main);
        assertEquals(LoginActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(0, lock.getIntExtra(".LoginActivity.FLOW_TYPE", -1));

        // The lock intent is replayed as is. A wrong PIN keeps the screen open and shows
        // pin_err_wrong, and the right one finishes it.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, lock).setup();
        enter(login.get(), "1111");
        assertFalse(login.get().isFinishing());
        assertEquals(login.get().getString(R.string.pin_err_wrong), error(login.get()));
        enter(login.get(), "2468");
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();

        // Right after a successful unlock, another pause and resume must not start a lock screen
        // again.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void removingThePinFromSettingsStopsTheLock() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Without a PIN, a background round trip starts nothing.
        assertNull(backgroundAndBack(main));

        pinSwitchFlow(main.get(), LoginActivity.FLOW_SET_PIN, null, "2468");
        // Removing the PIN asks for the current one; "1357" is rejected before "2468" is accepted.
        pinSwitchFlow(main.get(), LoginActivity.FLOW_REMOVE_PIN, "1357", "2468");
        assertFalse(PinStorage.isEnabled());
        assertNull(backgroundAndBack(main));
    }

    @Test
    public void allDigitLegacyPasswordBecomesThePinAtOnce() throws Exception {
        // A password made only of digits is taken over as the PIN during start-up, with no screen
        // in between.
        createLegacyDatabase("1357");
        MainActivity main = DiaryListTest.start();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(PinStorage.isEnabled());
        assertTrue(PinStorage.isPINValid("1357"));
        assertFalse(PinStorage.isPINValid("0000"));
    }

    @Test
    public void otherLegacyPasswordIsMigratedOnItsScreenOnce() throws Exception {
        // A non-numeric password cannot serve as a PIN, so MainActivity starts
        // LegacyPasswordActivity and no PIN is enabled yet.
        createLegacyDatabase("secret");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent migrate = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LegacyPasswordActivity.class.getName(), migrate.getComponent().getClassName());
        assertFalse(PinStorage.isEnabled());

        LegacyPasswordActivity screen =
                Robolectric.buildActivity(LegacyPasswordActivity.class, migrate).setup().get();
        EditText password = screen.findViewById(R.id.legacy_password_input);
        // A wrong old password with a valid PIN shows the legacy error. The right password with
        // the two-digit "43" shows pin_err_too_short instead, and the screen stays open.
        password.setText("guess");
        enter(screen, "4321");
        assertEquals(screen.getString(R.string.legacy_password_err_wrong), error(screen));
        password.setText("secret");
        enter(screen, "43");
        assertEquals(screen.getString(R.string.pin_err_too_short), error(screen));
        assertFalse(screen.isFinishing());
        // Only the right old password with a long enough PIN finishes the screen and stores that
        // PIN; the old password itself is not accepted as a PIN.
        enter(screen, "4321");
        assertTrue(screen.isFinishing());
        assertTrue(PinStorage.isPINValid("4321"));
        assertFalse(PinStorage.isPINValid("secret"));

        // After a completed migration, resuming starts neither the migration screen nor any other
        // activity.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void legacyDataIsMigratedIntoNewDatabaseAndShownInTheLists() throws Exception {
        // As after an update from the old app: no Diary.db yet, the old "data" beside it.
        Sandbox.reset();
        // Deleting Diary.db and removing the key_data_migrated flag from user_prefs makes the next
        // start behave like the first run after an update.
        DiaryApplication app = DiaryApplication.getInstance();
        app.deleteDatabase("Diary.db");
        app.getSharedPreferences("user_prefs", 0).edit().remove("key_data_migrated").commit();
        createLegacyDatabase(null);
        // A row the old app could not have written comes first; it is skipped, the rest is copied.
        SQLiteDatabase legacy = SQLiteDatabase.openDatabase(
                app.getDatabasePath(LegacyDbHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        legacy.execSQL("INSERT INTO diary (_id, mood, weather, day, date, title, entry, time)"
                + " VALUES (0, 0, 11, 'Monday', '2015-12-21', 'Broken', '', '08:00')");
        legacy.close();
        // The helper is obtained after the legacy file and the cleared flag are in place, before
        // MainActivity starts.
        DatabaseHelper.getInstance(app);

        MainActivity main = DiaryListTest.start();
        RecyclerView diary = main.findViewById(R.id.rv_diary_entries);
        DiaryListTest.waitForTitles(diary, "Old trip");
        // Of the copied diary rows, only "Old trip" is listed. Its mood 0 comes back as the emoji
        // at code point 0x1F600, and its weather 8 as a WeatherInfo row with condition "rain" and
        // id 500.
        DiaryEntry entry = ((DiaryEntryAdapter) diary.getAdapter()).getEntryAt(0);
        assertEquals("Rain all day", entry.getContent());
        assertEquals(new String(Character.toChars(0x1F600)), entry.mood());
        try (Cursor weather = DatabaseHelper.getBriteDatabase().query(
                "SELECT mainCondition, conditionId FROM WeatherInfo WHERE _id = ?",
                String.valueOf(entry.weatherInfoId()))) {
            assertTrue(weather.moveToFirst());
            assertEquals("rain", weather.getString(0));
            assertEquals(500, weather.getInt(1));
        }

        // Switches to the notes and tasks list. The wait then covers both the adapter swap to
        // NoteListAdapter and the two copied rows, one note and one task.
        main.handleNavigation(((NavigationView) main.findViewById(R.id.nav_drawer_view)).getMenu()
                .findItem(R.id.nav_notes_tasks));
        Wait.until("notes", () -> ((RecyclerView) main.findViewById(R.id.rv_diary_entries)).getAdapter()
                instanceof NoteListAdapter && ((RecyclerView) main.findViewById(R.id.rv_diary_entries))
                .getAdapter().getItemCount() == 2);
        NoteListAdapter notes =
                (NoteListAdapter) ((RecyclerView) main.findViewById(R.id.rv_diary_entries)).getAdapter();
        // The task "Call mom" is listed before the note "Shopping". Its legacy color 6 becomes a
        // tag coloured with md_500_green.
        assertEquals(Arrays.asList("Call mom", "Shopping"),
                Arrays.asList(notes.getNote(0).getTitle(), notes.getNote(1).getTitle()));
        NoteEntry task = notes.getNote(0);
        assertEquals(ContextCompat.getColor(app, R.color.md_500_green),
                (int) NoteManager.getNoteTag(task.getId()).getColor());
    }
}
