/*
 * Shows the images of one diary entry as a grid of square thumbnails, and hands the entry back to
 * the caller whenever the fullscreen gallery changes it. onCreate takes the entry from the
 * launching intent or, after a recreate, from the saved state. If neither supplies one, the screen
 * finishes at once. Tapping a thumbnail opens the gallery at that index with request code 350. A
 * RESULT_OK reply replaces the entry, refreshes the adapter and the empty view, and stores the
 * entry as this screen's own result. The entry field is the state shared by the grid, the
 * saved-state bundle and the result intent.
 */
package mydiary.soulfromhell.com.diary.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.soulfromhell.mydiary.R;
import com.calvivo.base.BaseActivity;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.GridSpacingItemDecoration;
import mydiary.soulfromhell.com.diary.util.ScreenUtils;

public class ImageGridActivity extends BaseActivity
        implements ImageGridAdapter.OnImageClickListener {

    private ImageGridAdapter adapter;
    /**
     * Kept so onConfigurationChanged can remove the old spacing before setupGrid adds a new one;
     * otherwise the gaps would stack up with every rotation.
     */
    private GridSpacingItemDecoration itemDecoration;
    private DiaryEntry entry;

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private View emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so any mode it sets is in place before
        // the layout inflates.
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);

        if (savedInstanceState == null) {
            if (getIntent().hasExtra(".ImageGridActivity.ARG_DIARY_ENTRY")) {
                entry = getIntent().getParcelableExtra(".ImageGridActivity.ARG_DIARY_ENTRY");
            }
        } else if (savedInstanceState.containsKey(".ImageGridActivity.ARG_DIARY_ENTRY")) {
            // The saved bundle holds the full entry, which may include gallery edits that the
            // intent's copy lacks.
            entry = savedInstanceState.getParcelable(".ImageGridActivity.ARG_DIARY_ENTRY");
            // An entry updated by the gallery before recreation is handed back by this instance.
            returnResult();
        }

        // Without an entry there is nothing to show; returning here keeps bindViews and setupGrid,
        // which calls entry.getImages(), from running on null.
        if (entry == null) {
            finish();
            return;
        }

        bindViews();
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.images);
        }

        // Both calls rely on bindViews having run, since they touch recyclerView and emptyView.
        setupGrid();
        updateEmptyState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // setupGrid always adds a fresh decoration and adapter, so the old decoration has to go
        // first; the column count can change from 3 to 4 on rotation.
        recyclerView.removeItemDecoration(itemDecoration);
        setupGrid();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.image_grid);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.empty_view);
    }

    private void setupGrid() {
        int columns;
        // Landscape gets 4 columns and portrait 3; ImageGridAdapter picks the same counts to size
        // its cells, so the two must change together.
        if (ScreenUtils.isLandscape(this)) {
            columns = 4;
        } else {
            columns = 3;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
        recyclerView.setHasFixedSize(true);
        // The 1dp gap between cells is converted to pixels for this screen's density.
        itemDecoration = new GridSpacingItemDecoration(
                ScreenUtils.dpToPx(this, 1),
                columns, false);
        recyclerView.addItemDecoration(itemDecoration);

        // A new adapter on every call, so a rotation also rebinds the current entry's images.
        adapter = new ImageGridAdapter(entry.getImages());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(final int position) {
        Intent intent = new Intent(this, FullscreenGalleryActivity.class);
        intent.putExtra(".FullscreenGalleryActivity.ARG_DIARY_ENTRY", entry);
        intent.putExtra(".FullscreenGalleryActivity.ARG_START_INDEX", position);
        // 350 is the request code that onActivityResult matches to recognise the gallery's reply.
        startActivityForResult(intent, 350);
    }

    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK &&
                requestCode == 350) {
            // The gallery returns the whole entry; it replaces the local copy, so saved state and
            // the result carry the edits.
            entry = data.getParcelableExtra(".FullscreenGalleryActivity.ARG_DIARY_ENTRY");
            adapter.setItems(entry.getImages());
            // Set as the result right away, so the caller gets the edited entry whenever this
            // screen finishes, with no separate save step.
            returnResult();
            updateEmptyState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the launching intent uses, so onCreate reads both paths the
        // same way.
        outState.putParcelable(".ImageGridActivity.ARG_DIARY_ENTRY", entry);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The result extra uses the gallery's key, not this activity's.
        intent.putExtra(".FullscreenGalleryActivity.ARG_DIARY_ENTRY", entry);
        setResult(Activity.RESULT_OK, intent);
    }

    private void updateEmptyState() {
        // The grid shows only when the entry has at least one image; a null entry, a null list or
        // an empty list shows the empty view instead.
        if (entry != null && entry.getImages() != null && entry.getImages().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
