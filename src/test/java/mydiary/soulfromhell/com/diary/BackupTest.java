/*
 * Robolectric tests of the backup screen, reached from the main drawer. They cover listing backup
 * files from two external-storage folders, creating a zip backup, restoring it by replacing or
 * merging, refusing damaged files, converting a legacy format, deleting files and asking for
 * storage access. Helpers write files with chosen modification times, seed one diary entry with
 * its linked rows and a note, open the screen through MainActivity's navigation, and read rows
 * back with raw SQL. Every started activity is recorded in started so tearDown can shut it down,
 * and waits go through Wait.until because rows, restores and toasts appear later.
 */
package mydiary.soulfromhell.com.diary;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soulfromhell.mydiary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import de.greenrobot.event.EventBus;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.manager.DiaryManager;
import mydiary.soulfromhell.com.diary.model.Backup;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.repository.ImageItemDao;
import mydiary.soulfromhell.com.diary.service.BackupService;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.soulfromhell.com.diary.ui.backup.BackupListAdapter;

import static mydiary.soulfromhell.com.diary.NotesTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Opaque green as an ARGB int; a stored colour comes back from SQL as this same signed int,
     * compared via String.valueOf.
     */
    private static final int GREEN = 0xFF4CAF50;
    /**
     * Every controller started by openBackups, so tearDown can drive each one to destruction.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Each started activity is paused, stopped and destroyed so none lingers into the next
        // test.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Sticky events stay in the default bus across tests, so they are dropped here.
        EventBus.getDefault().removeAllStickyEvents();
        Sandbox.reset();
    }

    static File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // The result of mkdirs is ignored, since it is false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    static File file(String folder, String name, String text, long lastModified) throws Exception {
        File file = new File(folder(folder), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        // The modification time is what the row's date shows and, per the tests below, what orders
        // the rows, newest first.
        file.setLastModified(lastModified);
        return file;
    }

    static DiaryEntry seed() {
        WeatherInfo weather = new WeatherInfo();
        weather.setDescription("light rain");
        Location location = new Location();
        location.setAddress("Main Street 1");
        DiaryEntry entry = new DiaryEntry();
        entry.setTitle("Hike");
        Calendar date = Calendar.getInstance();
        // Milliseconds are zeroed separately because set keeps the current millisecond; this lets
        // the stored diaryDate be compared exactly later.
        date.set(2017, Calendar.MAY, 20, 10, 15, 30);
        date.set(Calendar.MILLISECOND, 0);
        entry.setDate(date);
        entry.setWeatherInfoId(DiaryManager.saveWeatherInfo(weather));
        entry.setCreatedAtLocationId(DiaryManager.saveLocation(location));
        // Blocks until the repository returns the saved entry, whose id the image row below points
        // to.
        entry = DiaryApplication.getInstance().getAppComponent().getDiaryLocalRepository()
                .saveEntry(entry).toBlocking().single();
        DiaryListTest.saveTag("outdoor", entry);
        ImageItem image = new ImageItem();
        image.setPath("/sdcard/hike.png");
        image.setDiaryEntryId(entry.getId());
        ImageItemDao.insert(image);
        // The note is tagged GREEN so the backup's note tag colour can be checked.
        NotesTest.saveNote("Pack bag", 2017, Calendar.MAY, 19, GREEN);
        return entry;
    }

    BackupRestoreActivity openBackups(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The screen is reached through the drawer's backup item, so the test also checks that
        // this item starts BackupRestoreActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        main.get().handleNavigation(((NavigationView) main.get().findViewById(R.id.nav_drawer_view))
                .getMenu().findItem(R.id.nav_backup));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BackupRestoreActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent MainActivity started, keeping any extras it
        // set.
        ActivityController<BackupRestoreActivity> controller =
                Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    static RecyclerView list(BackupRestoreActivity activity) {
        return activity.findViewById(R.id.backup_list);
    }

    static List<String> names(BackupRestoreActivity activity) {
        List<String> names = new ArrayList<>();
        BackupListAdapter adapter = (BackupListAdapter) list(activity).getAdapter();
        // Names come in adapter order, which is the order the rows are shown.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    static View row(BackupRestoreActivity activity, int position) {
        // A holder exists only after its row is laid out, so the wait comes before the lookup.
        Wait.until("backup row " + position, () -> list(activity).findViewHolderForAdapterPosition(position) != null);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static void answer(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    static void restore(BackupRestoreActivity activity, int position, DialogAction action, String message) {
        // Counting toasts first makes the wait pass only on a new toast; restores repeat with the
        // same message, so checking the text alone could match an earlier toast.
        int toasts = ShadowToast.shownToastCount();
        row(activity, position).performClick();
        answer(action);
        Wait.until("restore result", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    static List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        // Reads the first column of each row as a string, so integer columns come back as their
        // decimal text; try-with-resources closes the cursor.
        try (Cursor c = DatabaseHelper.getBriteDatabase().query(sql)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    @Test
    public void drawerOpensScreenListingBothFoldersWithNameDateAndSize() throws Exception {
        // 1500 NUL characters encode to 1500 UTF-8 bytes, shown as 1.5 kB.
        file("DiaryApp", "DiaryApp_old.zip", new String(new char[1500]), 1483264800000L);
        // Expected to stay off the list, although it sits in the backup folder.
        file("DiaryApp", "notes.txt", "not a backup", 1514800800000L);
        file("DiaryApp", "DiaryApp_new.dr", "{}", 1514800800000L);
        // The older folder's file is listed even though its name has no extension.
        file("MyDiary", "backup_2016", "{}", 1451642400000L);

        BackupRestoreActivity activity = openBackups(true);

        Wait.until("three backups", () -> names(activity).size() == 3);
        // Rows run from newest to oldest modification time: 1514800800000, 1483264800000,
        // 1451642400000.
        assertEquals(Arrays.asList("DiaryApp_new.dr", "DiaryApp_old.zip", "backup_2016"), names(activity));
        View old = row(activity, 1);
        assertEquals("DiaryApp_old.zip", ((TextView) old.findViewById(R.id.name)).getText().toString());
        // Formatted with the default locale and time zone, in the pattern the row is expected to
        // show.
        assertEquals(new java.text.SimpleDateFormat("MMM dd, yyyy HH:mm").format(new java.util.Date(1483264800000L)),
                ((TextView) old.findViewById(R.id.date)).getText().toString());
        assertEquals("1.5 kB", ((TextView) old.findViewById(R.id.size)).getText().toString());
        // With rows present, the empty-state view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.backup_empty).getVisibility());
    }

    @Test
    public void createWritesZipWithEntriesAndNotesAndListsIt() throws Exception {
        seed();
        BackupRestoreActivity activity = openBackups(true);
        // No files exist yet, so the empty-state view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backup_empty).getVisibility());

        activity.findViewById(R.id.backup_create).performClick();

        Wait.until("new backup listed", () -> names(activity).size() == 1);
        String name = names(activity).get(0);
        // Accepts DiaryApp_, then 8 digits, an underscore, 6 or more digits, and .zip.
        assertTrue(name, name.matches("DiaryApp_\\d{8}_\\d{6}\\d*\\.zip"));
        assertEquals(activity.getString(R.string.backup_created, name), ShadowToast.getTextOfLatestToast());
        // Only the zip remains in the folder after creation.
        assertEquals(Arrays.asList(name), Arrays.asList(folder("DiaryApp").list()));
        JsonObject data = null;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(folder("DiaryApp"), name)))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                // The reader consumes just the current entry, since ZipInputStream ends each
                // entry's stream at its end.
                if (e.getName().endsWith(".dr")) {
                    data = new JsonParser().parse(new InputStreamReader(zip, "UTF-8")).getAsJsonObject();
                }
            }
        }
        // The entry is exported with its tag, image, weather and location inlined as nested
        // objects.
        JsonObject entry = data.getAsJsonArray("diaryEntries").get(0).getAsJsonObject();
        assertEquals("Hike", entry.get("title").getAsString());
        assertEquals("outdoor", entry.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("/sdcard/hike.png", entry.getAsJsonArray("images").get(0).getAsJsonObject().get("path").getAsString());
        assertEquals("light rain", entry.getAsJsonObject("weatherInfo").get("description").getAsString());
        assertEquals("Main Street 1", entry.getAsJsonObject("createdAtLocation").get("address").getAsString());
        JsonObject note = data.getAsJsonArray("noteEntries").get(0).getAsJsonObject();
        assertEquals("Pack bag", note.get("title").getAsString());
        // The note tag colour round-trips as the same int.
        assertEquals(GREEN, note.getAsJsonObject("tag").get("color").getAsInt());
    }

    @Test
    public void restoreBringsBackupBackOnceAndMergeAddsIt() {
        DiaryEntry original = seed();
        BackupRestoreActivity activity = openBackups(true);
        activity.findViewById(R.id.backup_create).performClick();
        Wait.until("backup listed", () -> names(activity).size() == 1);
        // These rows are added after the backup; a replacing restore is expected to drop them.
        StartTest.saveEntry("Written later", 2018, Calendar.JANUARY, 1);
        NotesTest.saveNote("Later note", 2018, Calendar.JANUARY, 2, null);
        String restored = activity.getString(R.string.backup_restored, names(activity).get(0));

        // Restoring the same backup twice must still leave single copies, showing that the
        // positive answer replaces rather than adds.
        for (int i = 0; i < 2; i++) {
            restore(activity, 0, DialogAction.POSITIVE, restored);
            // Tag links and image rows are awaited, apart from the toast, before the tables are
            // read.
            Wait.until("images restored", () -> count("ImageItems") == 1 && count("DiaryTags") == 1);
            assertEquals(Arrays.asList("Hike"), column("SELECT title FROM DiaryEntries"));
            assertEquals(Arrays.asList("Pack bag"), column("SELECT title FROM Notes"));
        }
        assertEquals(Arrays.asList("light rain"), column("SELECT w.description FROM DiaryEntries d"
                + " JOIN WeatherInfo w ON w._id = d.weatherInfoId"));
        assertEquals(Arrays.asList("Main Street 1"), column("SELECT l.address FROM DiaryEntries d"
                + " JOIN Locations l ON l._id = d.createdAtLocationId"));
        assertEquals(Arrays.asList("outdoor"), column("SELECT t.name FROM DiaryTags dt JOIN Tags t ON t._id = dt.tagId"));
        assertEquals(Arrays.asList("/sdcard/hike.png"), column("SELECT i.path FROM ImageItems i"
                + " JOIN DiaryEntries d ON d._id = i.diaryEntryId"));
        assertEquals(Arrays.asList(String.valueOf(GREEN)), column("SELECT t.color FROM Tags t"
                + " JOIN NoteTags nt ON nt.tagId = t._id"));
        // The date comes back to the millisecond, which is why seed zeroed the milliseconds.
        assertEquals(Arrays.asList(String.valueOf(original.getDate().getTimeInMillis())),
                column("SELECT diaryDate FROM DiaryEntries"));

        // The open lists must show the restored data; the notes list stays open for the merge
        // below.
        MainActivity main = DiaryListTest.start();
        RecyclerView diary = main.findViewById(R.id.rv_diary_entries);
        DiaryListTest.waitForTitles(diary, "Hike");
        RecyclerView notes = NotesTest.openNotes(main);
        NotesTest.waitForNotes(notes, "Pack bag");

        // NEUTRAL merges: the backup's rows are added to the current ones, doubling entries, notes
        // and images.
        restore(activity, 0, DialogAction.NEUTRAL, restored);
        NotesTest.waitForNotes(notes, "Pack bag", "Pack bag");
        Wait.until("merged images", () -> count("ImageItems") == 2);
        assertEquals(Arrays.asList("Hike", "Hike"), column("SELECT title FROM DiaryEntries"));
    }

    @Test
    public void damagedBackupRollsBackAndLegacyBackupIsConverted() throws Exception {
        seed();
        // Damaged: a version 2 file whose entry lacks fields and whose noteEntries is null.
        file("DiaryApp", "DiaryApp_damaged.dr",
                "{\"version\":2,\"diaryEntries\":[{\"title\":\"Partial\"}],\"noteEntries\":null}", 1514800800000L);
        // Version 3 is expected to be refused, like the damaged file.
        file("DiaryApp", "DiaryApp_future.dr", "{\"version\":3,\"diaryEntries\":[]}", 1483264800000L);
        // Legacy format in the older folder: dates as dd.MM.yyyy with a separate HH:mm time,
        // numeric mood and weather, and tasks alongside notes.
        file("MyDiary", "backup_2015", "{\"diary_data\":[{\"title\":\"Old day\",\"entry\":\"text\","
                + "\"date\":\"24.12.2015\",\"time\":\"18:45\",\"mood\":0,\"weather\":0},{\"title\":\"Old year's eve\","
                + "\"entry\":\"late\",\"date\":\"31.12.2014\",\"time\":\"23:50\",\"mood\":0,\"weather\":3}],"
                + "\"notes_data\":[{\"title\":\"Old note\",\"entry\":\"n\",\"date\":\"01.02.2015\",\"time\":\"08:00\"}],"
                + "\"tasks_data\":[{\"title\":\"Old task\",\"note\":\"t\",\"dueDate\":\"03.03.2015\","
                + "\"startTime\":\"\",\"color\":1}]}", 1451642400000L);
        BackupRestoreActivity activity = openBackups(true);
        Wait.until("three backups", () -> names(activity).size() == 3);

        // Rows 0 and 1 are the two failing files, newest modified first; after each failure the
        // seeded data must be unchanged.
        for (int position = 0; position < 2; position++) {
            restore(activity, position, DialogAction.POSITIVE, activity.getString(R.string.backup_restore_failed));
            assertEquals(Arrays.asList("Hike"), column("SELECT title FROM DiaryEntries"));
            assertEquals(Arrays.asList("Pack bag"), column("SELECT title FROM Notes"));
            assertEquals(1, count("ImageItems"));
        }
        // A .dr file outside the backup folders is restored directly through BackupService, where
        // failure returns null and still shows the failure toast.
        File text = file("Download", "text.dr", "not a backup", 1514800800000L);
        int toasts = ShadowToast.shownToastCount();
        assertEquals(null, BackupService.restore(activity, new Backup(text), false));
        Wait.until("failure shown", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(activity.getString(R.string.backup_restore_failed), ShadowToast.getTextOfLatestToast());

        // Row 2 is the legacy file, the oldest one.
        restore(activity, 2, DialogAction.POSITIVE, activity.getString(R.string.backup_restored, "backup_2015"));
        Calendar date = Calendar.getInstance();
        date.set(2015, Calendar.DECEMBER, 24, 18, 45, 0);
        date.set(Calendar.MILLISECOND, 0);
        Calendar eve = Calendar.getInstance();
        eve.set(2014, Calendar.DECEMBER, 31, 23, 50, 0);
        eve.set(Calendar.MILLISECOND, 0);
        // Only the two legacy entries remain, so this restore replaced the seeded Hike, and each
        // legacy entry got a weather row.
        assertEquals(Arrays.asList("Old year's eve|" + eve.getTimeInMillis(), "Old day|" + date.getTimeInMillis()),
                column("SELECT title || '|' || diaryDate FROM DiaryEntries WHERE weatherInfoId IS NOT NULL"
                        + " ORDER BY diaryDate"));
        // Clear night: only the weather row's date moves to 21:50, the entry keeps 23:50.
        eve.set(Calendar.HOUR_OF_DAY, 21);
        assertEquals(Arrays.asList(String.valueOf(eve.getTimeInMillis())), column("SELECT w.date FROM WeatherInfo w"
                + " JOIN DiaryEntries d ON d.weatherInfoId = w._id WHERE d.title = 'Old year''s eve'"));
        // The legacy note gets a white tag, and the task becomes a note tagged purple for colour
        // 1; both are linked through NoteTags.
        assertEquals(Arrays.asList("Old note|" + ContextCompat.getColor(activity, R.color.md_500_white),
                "Old task|" + ContextCompat.getColor(activity, R.color.md_500_purple)),
                column("SELECT n.title || '|' || t.color FROM Notes n JOIN NoteTags nt ON nt.noteId = n._id"
                        + " JOIN Tags t ON t._id = nt.tagId ORDER BY n.title"));
    }

    @Test
    public void deleteAsksThenRemovesFileAndListFollows() throws Exception {
        File older = file("DiaryApp", "DiaryApp_1.zip", "zip", 1483264800000L);
        File newer = file("DiaryApp", "DiaryApp_2.zip", "zip", 1514800800000L);
        BackupRestoreActivity activity = openBackups(true);
        Wait.until("two backups", () -> names(activity).size() == 2);

        // Row 0 is the newer file; NEGATIVE keeps both it and the list.
        row(activity, 0).findViewById(R.id.delete).performClick();
        answer(DialogAction.NEGATIVE);
        assertTrue(newer.exists());
        assertEquals(2, names(activity).size());

        // POSITIVE deletes the file, and the list drops its row at once, with no wait.
        row(activity, 0).findViewById(R.id.delete).performClick();
        answer(DialogAction.POSITIVE);
        assertFalse(newer.exists());
        assertEquals(Arrays.asList("DiaryApp_1.zip"), names(activity));

        row(activity, 0).findViewById(R.id.delete).performClick();
        answer(DialogAction.POSITIVE);
        assertFalse(older.exists());
        // Deleting the last backup brings back the empty-state view.
        Wait.until("empty text", () -> activity.findViewById(R.id.backup_empty).getVisibility() == View.VISIBLE);
    }

    /** The system's answer to the screen's storage request, as the permission dialog gives it. */
    static void answerStorageRequest(BackupRestoreActivity activity, int result) {
        // Robolectric records the permission request as an activity started for result, and its
        // intent is needed to send the answer back.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The answer carries the permission names and results under the extras the platform's
        // request flow uses, so it reaches the activity's permission callback.
        shadowOf(activity).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void storageIsAskedForBeforeListingOrCreating() throws Exception {
        file("DiaryApp", "DiaryApp_1.zip", "zip", 1483264800000L);
        BackupRestoreActivity activity = openBackups(false);
        // Without the grant, opening the screen asks for write access to external storage.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // A denial shows a toast and lists nothing, even though a backup file exists.
        answerStorageRequest(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.backup_permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(0, names(activity).size());

        // Tapping create asks again; once access is granted, both listing and creating run, giving
        // the old file plus a new one.
        activity.findViewById(R.id.backup_create).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerStorageRequest(activity, PackageManager.PERMISSION_GRANTED);
        Wait.until("listed and created", () -> names(activity).size() == 2);
        assertEquals(2, folder("DiaryApp").list().length);
    }
}
