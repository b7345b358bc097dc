/*
 * Robolectric tests for the main diary list screen: compact mode and whether it is kept, the tag
 * filter drawer with its sort switch and clear button, and the rating prompt and drawer rate item.
 * Each test stores its entries, images and tags through the repositories first, then starts
 * MainActivity with start() so the list loads them. Rows are checked through the adapter in its
 * order by titles() and waitForTitles(). The static helpers are also used by EntryTest and
 * ImagesTest, and Sandbox.reset() runs after every test.
 */
package mydiary.soulfromhell.com.diary;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soulfromhell.mydiary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.clean.diary.list.view.DiaryEntryAdapter;
import mydiary.soulfromhell.com.diary.clean.tags.data.source.TagDataSource;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.repository.AppPreferences;
import mydiary.soulfromhell.com.diary.repository.ImageItemDao;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static mydiary.soulfromhell.com.diary.StartTest.saveEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiaryListTest {

    /**
     * JUnit runs this after every test method in the class, failed ones included, so each test
     * starts from the state Sandbox.reset() leaves.
     */
    @After
    public void closeDatabase() {
        Sandbox.reset();
    }

    /**
     * Reads titles from the adapter, not from views, so rows that are not laid out are still
     * counted. The list's adapter must be a DiaryEntryAdapter or the cast throws.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        DiaryEntryAdapter adapter = (DiaryEntryAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getEntryAt(i).getTitle());
        }
        return titles;
    }

    /**
     * Compares whole lists, so both order and count matter: expecting "Walk", "Trip" fails on
     * "Trip", "Walk".
     */
    static void waitForTitles(final RecyclerView list, final String... expected) {
        final List<String> want = java.util.Arrays.asList(expected);
        try {
            Wait.until("rows " + want, () -> titles(list).equals(want));
        } catch (AssertionError e) {
            // Adds the titles as they are after the wait gave up, so the failure message shows
            // what was actually on screen.
            throw new AssertionError(e.getMessage() + " but saw " + titles(list));
        }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers wait
     * for a non-null holder before calling this.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Inserts a tag dated now and links it to each given entry. With no entries it only creates
     * the tag. Each RxJava call is blocked on, so the rows exist when this returns.
     */
    static Tag saveTag(String name, DiaryEntry... entries) {
        TagDataSource tags = DiaryApplication.getInstance().getAppComponent().getTagRepository();
        Tag tag = new Tag();
        tag.setName(name);
        tag.setDate(Calendar.getInstance());
        // The tag returned by insertTag replaces the one built here, so the links and the return
        // value use the repository's copy.
        tag = tags.insertTag(tag).toBlocking().single();
        for (DiaryEntry entry : entries) {
            tags.addTagToEntry(tag, entry).toBlocking().single();
        }
        return tag;
    }

    static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found as soon as this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void compactModeFlipsRowsAndIsRemembered() {
        // Linking the image to the entry's id makes its row one with a picture, so the full-size
        // and compact image views can be compared.
        DiaryEntry entry = saveEntry("Pictured", 2017, Calendar.MAY, 3);
        ImageItem image = new ImageItem();
        image.setPath("/sdcard/picture.png");
        image.setDiaryEntryId(entry.getId());
        ImageItemDao.insert(image);

        // The controller is kept so this instance can be torn down later, before a second one is
        // started.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_diary_entries);
        waitForTitles(list, "Pictured");
        Wait.until("row shown", () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = row(list, 0);
        // Before the toggle, the row shows the full image and hides the compact one.
        assertEquals(View.VISIBLE, row.findViewById(R.id.diary_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.diary_image_compact).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if some handler took the item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_compact_mode, 0));
        Wait.until("compact row", () -> list.findViewHolderForAdapterPosition(0) != null
                && row(list, 0).findViewById(R.id.diary_image_compact).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.diary_image).getVisibility());
        // The choice is stored in preferences, which is what the restarted screen reads.
        assertTrue(AppPreferences.isCompactMode(activity));

        // The first instance is destroyed, so the checked state below can only come from the
        // stored preference.
        controller.pause().stop().destroy();
        MainActivity again = start();
        Toolbar againToolbar = again.findViewById(R.id.toolbar);
        // onPrepareOptionsMenu is called directly so the menu's checked state is set from the
        // preference before it is read.
        again.onPrepareOptionsMenu(againToolbar.getMenu());
        assertTrue(againToolbar.getMenu().findItem(R.id.action_compact_mode).isChecked());
    }

    @Test
    public void filterDrawerFiltersSortsAndClears() {
        // The three dates are one month apart, so the default newest-first order is Walk, Trip,
        // Work day.
        DiaryEntry work = saveEntry("Work day", 2017, Calendar.JANUARY, 10);
        DiaryEntry trip = saveEntry("Trip", 2017, Calendar.FEBRUARY, 10);
        DiaryEntry walk = saveEntry("Walk", 2017, Calendar.MARCH, 10);
        // "outdoor" is linked to Trip and Walk and "job" to Work day, so filtering by "outdoor"
        // leaves two rows.
        saveTag("outdoor", trip, walk);
        saveTag("job", work);

        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_diary_entries);
        waitForTitles(list, "Walk", "Trip", "Work day");

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.filter)
                instanceof mydiary.soulfromhell.com.diary.clean.filter.presentation.view.FilterFragment);

        ViewGroup tagRows = activity.findViewById(R.id.filter_tags);
        // There are two stored tags, so the drawer should build one checkbox per tag, all
        // unchecked at first.
        Wait.until("tag rows", () -> tagRows.getChildCount() == 2);
        CheckBox outdoor = null;
        for (int i = 0; i < tagRows.getChildCount(); i++) {
            CheckBox row = (CheckBox) tagRows.getChildAt(i);
            assertFalse(row.isChecked());
            if ("outdoor".contentEquals(row.getText())) {
                outdoor = row;
            }
        }
        assertNotNull(outdoor);
        outdoor.performClick();

        waitForTitles(list, "Walk", "Trip");
        View bar = activity.findViewById(R.id.current_filter);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar above the list names the tags that are selected.
        assertEquals("outdoor", ((TextView) activity.findViewById(R.id.filter_tags_list)).getText().toString());

        SwitchCompat oldestFirst = activity.findViewById(R.id.filter_sort_order);
        // The switch turns on oldest first: Trip (February) now comes before Walk (March).
        oldestFirst.performClick();
        waitForTitles(list, "Trip", "Walk");

        activity.findViewById(R.id.filter_apply).performClick();
        // Apply closes the drawer on the END side.
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));

        activity.findViewById(R.id.clear_filters).performClick();
        // Clearing brings back all three rows but keeps the oldest-first order, so only the tag
        // selection is dropped.
        waitForTitles(list, "Work day", "Trip", "Walk");
        Wait.until("filter bar hidden", () -> bar.getVisibility() == View.GONE);
    }

    /**
     * Records five app starts with the rating library before MainActivity is created; the
     * assertion then requires the prompt layout to be visible.
     */
    static MainActivity startWithRatingPrompt() {
        for (int i = 0; i < 5; i++) {
            net.mediavrog.irr.DefaultRuleEngine.trackAppStart(DiaryApplication.getInstance());
        }
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.irr_layout).getVisibility());
        return activity;
    }

    @Test
    public void ratingPromptRateWithoutStoreShowsToastAndIsLogged() {
        MainActivity activity = startWithRatingPrompt();
        // Accepting the nudge and then the rate step tries to open the store. The test environment
        // has no such activity, so the error toast is expected.
        activity.findViewById(R.id.irr_nudge_accept_btn).performClick();
        activity.findViewById(R.id.irr_rate_accept_btn).performClick();
        assertEquals(activity.getString(R.string.err_no_play_store_activity), ShadowToast.getTextOfLatestToast());
        // Checks ShadowLog for the analytics and ad log lines that this flow writes.
        assertTrue(logged("FirebaseAnalytics", "app_rated"));
        assertTrue(logged("AdView", "FlurryAdapter"));
    }

    @Test
    public void ratingPromptFeedbackSendsMailAndIsLogged() {
        MainActivity activity = startWithRatingPrompt();
        android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        // Gives the package manager an app that handles a mailto SENDTO intent, so the feedback
        // step has somewhere to send the mail.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), mailApp);
        activity.findViewById(R.id.irr_nudge_decline_btn).performClick();
        activity.findViewById(R.id.irr_feedback_accept_btn).performClick();
        // The mail intent is the next activity that was started; its scheme must be mailto.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(logged("FirebaseAnalytics", "give_feedback"));
    }

    @Test
    public void rateAppDrawerItemShowsToastWithoutStore() {
        MainActivity activity = start();
        // handleNavigation is called with the rate item from the navigation drawer menu instead of
        // tapping the drawer.
        activity.handleNavigation(((android.support.design.widget.NavigationView)
                activity.findViewById(R.id.nav_drawer_view)).getMenu().findItem(R.id.nav_rate_app));
        assertEquals(activity.getString(R.string.err_no_play_store_activity), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Matches by substring: true if any log line under the tag contains the text.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
