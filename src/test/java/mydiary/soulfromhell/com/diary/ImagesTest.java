/*
 * Robolectric tests for images on diary entries. They cover adding pictures from the camera and
 * gallery menu items to the header pager of the entry screen, the image grid, delete and undo in
 * the full-screen gallery, and copying an image into MediaStore. Stored images are real 8x8 PNG
 * files in the app's files directory, each with an ImageItem row, and rows() reads the ImageItems
 * table directly to check flags. Intents passed between screens go through sent(), which parcels
 * and unparcels them, and returnResult() passes results back the same way.
 */
package mydiary.soulfromhell.com.diary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soulfromhell.mydiary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.repository.ImageItemDao;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.soulfromhell.com.diary.ui.gallery.ImageGridActivity;

import static java.util.Arrays.asList;
import static mydiary.soulfromhell.com.diary.StartTest.saveEntry;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    @After
    public void closeDatabase() {
        Sandbox.reset();
    }

    /** An intent as the started activity gets it: parcelled, so screens never share extras' objects. */
    static Intent sent(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before the intent can be read back.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the app's class loader, DiaryEntry extras in the copy could not be unparcelled.
        copy.setExtrasClassLoader(DiaryEntry.class.getClassLoader());
        return copy;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds the screen from a parcelled copy, so it never holds the sender's extras objects.
        return Robolectric.buildActivity(screen, sent(intent)).setup().get();
    }

    /** A new instance of the screen made from its saved state, as after a rotation. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recreated(T activity) {
        android.os.Bundle state = new android.os.Bundle();
        // Saves the instance state into a bundle through Instrumentation; the new instance is then
        // built with the same intent and set up from that bundle.
        new android.app.Instrumentation().callActivityOnSaveInstanceState(activity, state);
        return (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
    }

    /** Hands the result of {@code from} back to {@code to}, which started it. */
    static void returnResult(Activity from, Activity to) {
        // Passes on the result code and a parcelled copy of the result intent.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(),
                sent(shadowOf(from).getResultIntent()));
    }

    /** The entry screen of a stored entry, opened by tapping its row in the list. */
    static AddDiaryEntryActivity entryScreen(int images) {
        // Relies on exactly one stored entry, shown at row 0.
        MainActivity main = DiaryListTest.start();
        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        Wait.until("row shown", () -> list.findViewHolderForAdapterPosition(0) != null);
        ((ViewGroup) DiaryListTest.row(list, 0)).getChildAt(0).performClick();
        AddDiaryEntryActivity entry = open(AddDiaryEntryActivity.class, shadowOf(main).getNextStartedActivity());
        // Waits until the header pager has the expected number of images.
        waitForPages(entry, images);
        return entry;
    }

    static DiaryEntry storedEntryWithImages(String... names) throws IOException {
        // The entry is dated 2 August 2017.
        DiaryEntry entry = saveEntry("Holiday", 2017, Calendar.AUGUST, 2);
        for (String name : names) {
            File file = new File(DiaryApplication.getInstance().getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Writes an 8x8 bitmap as a PNG at quality 100, so each image is a real decodable
                // file.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem image = new ImageItem();
            image.setPath(file.getAbsolutePath());
            image.setDiaryEntryId(entry.getId());
            // Only an image whose name equals the first name is marked as cover; the test "a.png",
            // "b.png" gives a cover on a.png only.
            image.setCover(name.equals(names[0]));
            ImageItemDao.insert(image);
        }
        return entry;
    }

    static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.header_images);
    }

    static void waitForPages(Activity entry, int pages) {
        // Both the adapter count and the child count must match, so the pages exist as views
        // before pagePaths reads their tags.
        Wait.until(pages + " header images", () -> pager(entry).getAdapter().getCount() == pages
                && pager(entry).getChildCount() == pages);
    }

    static void menu(Activity activity, int id) {
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
    }

    /** Rows of ImageItems as "path|isDeleted|isHeaderImage", in id order. */
    static List<String> rows(long entryId) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = DatabaseHelper.getBriteDatabase().query("SELECT path, isDeleted, isHeaderImage"
                + " FROM ImageItems WHERE diaryEntryId = ? ORDER BY _id", String.valueOf(entryId))) {
            while (c.moveToNext()) {
                // Keeps only the file name; the two flags are written as ints, so "a.png|0|1"
                // means not deleted and header image.
                rows.add(new File(c.getString(0)).getName() + "|" + c.getInt(1) + "|" + c.getInt(2));
            }
        }
        return rows;
    }

    static List<String> pagePaths(ViewPager pager) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page view's tag holds its ImageItem; paths come in the pager's child order.
            paths.add(((ImageItem) pager.getChildAt(i).getTag()).getPath());
        }
        return paths;
    }

    @Test
    public void cameraAndGalleryAddRealFilesShownInHeaderAndSavedWithEntry() throws IOException {
        MainActivity main = DiaryListTest.start();
        main.findViewById(R.id.fab_write_diary).performClick();
        AddDiaryEntryActivity screen = open(AddDiaryEntryActivity.class, shadowOf(main).getNextStartedActivity());
        menu(screen, R.id.action_camera);
        // The camera action adds one page and the gallery action a second one.
        waitForPages(screen, 1);
        menu(screen, R.id.action_gallery);
        waitForPages(screen, 2);
        assertEquals(View.VISIBLE, pager(screen).getVisibility());
        List<String> paths = pagePaths(pager(screen));
        for (String path : paths) {
            // Bytes 1 to 3 of a PNG file's signature spell "PNG", so each added file holds real
            // PNG data.
            assertEquals("PNG", new String(Files.readAllBytes(new File(path).toPath()), 1, 3, "US-ASCII"));
        }

        ((EditText) screen.findViewById(R.id.et_title)).setText("Beach");
        // The back press saves the entry with its images.
        screen.onBackPressed();
        Wait.until("saved", screen::isFinishing);
        DiaryEntry saved = shadowOf(screen).getResultIntent().getParcelableExtra(AddDiaryEntryActivity.ARG_DIARY_ENTRY);
        // Both images are saved, in the order they were added, as not deleted and not the header
        // image.
        assertEquals(paths.stream().map(path -> new File(path).getName() + "|0|0").collect(Collectors.toList()),
                rows(saved.getId()));
    }

    @Test
    public void storedEntryShowsItsImagesAndSavesTheAddedOne() throws IOException {
        DiaryEntry stored = storedEntryWithImages("a.png");
        // The stored entry opens with its single image.
        AddDiaryEntryActivity screen = entryScreen(1);
        menu(screen, R.id.action_gallery);
        waitForPages(screen, 2);
        String added = new File(pagePaths(pager(screen)).get(1)).getName();
        screen.onBackPressed();
        Wait.until("saved", screen::isFinishing);
        // The existing image stays the cover, and the added one is saved as a second, non-header
        // row.
        assertEquals(asList("a.png|0|1", added + "|0|0"), rows(stored.getId()));
    }

    /** Entry screen -> images -> grid; a tap on the cell opens full screen at that image. */
    static Activity[] openFullScreen(int position, int images) {
        AddDiaryEntryActivity entry = entryScreen(images);
        menu(entry, R.id.action_images);
        ShadowActivity.IntentForResult toGrid = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), toGrid.intent.getComponent().getClassName());
        // The images action is expected to start the grid with request code 104.
        assertEquals(104, toGrid.requestCode);
        ImageGridActivity grid = open(ImageGridActivity.class, toGrid.intent);
        RecyclerView cells = grid.findViewById(R.id.image_grid);
        assertEquals(images, cells.getAdapter().getItemCount());
        // Waits for the last cell, so the cell to tap is laid out too.
        Wait.until("cells", () -> cells.findViewHolderForAdapterPosition(images - 1) != null);
        cells.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowActivity.IntentForResult toFull = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(FullscreenGalleryActivity.class.getName(), toFull.intent.getComponent().getClassName());
        // A grid tap is expected to start the full-screen gallery with request code 350.
        assertEquals(350, toFull.requestCode);
        FullscreenGalleryActivity full = open(FullscreenGalleryActivity.class, toFull.intent);
        ViewPager pages = full.findViewById(R.id.view_pager);
        // The gallery must open on the tapped image's page.
        Wait.until("page " + position, () -> pages.getCurrentItem() == position);
        // Screens are returned in the order they were opened: entry, grid, full screen.
        return new Activity[]{entry, grid, full};
    }

    @Test
    public void gridShowsEntryImagesAndTapOpensFullScreenAtThatImage() throws IOException {
        storedEntryWithImages("a.png", "b.png");
        Activity full = openFullScreen(1, 2)[2];
        ViewPager pages = full.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        // Page 1 is b.png, the second stored image.
        assertTrue(pagePaths(pages).get(1).endsWith("b.png"));
    }

    static void idle(int millis) {
        // Advances the main looper clock by the given time and runs the tasks that fall due, such
        // as a snackbar timeout.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static TextView snackbarText(Activity activity) {
        // Gives null once no snackbar view is shown.
        return activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
    }

    @Test
    public void deleteInFullScreenSoftDeletesAndUndoRestores() throws IOException {
        DiaryEntry stored = storedEntryWithImages("a.png", "b.png");
        Activity full = openFullScreen(1, 2)[2];
        ViewPager pages = full.findViewById(R.id.view_pager);
        // Deleting only flags the row (isDeleted 1); the row stays, and the pager drops to one
        // page.
        full.findViewById(R.id.btn_delete).performClick();
        assertEquals(asList("a.png|0|1", "b.png|1|0"), rows(stored.getId()));
        assertEquals(1, pages.getAdapter().getCount());
        Wait.until("snackbar", () -> snackbarText(full) != null
                && full.getString(R.string.image_deleted_confirmation).contentEquals(snackbarText(full).getText()));

        // Undo clears the flag and the pager has both pages again.
        full.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        assertEquals(asList("a.png|0|1", "b.png|0|0"), rows(stored.getId()));
        assertEquals(2, pages.getAdapter().getCount());
        Wait.until("snackbar gone", () -> {
            // Each poll moves the clock 500 ms, so the snackbar can time out.
            idle(500);
            return snackbarText(full) == null;
        });
        // Dismissed after undo: row and file stay.
        assertEquals(asList("a.png|0|1", "b.png|0|0"), rows(stored.getId()));
        // The file is still on disk after undo.
        assertTrue(new File(full.getFilesDir(), "b.png").exists());
    }

    @Test
    public void deleteWithoutUndoRemovesRowAndFileAndGridAndEntryFollow() throws IOException {
        DiaryEntry stored = storedEntryWithImages("a.png", "b.png");
        // Position 0 opens the cover image, a.png.
        Activity[] screens = openFullScreen(0, 2);
        Activity full = screens[2];
        File cover = new File(full.getFilesDir(), "a.png");
        full.findViewById(R.id.btn_delete).performClick();
        Wait.until("row and file gone", () -> {
            // With no undo, the snackbar times out; the row is then deleted and the file removed
            // from disk.
            idle(500);
            return rows(stored.getId()).size() == 1 && !cover.exists();
        });
        // The remaining image took over the cover flag.
        assertEquals(asList("b.png|0|1"), rows(stored.getId()));

        // Both screens are rotated before they are left; their results still carry the delete.
        returnResult(recreated(full), screens[1]);
        // The grid gets the delete from the gallery's result and shows one cell.
        assertEquals(1, ((RecyclerView) screens[1].findViewById(R.id.image_grid)).getAdapter().getItemCount());
        returnResult(recreated(screens[1]), screens[0]);
        // The entry screen gets the delete from the grid's result and shows one header image.
        assertEquals(1, pager(screens[0]).getAdapter().getCount());
    }

    @Test
    public void addToGalleryCopiesImageIntoMediaStore() throws IOException {
        storedEntryWithImages("a.png");
        Activity full = openFullScreen(0, 1)[2];
        ShadowContentResolver shadowResolver = shadowOf(full.getContentResolver());
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Registers a stream on the item URI ending in "/1", which the test expects the insert to
        // return, so the bytes written there are captured.
        shadowResolver.registerOutputStream(
                android.net.Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), copy);
        full.findViewById(R.id.btn_add_to_gallery).performClick();
        Wait.until("added message", () -> "Added to gallery".equals(ShadowToast.getTextOfLatestToast()));
        // The first insert recorded by the shadow resolver is the gallery entry.
        ShadowContentResolver.InsertStatement insert = shadowResolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The entry keeps the file's name and a PNG mime type.
        assertEquals("a.png", insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The bytes written to MediaStore must equal the stored file's bytes.
        assertArrayEquals(Files.readAllBytes(new File(full.getFilesDir(), "a.png").toPath()), copy.toByteArray());
    }
}
