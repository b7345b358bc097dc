/*
 * Starts the app both as a fresh install and as one holding an older database, and checks the main
 * screen and its diary list. saveEntry writes through the app's own local repository and blocks
 * until the stored entry comes back, so the rows exist before MainActivity queries them. Each test
 * ends with Sandbox.reset, so the next one opens its database again.
 */
package mydiary.soulfromhell.com.diary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.soulfromhell.mydiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.clean.diary.list.view.DiaryEntryAdapter;
import mydiary.soulfromhell.com.diary.clean.diary.list.view.DiaryListFragment;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.storage.DbHelper;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @org.junit.After
    public void closeDatabase() {
        Sandbox.reset();
    }

    /**
     * The month is Calendar's zero-based constant; the time is fixed at 12:00:00 and used as both
     * diary date and creation date.
     */
    static DiaryEntry saveEntry(String title, int year, int month, int day) {
        DiaryEntry entry = new DiaryEntry();
        entry.setTitle(title);
        entry.setContent(title + " content");
        Calendar date = Calendar.getInstance();
        date.set(year, month, day, 12, 0, 0);
        entry.setDate(date);
        entry.setCreationDate(date);
        // toBlocking().single() waits for the save and returns the entry the repository emitted;
        // it fails if the repository emits none or more than one.
        return DiaryApplication.getInstance().getAppComponent().getDiaryLocalRepository()
                .saveEntry(entry).toBlocking().single();
    }

    /**
     * Throws NullPointerException if the row has not been laid out, so callers wait for its view
     * holder first.
     */
    static TextView titleAt(RecyclerView list, int position) {
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.diary_title);
    }

    @Test
    public void startShowsShellAndDiaryListNewestFirst() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DiaryApplication);
        assertNotNull(DiaryApplication.getInstance().getAppComponent());
        // The entries are saved oldest first, so the newest-first order on screen must come from
        // the dates, not from the order of insertion.
        saveEntry("Older", 2017, Calendar.MARCH, 1);
        saveEntry("Newer", 2017, Calendar.JULY, 29);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.toolbar));
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        NavigationView nav = activity.findViewById(R.id.nav_drawer_view);
        assertNotNull(nav.getMenu().findItem(R.id.nav_notes_tasks));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder)
                instanceof DiaryListFragment);

        final RecyclerView list = activity.findViewById(R.id.rv_diary_entries);
        // Rows arrive from a background query, so the wait needs both the item count and a
        // laid-out second row.
        Wait.until("two rows", () -> list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Newer", titleAt(list, 0).getText().toString());
        assertEquals("Older", titleAt(list, 1).getText().toString());
    }

    @Test
    public void versionTenDatabaseIsUpgradedAtStart() {
        // As after an update from an older version: Diary.db at version 10, made by storage/DbHelper.
        Sandbox.reset();
        // The reset first closes any database left open by the app's start, so Diary.db can be
        // deleted and rebuilt by DbHelper at version 10.
        DiaryApplication app = DiaryApplication.getInstance();
        app.deleteDatabase("Diary.db");
        DbHelper older = new DbHelper(app);
        SQLiteDatabase db = older.getWritableDatabase();
        assertEquals(10, db.getVersion());
        // Two entries and one note are written into the version 10 tables; MainActivity must then
        // open the database through DatabaseHelper and still find all three.
        db.execSQL("INSERT INTO DiaryEntries (title, content, createdAt, diaryDate)"
                + " VALUES ('Spring', 'a', 1488369600000, 1488369600000), ('Summer', 'b', 1501329600000, 1501329600000)");
        db.execSQL("INSERT INTO Notes (title, content, createdAt, noteDate) VALUES ('Old note', 'n', 1488369600000, 1488369600000)");
        older.close();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_diary_entries);
        // The list is newest first, so index 1 holds "Spring".
        DiaryListTest.waitForTitles(list, "Summer", "Spring");
        // Tagging the entry at index 1 and reading the link back by SQL checks that ids carried
        // over from the old rows still join DiaryTags to DiaryEntries.
        Tag tag = DiaryListTest.saveTag("Trips", ((DiaryEntryAdapter) list.getAdapter()).getEntryAt(1));
        try (Cursor c = DatabaseHelper.getBriteDatabase().query("SELECT d.title FROM DiaryTags t"
                + " JOIN DiaryEntries d ON d._id = t.diaryEntryId WHERE t.tagId = ?", String.valueOf(tag.getId()))) {
            assertTrue(c.moveToFirst());
            assertEquals("Spring", c.getString(0));
        }
        // The note from the old Notes table must appear on the notes screen.
        NotesTest.waitForNotes(NotesTest.openNotes(activity), "Old note");
    }
}
