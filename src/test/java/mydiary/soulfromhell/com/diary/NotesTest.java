/*
 * Robolectric tests of the notes list and the note editor. saveNote stores notes directly through
 * NoteManager and turns an optional colour into a Tag. The tests then open the list from the
 * drawer and reach EditNoteActivity by tapping a row or the add button. There they drive the
 * colour chooser, the date and time pickers, the delete dialog and the menu items. Results are
 * checked both in the list adapter and as row counts in the Notes, Tags and NoteTags tables.
 * Wait.until polls for lists and fragments that appear late, and Sandbox is reset after each test.
 */
package mydiary.soulfromhell.com.diary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.CircleView;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.soulfromhell.mydiary.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.manager.NoteManager;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.soulfromhell.com.diary.ui.notes.EditNoteActivity;
import mydiary.soulfromhell.com.diary.ui.notes.NoteListAdapter;
import mydiary.soulfromhell.com.diary.ui.notes.NotesListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Opaque ARGB values. The tests compare stored Tag colours and the editor's colour circle
     * against them, so any two distinct values would serve.
     */
    private static final int GREEN = 0xFF4CAF50;
    private static final int RED = 0xFFF44336;

    @After
    public void closeDatabase() {
        Sandbox.reset();
    }

    /**
     * month is the 0-based Calendar constant, and the time is fixed at 09:30:00. The content is
     * derived from the title, so "Call Anna" is stored with "Call Anna text". A non-null colour
     * adds a Tag with the same date as the note.
     */
    static NoteEntry saveNote(String title, int year, int month, int day, Integer colour) {
        NoteEntry note = new NoteEntry();
        note.setTitle(title);
        note.setContent(title + " text");
        Calendar date = Calendar.getInstance();
        date.set(year, month, day, 9, 30, 0);
        note.setDate(date);
        if (colour != null) {
            Tag tag = new Tag();
            tag.setColor(colour);
            tag.setDate(date);
            note.setTag(tag);
        }
        NoteManager.saveNote(note);
        return note;
    }

    /**
     * Calls handleNavigation with the notes menu item as a drawer tap would. It then waits until
     * fragment_holder holds a NotesListFragment and returns that fragment's list.
     */
    static RecyclerView openNotes(MainActivity activity) {
        activity.handleNavigation(((NavigationView) activity.findViewById(R.id.nav_drawer_view))
                .getMenu().findItem(R.id.nav_notes_tasks));
        Wait.until("notes list", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_holder) instanceof NotesListFragment);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        return fragment.getView().findViewById(R.id.rv_diary_entries);
    }

    /**
     * Titles are read in adapter order, so comparisons also check the sort order.
     */
    static List<String> noteTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        NoteListAdapter adapter = (NoteListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getNote(i).getTitle());
        }
        return titles;
    }

    /**
     * On timeout, the error is rethrown with the titles actually shown, for example "... but saw
     * [Old note]".
     */
    static void waitForNotes(RecyclerView list, String... expected) {
        List<String> want = Arrays.asList(expected);
        try {
            Wait.until("notes " + want, () -> noteTitles(list).equals(want));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " but saw " + noteTitles(list));
        }
    }

    /**
     * The table name is concatenated into the SQL; every caller passes a fixed name.
     */
    static long count(String table) {
        try (Cursor c = DatabaseHelper.getBriteDatabase().query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each started editor
     * can be taken only once.
     */
    static EditNoteActivity startEditor(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
    }

    /**
     * The wait covers the list laying out its row after the adapter has data; the click goes to
     * the row's card_view.
     */
    static EditNoteActivity tapNote(MainActivity activity, RecyclerView list, int position) {
        Wait.until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view).performClick();
        return startEditor(activity);
    }

    /**
     * CircleView keeps its fill in the private innerPaint, so the shown colour is read by
     * reflection.
     */
    static int shownColour(EditNoteActivity editor) throws ReflectiveOperationException {
        Field inner = CircleView.class.getDeclaredField("innerPaint");
        inner.setAccessible(true);
        return ((Paint) inner.get(editor.findViewById(R.id.color))).getColor();
    }

    /**
     * The date and time pickers are looked up in the platform fragment manager by their tag, not
     * in the support one.
     */
    static android.app.Fragment picker(EditNoteActivity editor, String tag) {
        Wait.until(tag, () -> editor.getFragmentManager().findFragmentByTag(tag) != null);
        return editor.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The click opens the chooser, which is assumed to be the first support fragment. The
     * selection is then passed straight to the editor's callback instead of tapping a swatch.
     */
    static void chooseColour(EditNoteActivity editor, int colour) {
        editor.findViewById(R.id.note_color_wrapper).performClick();
        Wait.until("colour chooser", () -> !editor.getSupportFragmentManager().getFragments().isEmpty());
        ColorChooserDialog chooser = (ColorChooserDialog) editor.getSupportFragmentManager().getFragments().get(0);
        editor.onColorSelection(chooser, colour);
    }

    @Test
    public void drawerShowsNotesNewestFirstAndLocksFilterDrawer() {
        // Saved in March and August 2017, so newest first puts "New note" above "Old note".
        saveNote("Old note", 2017, Calendar.MARCH, 1, null);
        saveNote("New note", 2017, Calendar.AUGUST, 2, GREEN);
        MainActivity activity = DiaryListTest.start();

        RecyclerView list = openNotes(activity);

        waitForNotes(list, "New note", "Old note");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // While notes are shown, the end drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.END));
        Wait.until("first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("New note", ((TextView) row.findViewById(R.id.diary_title)).getText().toString());
        assertEquals("New note text", ((TextView) row.findViewById(R.id.diary_content)).getText().toString());
        // The day field is zero-padded, so August 2 shows as "02".
        assertEquals("02", ((TextView) row.findViewById(R.id.day)).getText().toString());
    }

    @Test
    public void addButtonCreatesNoteWithColourCompletedAndDateTime() throws Exception {
        NoteEntry existing = saveNote("Existing", 2017, Calendar.MAY, 5, RED);
        MainActivity activity = DiaryListTest.start();
        RecyclerView list = openNotes(activity);
        waitForNotes(list, "Existing");

        activity.findViewById(R.id.fab_write_diary).performClick();
        EditNoteActivity editor = startEditor(activity);
        ((EditText) editor.findViewById(R.id.et_title)).setText("Buy milk");
        ((EditText) editor.findViewById(R.id.et_content)).setText("two litres");
        ((CheckBox) editor.findViewById(R.id.is_completed)).setChecked(true);
        // Colour, date and time are all set before saving. The date goes through the picker and
        // its OK button, the time straight through onTimeSet, and the header then shows day "15".
        chooseColour(editor, GREEN);
        assertEquals(GREEN, shownColour(editor));
        editor.findViewById(R.id.entry_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) picker(editor, "DatePickerDialog");
        datePicker.onDayOfMonthSelected(2030, Calendar.JANUARY, 15);
        datePicker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        editor.findViewById(R.id.entry_time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) picker(editor, "TimePickerDialog");
        editor.onTimeSet(timePicker, 18, 45, 0);
        assertEquals("15", ((TextView) editor.findViewById(R.id.entry_date_day_of_month)).getText().toString());
        assertTrue(shadowOf(editor).clickMenuItem(R.id.action_save));

        // Saving finishes the editor with RESULT_OK. The stored date is 2030-01-15 18:45 and the
        // new note, dated later, sorts above "Existing".
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        waitForNotes(list, "Buy milk", "Existing");
        NoteEntry saved = ((NoteListAdapter) list.getAdapter()).getNote(0);
        NoteEntry stored = NoteManager.getNoteEntry(saved.getId());
        assertEquals("two litres", stored.getContent());
        assertTrue(stored.isCompleted());
        Calendar date = stored.getDate();
        assertEquals(Arrays.asList(2030, Calendar.JANUARY, 15, 18, 45), Arrays.asList(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY),
                date.get(Calendar.MINUTE)));
        assertEquals(Integer.valueOf(GREEN), NoteManager.getNoteTag(saved.getId()).getColor());
        // the new note did not overwrite the other one, nor its colour
        assertEquals("Existing", NoteManager.getNoteEntry(existing.getId()).getTitle());
        assertEquals(Integer.valueOf(RED), NoteManager.getNoteTag(existing.getId()).getColor());
        // Exactly two notes confirm that the new note was inserted, not written over the existing
        // row.
        assertEquals(2, count("Notes"));
    }

    @Test
    public void tapOpensNoteWithItsValuesAndSavesToSameRow() throws Exception {
        NoteEntry note = saveNote("Call Anna", 2017, Calendar.JUNE, 6, RED);
        MainActivity activity = DiaryListTest.start();
        RecyclerView list = openNotes(activity);
        waitForNotes(list, "Call Anna");

        EditNoteActivity editor = tapNote(activity, list, 0);

        // The editor is filled from the stored note: its title, content, unchecked completion, day
        // "06" and the red tag colour.
        assertEquals("Call Anna", ((EditText) editor.findViewById(R.id.et_title)).getText().toString());
        assertEquals("Call Anna text", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
        assertFalse(((CheckBox) editor.findViewById(R.id.is_completed)).isChecked());
        assertEquals("06", ((TextView) editor.findViewById(R.id.entry_date_day_of_month)).getText().toString());
        assertEquals(RED, shownColour(editor));
        ((EditText) editor.findViewById(R.id.et_title)).setText("Call Anna back");
        chooseColour(editor, GREEN);
        shadowOf(editor).clickMenuItem(R.id.action_save);

        waitForNotes(list, "Call Anna back");
        // An edit updates in place: still one row in each of Notes, Tags and NoteTags, now with
        // the new title and green.
        assertEquals(1, count("Notes"));
        assertEquals(1, count("Tags"));
        assertEquals(1, count("NoteTags"));
        assertEquals("Call Anna back", NoteManager.getNoteEntry(note.getId()).getTitle());
        assertEquals(Integer.valueOf(GREEN), NoteManager.getNoteTag(note.getId()).getColor());
    }

    @Test
    public void deleteAsksThenRemovesNoteTagAndLink() {
        saveNote("Keep", 2017, Calendar.APRIL, 1, GREEN);
        NoteEntry doomed = saveNote("Remove me", 2017, Calendar.SEPTEMBER, 1, RED);
        MainActivity activity = DiaryListTest.start();
        RecyclerView list = openNotes(activity);
        waitForNotes(list, "Remove me", "Keep");
        EditNoteActivity editor = tapNote(activity, list, 0);

        // The negative button of the confirmation dialog deletes nothing and keeps the editor
        // open.
        editor.findViewById(R.id.note_delete).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(2, count("Notes"));
        assertFalse(editor.isFinishing());

        // The positive button deletes the note, its tag and its link. The editor finishes, and
        // only the other note's tag and link remain.
        editor.findViewById(R.id.note_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(editor.isFinishing());
        waitForNotes(list, "Keep");
        assertNull(NoteManager.getNoteEntry(doomed.getId()));
        assertNull(NoteManager.getNoteTag(doomed.getId()));
        assertEquals(1, count("Tags"));
        assertEquals(1, count("NoteTags"));
        assertNotNull(NoteManager.getNoteTag(((NoteListAdapter) list.getAdapter()).getNote(0).getId()));
    }

    @Test
    public void closeDiscardsEditsAndRecreateKeepsTheSameNote() throws Exception {
        NoteEntry note = saveNote("Plan", 2017, Calendar.JULY, 7, null);
        MainActivity activity = DiaryListTest.start();
        RecyclerView list = openNotes(activity);
        waitForNotes(list, "Plan");

        EditNoteActivity editor = tapNote(activity, list, 0);
        ((EditText) editor.findViewById(R.id.et_title)).setText("Not kept");
        // Home discards edits: the result is RESULT_CANCELED and the stored title stays "Plan".
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertEquals("Plan", NoteManager.getNoteEntry(note.getId()).getTitle());

        // a note stored without a colour gets one; a recreate keeps the id and the colour
        org.robolectric.android.controller.ActivityController<EditNoteActivity> controller =
                Robolectric.buildActivity(EditNoteActivity.class, editor.getIntent()).setup();
        // The same intent opens the note again. A colour chosen for an untagged note must survive
        // a recreate and be saved as that note's tag, still as one note.
        chooseColour(controller.get(), GREEN);
        EditNoteActivity again = controller.recreate().get();
        assertEquals(GREEN, shownColour(again));
        shadowOf(again).clickMenuItem(R.id.action_save);

        assertEquals(1, count("Notes"));
        assertEquals(Integer.valueOf(GREEN), NoteManager.getNoteTag(note.getId()).getColor());
    }
}
