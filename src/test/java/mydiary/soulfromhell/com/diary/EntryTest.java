/*
 * Robolectric tests for the entry screen AddDiaryEntryActivity and the tag picker AddTagActivity
 * it opens. The helpers act out the start-for-result round trip by hand. They read the request
 * that ShadowActivity recorded, build the target activity from that intent, and feed its result
 * code and intent back with receiveResult. The fields request, tagRequest and controller carry
 * this state between helpers, so open() must run before handBack() or controller.recreate(), and
 * openTags() before returnTags(). Storage is checked through the repository with stored() and by
 * counting raw DiaryTags rows with links().
 */
package mydiary.soulfromhell.com.diary;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvivo.emoji.icons.LegacyMood;
import com.soulfromhell.mydiary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static mydiary.soulfromhell.com.diary.DiaryListTest.saveTag;
import static mydiary.soulfromhell.com.diary.DiaryListTest.start;
import static mydiary.soulfromhell.com.diary.DiaryListTest.waitForTitles;
import static mydiary.soulfromhell.com.diary.StartTest.saveEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    /**
     * request holds the entry screen's start from the list and tagRequest the tag screen's start
     * from the entry screen. Each open replaces the previous value.
     */
    private ShadowActivity.IntentForResult request, tagRequest;
    /**
     * Controller of the last entry screen that was opened, kept so a test can recreate that
     * screen.
     */
    private ActivityController<AddDiaryEntryActivity> controller;
    /**
     * The "Walk" entry that startWithWalk stored, used to check its id and its tag links.
     */
    private DiaryEntry walk;

    @After
    public void closeDatabase() {
        Sandbox.reset();
    }

    /** A stored "Walk" (3 May 2017, tagged "outdoor"), one newer entry per extra title, and the list showing them. */
    private MainActivity startWithWalk(String... more) {
        // Extra titles are dated 4 May, a day after Walk, so with startWithWalk("Work") the list
        // shows Work at row 0 and Walk at row 1.
        walk = saveEntry("Walk", 2017, Calendar.MAY, 3);
        saveTag("outdoor", walk);
        for (String title : more) {
            saveEntry(title, 2017, Calendar.MAY, 4);
        }
        MainActivity main = start();
        // Only the number of rows is awaited here; tests check the order themselves.
        Wait.until("rows", () -> DiaryListTest.titles(main.findViewById(R.id.rv_diary_entries)).size() == 1 + more.length);
        return main;
    }

    private AddDiaryEntryActivity open(MainActivity main, int requestCode) {
        // getNextStartedActivityForResult takes the recorded start off the queue, so each start
        // can be read only once.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddDiaryEntryActivity.class.getName(), request.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, so the check still matches a start routed through a
        // fragment, which puts its own index in the upper bits.
        assertEquals(requestCode, request.requestCode & 0xffff);
        // The screen is built from the very intent the list sent, and its controller is kept for a
        // later recreate.
        controller = Robolectric.buildActivity(AddDiaryEntryActivity.class, request.intent).setup();
        return controller.get();
    }

    private AddDiaryEntryActivity openNew(MainActivity main) {
        main.findViewById(R.id.fab_write_diary).performClick();
        // The floating button is expected to start the entry screen with request code 101.
        return open(main, 101);
    }

    /** Taps a row and waits until the screen has loaded the stored entry (its chips appear). */
    private AddDiaryEntryActivity openRow(MainActivity main, int position, String... chips) {
        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        // The row's holder must exist before row() is called, or it would be null.
        Wait.until("row", () -> list.findViewHolderForAdapterPosition(position) != null);
        DiaryListTest.row(list, position).findViewById(R.id.card_view).performClick();
        // Tapping a row is expected to use request code 102.
        AddDiaryEntryActivity entry = open(main, 102);
        // Chips must match the given names in order. With no names given, this waits for an empty
        // chip list.
        Wait.until("chips " + Arrays.toString(chips), () -> chips(entry).equals(Arrays.asList(chips)));
        return entry;
    }

    /** The screen closes with RESULT_OK; its result goes back to the list as the system would. */
    private DiaryEntry handBack(MainActivity main, Activity entry) {
        // Polls until the screen has called finish before its result is read.
        Wait.until("entry screen closed", entry::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        // The original request intent is passed so that MainActivity's onActivityResult gets the
        // request that started the screen.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(entry).getResultIntent());
        // Returns the entry the screen put in its result under ARG_DIARY_ENTRY.
        return shadowOf(entry).getResultIntent().getParcelableExtra(AddDiaryEntryActivity.ARG_DIARY_ENTRY);
    }

    private DiaryEntry leave(MainActivity main, AddDiaryEntryActivity entry) {
        // A back press is the save-and-close path. handBack then requires RESULT_OK, so this does
        // not fit a blank new entry, which cancels.
        entry.onBackPressed();
        return handBack(main, entry);
    }

    private static void menu(Activity activity, int id) {
        // Fails the test if no handler took the toolbar item.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
    }

    private AddTagActivity openTags(AddDiaryEntryActivity entry) {
        menu(entry, R.id.action_tags);
        tagRequest = shadowOf(entry).getNextStartedActivityForResult();
        // The tag screen must be started from the entry screen with request code 103. Its
        // controller is not kept.
        assertEquals(103, tagRequest.requestCode);
        return Robolectric.buildActivity(AddTagActivity.class, tagRequest.intent).setup().get();
    }

    private void returnTags(AddDiaryEntryActivity entry, AddTagActivity tags) {
        // Back on the tag screen must return RESULT_OK; that result goes back to the entry screen
        // under the tag request.
        tags.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        shadowOf(entry).receiveResult(tagRequest.intent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
    }

    static List<String> chips(Activity entry) {
        // Reads the text1 label of each child of the tags container, in layout order.
        ViewGroup chips = entry.findViewById(R.id.tags);
        return IntStream.range(0, chips.getChildCount()).mapToObj(i -> ((TextView) chips.getChildAt(i)
                .findViewById(android.R.id.text1)).getText().toString()).collect(Collectors.toList());
    }

    static List<String> tagRows(ListView list, boolean checkedOnly) {
        // Reads names from the adapter in its order. With checkedOnly set, it keeps only the
        // positions the ListView marks as checked.
        return IntStream.range(0, list.getAdapter().getCount()).filter(i -> !checkedOnly || list.isItemChecked(i))
                .mapToObj(i -> ((Tag) list.getAdapter().getItem(i)).getName()).collect(Collectors.toList());
    }

    static void waitForTagRows(ListView list, String... names) {
        // Waits for all rows by name, whether they are checked or not.
        Wait.until("tag rows " + Arrays.toString(names), () -> tagRows(list, false).equals(Arrays.asList(names)));
    }

    static List<DiaryEntry> stored() {
        // Takes the first emission of the entry stream, blocking until the repository delivers it.
        return DiaryApplication.getInstance().getAppComponent().getDiaryLocalRepository().getEntries().toBlocking().first();
    }

    static long links(long entryId) {
        // Counts DiaryTags rows for the entry directly in SQL, so a duplicated link would show up
        // as an extra count.
        return DatabaseUtils.longForQuery(DatabaseHelper.getBriteDatabase().getReadableDatabase(),
                "SELECT COUNT(*) FROM DiaryTags WHERE diaryEntryId = ?", new String[]{String.valueOf(entryId)});
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newEntryFromFabIsDatedNowAndSavingTwiceMakesOneRow() {
        MainActivity main = start();
        AddDiaryEntryActivity entry = openNew(main);
        Calendar now = Calendar.getInstance();
        // The date header shows today as a two-digit day and an upper-case "MMM yyyy", such as
        // "MAY 2017".
        assertEquals(DateFormat.format("dd", now).toString(), text(entry, R.id.entry_date_day_of_month));
        assertEquals(DateFormat.format("MMM yyyy", now).toString().toUpperCase(), text(entry, R.id.entry_date_month_year));
        type(entry, R.id.et_title, "First day");
        type(entry, R.id.et_content, "It rained.");
        // Typing alone writes nothing to storage.
        assertTrue(stored().isEmpty());

        // The first back press saves. The title is then edited and back is pressed again, and
        // storage must end with one row titled "Again", so the second save updates the first.
        entry.onBackPressed();
        type(entry, R.id.et_title, "Again");
        entry.onBackPressed();
        DiaryEntry saved = handBack(main, entry);
        // A stored entry has an id of zero or more; a new, unsaved entry has a negative id (see
        // the tag screen test).
        assertTrue(saved.getId() >= 0);
        // The saved date must be within one minute of the moment the screen opened.
        assertTrue(Math.abs(saved.getDate().getTimeInMillis() - now.getTimeInMillis()) < 60000);
        waitForTitles(main.findViewById(R.id.rv_diary_entries), "Again");
        Wait.until("one stored row", () -> stored().size() == 1 && "Again".equals(stored().get(0).getTitle()));
        assertEquals("It rained.", stored().get(0).getContent());
    }

    @Test
    public void rowTapShowsEntryAndSavingUpdatesIt() {
        MainActivity main = startWithWalk("Work");
        AddDiaryEntryActivity entry = openRow(main, 1, "outdoor");
        // The list passes the tapped entry under this extra key, and it must be Walk.
        assertEquals(walk.getId(), ((DiaryEntry) request.intent.getParcelableExtra("ui.diary.ARG_DIARY_ENTRY")).getId());
        // Shows the stored fields: "03" is the two-digit day and "MAY 2017" the upper-case month
        // and year.
        assertEquals(Arrays.asList("Walk", "Walk content", "03", "MAY 2017"), Arrays.asList(text(entry, R.id.et_title),
                text(entry, R.id.et_content), text(entry, R.id.entry_date_day_of_month), text(entry, R.id.entry_date_month_year)));

        type(entry, R.id.et_title, "Long walk");
        // The same id in the result means the save updated Walk rather than adding a row.
        assertEquals(walk.getId(), leave(main, entry).getId());
        // Work stays first because neither date changed, and the list now shows the new title.
        waitForTitles(main.findViewById(R.id.rv_diary_entries), "Work", "Long walk");
        assertEquals(2, stored().size());
    }

    @Test
    public void pickersChangeDateAndTimeShownAndSaved() {
        // A 24-hour format makes the time read "12:00" instead of the AM/PM form.
        ShadowSettings.set24HourTimeFormat(true);
        MainActivity main = startWithWalk();
        AddDiaryEntryActivity entry = openRow(main, 0, "outdoor");
        assertEquals("12:00", text(entry, R.id.entry_time));

        // The picker callbacks are called directly with null pickers. 29 February 2016 is a leap
        // day and a Monday, which the weekday field must show.
        entry.onDateSet(null, 2016, Calendar.FEBRUARY, 29);
        entry.onTimeSet(null, 14, 5, 0);
        assertEquals(Arrays.asList("29", "Monday", "FEB 2016", "14:05"), Arrays.asList(text(entry, R.id.entry_date_day_of_month),
                text(entry, R.id.entry_date_weekday), text(entry, R.id.entry_date_month_year), text(entry, R.id.entry_time)));

        leave(main, entry);
        Calendar date = stored().get(0).getDate();
        // The stored date must hold the picked year, month, day, hour and minute.
        assertEquals(Arrays.asList(2016, Calendar.FEBRUARY, 29, 14, 5), Arrays.asList(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE)));
    }

    @Test
    public void typedTextAndPickedMoodAreShownKeptAndSaved() {
        MainActivity main = start();
        AddDiaryEntryActivity entry = openNew(main);
        type(entry, R.id.et_title, "Monday");
        type(entry, R.id.et_content, "Rain all day");
        // "Mood" is the label before any mood is picked.
        assertEquals("Mood", text(entry, R.id.mood));
        entry.findViewById(R.id.mood).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView moods = (RecyclerView) dialog.getCustomView();
        // Waits until the dialog's grid has laid out the cell at position 2.
        Wait.until("mood icons", () -> moods.findViewHolderForAdapterPosition(2) != null);
        moods.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The expected emoji is LegacyMood.DATA[2], the same position that was tapped in the grid.
        String chosen = LegacyMood.DATA[2].getEmoji();
        assertEquals(chosen, text(entry, R.id.mood));

        // Recreates the screen through the kept controller; title, content and mood must come
        // back.
        entry = controller.recreate().get();
        assertEquals(Arrays.asList("Monday", "Rain all day", chosen),
                Arrays.asList(text(entry, R.id.et_title), text(entry, R.id.et_content), text(entry, R.id.mood)));
        // The chosen mood is carried in the result and also stored with the row.
        assertEquals(chosen, leave(main, entry).mood());
        DiaryEntry row = stored().get(0);
        assertEquals(Arrays.asList("Monday", "Rain all day", chosen), Arrays.asList(row.getTitle(), row.getContent(), row.mood()));
    }

    @Test
    public void deleteFromMenuRemovesRowWithItsTagLinksAndCloses() {
        MainActivity main = startWithWalk("Work");
        // Walk is at row 1 because Work is newer.
        AddDiaryEntryActivity entry = openRow(main, 1, "outdoor");
        // Delete from the menu closes the screen with RESULT_OK, which handBack checks.
        menu(entry, R.id.action_delete);
        handBack(main, entry);
        waitForTitles(main.findViewById(R.id.rv_diary_entries), "Work");
        assertEquals(1, stored().size());
        // Deleting the entry also removes its tag link rows.
        assertEquals(0L, links(walk.getId()));
    }

    @Test
    public void unsavedEntryIsNeverWrittenButAClearedStoredEntryIsKept() {
        MainActivity main = startWithWalk();
        AddDiaryEntryActivity blank = openNew(main);
        // A new entry left with nothing typed finishes with RESULT_CANCELED, so handBack is not
        // used here.
        blank.onBackPressed();
        assertTrue(blank.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());

        AddDiaryEntryActivity typed = openNew(main);
        type(typed, R.id.et_title, "Draft");
        // Deleting a typed draft that was never saved still closes with RESULT_OK but writes
        // nothing, so only Walk remains.
        menu(typed, R.id.action_delete);
        handBack(main, typed);
        assertEquals(1, stored().size());

        AddDiaryEntryActivity cleared = openRow(main, 0, "outdoor");
        // A stored entry whose title and content are both emptied is still saved, not removed: one
        // row remains, with an empty title.
        type(cleared, R.id.et_title, "");
        type(cleared, R.id.et_content, "");
        leave(main, cleared);
        assertEquals(1, stored().size());
        assertEquals("", stored().get(0).getTitle());
    }

    @Test
    public void chipsShowEntryTagsAndChipDeleteRemovesStoredLinkAtOnce() {
        MainActivity main = startWithWalk();
        // "sunny" is linked after the list starts but before the row is opened, so the chips read
        // "outdoor", "sunny".
        saveTag("sunny", walk);
        AddDiaryEntryActivity entry = openRow(main, 0, "outdoor", "sunny");

        ((ViewGroup) entry.findViewById(R.id.tags)).getChildAt(0).findViewById(R.id.delete_tag).performClick();
        assertEquals(Arrays.asList("sunny"), chips(entry));
        // The stored link goes at once, from two to one, before the screen is left.
        Wait.until("link removed", () -> links(walk.getId()) == 1L);
        leave(main, entry);
        // Leaving does not bring the removed link back.
        assertEquals(1L, links(walk.getId()));
    }

    @Test
    public void tagScreenListsFiltersCreatesAndReturnsChosenTagsToNewEntry() {
        // Three tags with no entries; the tag screen is expected to list them by name: home, walk,
        // wander.
        saveTag("walk");
        saveTag("wander");
        saveTag("home");
        AddDiaryEntryActivity entry = openNew(start());
        AddTagActivity tags = openTags(entry);
        // The entry handed to the tag screen is not stored yet, so its id is negative.
        assertTrue(((DiaryEntry) tagRequest.intent.getParcelableExtra(AddTagActivity.ARG_DIARY_ENTRY)).getId() < 0);
        ListView list = tags.findViewById(R.id.tags_list);
        waitForTagRows(list, "home", "walk", "wander");

        EditText input = tags.findViewById(R.id.tag_input);
        // "WA" keeps walk and wander and drops home, so the match ignores case.
        input.setText("WA");
        waitForTagRows(list, "walk", "wander");
        input.setText("trip");
        // Creating "trip" clears the input, brings back the full sorted list and checks the new
        // tag.
        tags.findViewById(R.id.tag_create).performClick();
        waitForTagRows(list, "home", "trip", "walk", "wander");
        assertEquals("", input.getText().toString());
        assertEquals(Arrays.asList("trip"), tagRows(list, true));
        // Position 2 is "walk" in home, trip, walk, wander; checking it gives two checked tags.
        list.performItemClick(null, 2, 0);
        assertEquals(Arrays.asList("trip", "walk"), tagRows(list, true));

        returnTags(entry, tags);
        // The chosen tags come back as chips in the same order.
        assertEquals(Arrays.asList("trip", "walk"), chips(entry));
    }

    @Test
    public void tagsAreSavedWithEntryComeBackAndFeedListFilter() {
        MainActivity main = startWithWalk();
        AddDiaryEntryActivity entry = openNew(main);
        type(entry, R.id.et_title, "Trip");
        AddTagActivity tags = openTags(entry);
        ListView rows = tags.findViewById(R.id.tags_list);
        // The only stored tag is "outdoor", which startWithWalk created.
        waitForTagRows(rows, "outdoor");
        rows.performItemClick(null, 0, 0);
        returnTags(entry, tags);
        // Leaving saves the new entry together with its single tag link.
        assertEquals(1L, links(leave(main, entry).getId()));
        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        // Trip is dated today, so it is listed before Walk.
        waitForTitles(list, "Trip", "Walk");
        // Reopening Trip must show the "outdoor" chip, loaded back from storage.
        openRow(main, 0, "outdoor");

        // Work is dated January 2017 and is saved while the list is showing; the list must pick it
        // up and place it last.
        saveEntry("Work", 2017, Calendar.JANUARY, 10);
        waitForTitles(list, "Trip", "Walk", "Work");
        menu(main, R.id.action_filter);
        ViewGroup filterRows = main.findViewById(R.id.filter_tags);
        // Only one tag exists, so the filter drawer has one row.
        Wait.until("filter row", () -> filterRows.getChildCount() == 1);
        CheckBox outdoor = (CheckBox) filterRows.getChildAt(0);
        assertEquals("outdoor", outdoor.getText().toString());
        outdoor.performClick();
        // Filtering by "outdoor" keeps Trip and Walk and hides Work.
        waitForTitles(list, "Trip", "Walk");
    }

    @Test
    public void tagLinksAreNeverDuplicatedAndGoWithTheirTag() {
        MainActivity main = startWithWalk();
        Tag sunny = saveTag("sunny");
        AddDiaryEntryActivity entry = openRow(main, 0, "outdoor");
        AddTagActivity tags = openTags(entry);
        ListView rows = tags.findViewById(R.id.tags_list);
        waitForTagRows(rows, "outdoor", "sunny");
        // The entry's current tag is already checked when the tag screen opens.
        assertEquals(Arrays.asList("outdoor"), tagRows(rows, true));
        // Checking "sunny" writes its link right away, while the tag screen is still open.
        rows.performItemClick(null, 1, 0);
        Wait.until("link written at once", () -> links(walk.getId()) == 2L);
        returnTags(entry, tags);
        assertEquals(Arrays.asList("outdoor", "sunny"), chips(entry));
        leave(main, entry);
        // Returning and saving does not add the "sunny" link a second time.
        assertEquals(2L, links(walk.getId()));

        // Deleting the tag through the repository also deletes its link to Walk.
        DiaryApplication.getInstance().getAppComponent().getTagRepository().deleteTag(sunny).toBlocking().single();
        assertEquals(1L, links(walk.getId()));
        // The reopened entry shows only the "outdoor" chip.
        openRow(main, 0, "outdoor");
    }
}
