/*
 * Shows a diary entry's images full screen in a swipeable pager, and lets the user delete the
 * current image with an undo snackbar or pass it to the presenter to add to the gallery. The entry
 * comes from the launching intent or from saved state. Its image list is shared by reference with
 * the pager adapter and is returned to the caller as the result after each change. A delete
 * removes the item from that list and soft-deletes it at once; only if the snackbar is dismissed
 * without undo is the record deleted and its file removed on a background thread.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.soulfromhell.mydiary.R;
import com.calvivo.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract.GalleryPresenter;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.contract.ImageGalleryView;
import mydiary.soulfromhell.com.diary.di.components.DaggerGalleryComponent;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.repository.ImageItemDao;
import mydiary.soulfromhell.com.diary.ui.widgets.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class FullscreenGalleryActivity extends BaseActivity implements ImageGalleryView {
	/**
	 * Key for the parcelable entry, used in the launching intent, the saved state and the result
	 * intent alike.
	 */
	public static final String ARG_DIARY_ENTRY = ".FullscreenGalleryActivity.ARG_DIARY_ENTRY";
	/**
	 * In saved state this key holds the page that was current when state was saved, not the
	 * original start index.
	 */
	public static final String ARG_START_INDEX = ".FullscreenGalleryActivity.ARG_START_INDEX";
	/**
	 * Filled by injection near the end of onCreate; it stays null when onCreate finishes early,
	 * which is why onDestroy checks it.
	 */
	GalleryPresenter presenter;

	private HackyViewPager viewPager;
	private LinearLayout bottomBar;
	private ImageButton deleteButton;
	private ImageButton addToGalleryButton;
	private View    emptyView;
	private Toolbar toolbar;

	private DiaryEntry           diaryEntry;
	private int                  startIndex = 0;
	private ImagePagerAdapter    adapter;
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// undone is one field shared by every snackbar, so it is cleared here; the new
			// deletion is then finalized on dismissal unless an undo runs.
			undone = false;
			// The position is captured so that undo can reinsert the image at the same index.
			final int position = viewPager.getCurrentItem();
			final ImageItem deletedItem = diaryEntry.getImages()
					.get(position);
			diaryEntry.getImages().remove(position);
			ImageItemDao.softDelete(deletedItem);
			// The list was changed in place, so after this notify getItemPosition returns
			// POSITION_NONE for the removed image's page and the pager drops that view.
			adapter.notifyDataSetChanged();
			viewPager.postInvalidate();
			// The first remaining image takes over the cover flag of a deleted cover image
			if (deletedItem.isCover()
					&& diaryEntry.getImages() != null
					&& diaryEntry.getImages().size() > 0) {
				// Example: deleting the cover c from [a, c, d] leaves [a, d]; a gets the cover
				// flag and is written back through insert.
				diaryEntry.getImages().get(0).setCover(true);
				ImageItemDao.insert(diaryEntry.getImages().get(0));
			}
			// The result is refreshed after every change, so the caller gets the current list
			// however the activity is closed.
			returnResultWithEntry();
			updateEmptyState();
			if (deletedItem != null) {
				Snackbar.make(viewPager, R.string.image_deleted_confirmation, Snackbar.LENGTH_LONG)
						.setAction(R.string.undo, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								undone = true;
								ImageItemDao.restore(deletedItem.getId());
								// A restored cover takes its flag back from the image that got it.
								if (deletedItem.isCover() && diaryEntry.getImages().size() > 0) {
									diaryEntry.getImages().get(0).setCover(false);
									ImageItemDao.insert(diaryEntry.getImages().get(0));
								}
								// The list is one shorter, so position is at most its size and add
								// accepts it.
								diaryEntry.getImages().add(position, deletedItem);
								adapter.notifyDataSetChanged();
								viewPager.setCurrentItem(position, true);
								returnResultWithEntry();
								updateEmptyState();
							}
						})
						.setCallback(new Snackbar.Callback() {
							@Override
							public void onDismissed(Snackbar snackbar, int event) {
								super.onDismissed(snackbar, event);
								// Without undo the item and its file are removed for good
								if (deletedItem != null && !undone) {
									ImageItemDao.delete(deletedItem);
									updateEmptyState();
									// The file is removed off the main thread; any failure is
									// logged with the path and reported rather than thrown.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												File imageFileToDelete = new File(deletedItem.getPath());
												if (imageFileToDelete.exists()) {
													imageFileToDelete.delete();
												}
											} catch (Exception e) {
												e.printStackTrace();
												Crashlytics.log(deletedItem.getPath());
												DiaryApplication.getInstance()
														.getSettingsComponent()
														.reportException(e);
											}
										}
									}).start();

								}
							}
						})
						.show();
			}
		}
	};
	/**
	 * Set by the undo action and read when the snackbar is dismissed.
	 */
	private boolean              undone     = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, so the night mode is in place before
		// any view is inflated.
		DiaryApplication.getInstance().applyNightMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_gallery);
		setupToolbar();
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		deleteButton = (ImageButton) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(deleteClickListener);
		addToGalleryButton = (ImageButton) findViewById(R.id.btn_add_to_gallery);
		addToGalleryButton.setOnClickListener(addToGalleryClickListener);
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		emptyView = findViewById(R.id.empty_view);

		// A null bundle means a fresh launch that reads the intent; otherwise the bundle written
		// by saveStateToBundle is used.
		if (savedInstanceState == null) {
			if (getIntent().hasExtra(ARG_DIARY_ENTRY)) {
				diaryEntry = getIntent().getParcelableExtra(ARG_DIARY_ENTRY);
			}
			startIndex = getIntent().getIntExtra(ARG_START_INDEX, 0);
			Crashlytics.log(Log.INFO,
					"FullscreenGalleryActivity",
					"Open activity: " + (getIntent() != null && getIntent()
							.getExtras() != null ? getIntent().getExtras()
							.keySet()
							.toString() : "no params"));
		} else {
			if (savedInstanceState.containsKey(ARG_DIARY_ENTRY)) {
				diaryEntry = savedInstanceState.getParcelable(ARG_DIARY_ENTRY);
				startIndex = savedInstanceState.getInt(ARG_START_INDEX, 0);
				// The deletes made before recreation are handed back by this instance too.
				returnResultWithEntry();
				Crashlytics.log(Log.INFO,
						"FullscreenGalleryActivity",
						"Restore instance state");
			}
		}
		// With no entry from either source the activity finishes and returns before the adapter,
		// injection and attachView run.
		if (diaryEntry == null) {
			finish();
			DiaryApplication.getInstance().getSettingsComponent().reportException(new Throwable(
					"FullscreenGalleryActivity opened with null diary entry"));
			return;
		}

		adapter = new ImagePagerAdapter(diaryEntry.getImages(), this);
		viewPager.setAdapter(adapter);
		// Posting defers the jump until after the adapter is set and the pager has handled its
		// pending work; a start index of 0 leaves the first page showing.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(startIndex);
			}
		});

		// Injection must come before attachView, which dereferences presenter.
		DaggerGalleryComponent.builder()
				.appComponent(DiaryApplication.getInstance().getAppComponent())
				.build()
				.inject(this);
		presenter.attachView(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation only finishes; any result has already been set by
				// returnResultWithEntry.
				finish();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	public void onDestroy() {
		if (presenter != null) {
			presenter.detachView();
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		// Both overloads write the same two keys, so either save path restores the same way.
		saveStateToBundle(outState);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveStateToBundle(outState);
		super.onSaveInstanceState(outState);
	}

	private void saveStateToBundle(Bundle outState) {
		outState.putParcelable(ARG_DIARY_ENTRY, diaryEntry);
		// Saving the current page under the start-index key makes a recreated activity reopen on
		// the same image.
		outState.putInt(ARG_START_INDEX, viewPager.getCurrentItem());
	}

	private void returnResultWithEntry() {
		Intent intent = new Intent();
		// The whole entry goes back with its current image list; each call replaces the previous
		// result.
		intent.putExtra(ARG_DIARY_ENTRY, diaryEntry);
		setResult(RESULT_OK, intent);
	}

	private void updateEmptyState() {
		// The bottom bar holds the delete and add-to-gallery buttons, so it is hidden and the
		// empty view shown when no image is left to act on.
		if (diaryEntry != null && diaryEntry.getImages() != null && diaryEntry.getImages().size() > 0) {
			bottomBar.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Each page is a view tagged with its ImageItem; the tag is how pages are matched to list
	 * positions after the list changes.
	 */
	static class ImagePagerAdapter extends PagerAdapter {
		private List<ImageItem> images = new ArrayList<ImageItem>(5);
		private Activity        activity;

		public ImagePagerAdapter(List<ImageItem> images, Activity context) {
			// The list passed in replaces the initial one and is the caller's own list, so changes
			// made there show up after notifyDataSetChanged.
			this.images = images;
			activity = context;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return images != null ? images.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPageView(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			ImageItem viewTag = ((ImageItem) ((View) object).getTag());
			// Example: after b is removed from [a, b, c], the page tagged c reports 1 and the page
			// tagged b reports POSITION_NONE, so it is destroyed.
			int indexOfItem = images.indexOf(viewTag);
			return indexOfItem < 0 ? POSITION_NONE : indexOfItem;
		}

		public View createPageView(ViewGroup container, int position) {
			ViewGroup rootView = (ViewGroup) LayoutInflater.from(activity)
					.inflate(R.layout.list_item_fullscreen_gallery, container, false);
			PhotoView image = (PhotoView) rootView.findViewById(R.id.photo_view);

			// Glide loads the image from its file path into the zoomable PhotoView.
			Glide.with(activity)
					.load(images.get(position).getPath())
					.into(image);
			container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// This tag is what getItemPosition reads back.
			rootView.setTag(images.get(position));
			return rootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the root view itself, so identity
			// comparison is enough.
			return view == object;
		}
	}

	@Override
	public void showAddedToGalleryMessage() {
		Toast.makeText(this, "Added to gallery", Toast.LENGTH_SHORT).show();
	}

	private View.OnClickListener addToGalleryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The image under the current page is handed to the presenter, which does the work of
			// adding it to the gallery.
			int currentItemPosition = viewPager.getCurrentItem();
			final ImageItem imageItem = diaryEntry.getImages()
					.get(currentItemPosition);
			presenter.addToGallery(imageItem);
		}
	};
}
