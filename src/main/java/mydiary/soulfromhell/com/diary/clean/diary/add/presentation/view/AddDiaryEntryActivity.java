/*
 * Activity that creates or edits one diary entry and hands each change, save and delete to the
 * presenter, which answers through the view callbacks (showEntry, showDate, showTime,
 * showDescription, showAddress, showWeather, addImage, closeEntry). onCreate gets the entry from
 * saved state, from the intent, or by asking the presenter to create one, and updateUIFromModel
 * pushes it into the views. The diaryEntry field is the shared state that every click handler,
 * picker callback, activity result and presenter callback reads or replaces. Leaving by back, up
 * arrow or the home item all go through closeOrSave, which either starts a save or finishes at
 * once.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.wdullaer.materialdatetimepicker.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.calvivo.emoji.EmojiconTextView;
import com.calvivo.emoji.icons.Emojicon;
import com.calvivo.emoji.icons.LegacyMood;
import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.soulfromhell.mydiary.R;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryEntryContract.AddDiaryEntryPresenter;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryEntryContract.AddDiaryEntryView;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity;
import mydiary.soulfromhell.com.diary.di.components.DaggerAddDiaryEntryComponent;
import mydiary.soulfromhell.com.diary.helper.AnalyticsHelper;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.repository.AppPreferences;
import mydiary.soulfromhell.com.diary.ui.adapter.ImagePagerAdapter;
import mydiary.soulfromhell.com.diary.ui.adapter.TagAdapter;
import mydiary.soulfromhell.com.diary.ui.diary.MoodAdapter;
import mydiary.soulfromhell.com.diary.ui.gallery.ImageGridActivity;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.GridAutofitLayoutManager;
import mydiary.soulfromhell.com.diary.util.PermissionUtil;
import mydiary.soulfromhell.com.diary.util.UIUtils;
import mydiary.soulfromhell.com.diary.weather.WeatherController;

/**
 * Screen to create or edit one diary entry. On a new entry it fills in location, address and
 * weather, and it saves the entry (through its presenter) when the user leaves the screen.
 */
public class AddDiaryEntryActivity extends AppCompatActivity implements AddDiaryEntryView, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Key used for the intent extra carrying an entry to edit, for the saved instance state, and
     * for the entry returned in the result intent by closeEntry.
     */
    public static final String ARG_DIARY_ENTRY = "ui.diary.ARG_DIARY_ENTRY";
    /**
     * Key used only in the saved instance state, to restore whether the screen was opened to
     * create a new entry.
     */
    public static final String ARG_IS_CREATING_NEW_ENTRY = "ui.diary.ARG_IS_CREATING_NEW_ENTRY";
    /**
     * The entry being edited. It is set in onCreate from saved state or the intent, and replaced
     * wholesale whenever showEntry is called, so handlers always act on the latest instance.
     */
    private DiaryEntry diaryEntry;
    private Toolbar mToolbar;
    private TextInputLayout mtilTitle;
    private TextInputLayout mtilContent;
    private EditText mTitle;
    private EditText mContent;
    private EmojiconTextView mMood;

    private AdView mBannerAd;

    private LinearLayout mEntryDate;

    private TextView mEntryDateDayOfMonth;
    private TextView mEntryDateWeekday;
    private TextView mEntryDateMonthYear;
    private TextView mEntryTime;

    /**
     * Built in onCreate before setupUI, which attaches it to the weather_wrapper layout. It is fed
     * from the stored entry and from fresh lookups.
     */
    private WeatherController mWeatherController;
    /**
     * False when the entry came from the intent, true when a new one is created, and otherwise
     * restored from saved state. It is written out in onSaveInstanceState.
     */
    private boolean mIsCreatingNewEntry;

    private ViewPager mHeaderImages;
    private ImagePagerAdapter mImagePagerAdapter;
    private TagAdapter mTagAdapter;

    /**
     * Not private because Dagger field injection fills it in onCreate. It must be set before any
     * presenter call.
     */
    AddDiaryEntryPresenter presenter;

    /**
     * Tapping the date block opens the date picker, whose answer arrives in onDateSet.
     */
    private View.OnClickListener onPickDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showDatePicker();
        }
    };

    /**
     * Tapping the time opens the time picker, whose answer arrives in onTimeSet.
     */
    private View.OnClickListener onPickTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showTimePicker();
        }
    };

    /**
     * Tapping a header image opens the image grid, the same as the images menu item.
     */
    private View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showImageGrid();
        }
    };

    /**
     * A deleted chip is removed through the presenter, and then the chips are redrawn from
     * diaryEntry's list, so the display follows what the entry holds afterwards.
     */
    private TagAdapter.OnTagDeleteListener onTagDeleteListener = new TagAdapter.OnTagDeleteListener() {
        @Override
        public void onTagDelete(Chip chip) {
            presenter.removeTag(diaryEntry, (Tag) chip);
            showTags(diaryEntry.getTags());
        }
    };

    /**
     * Routes the toolbar's up arrow to closeOrSave, so it saves the same way the back button does.
     */
    private View.OnClickListener onNavigationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeOrSave();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: injection and attachView come before any presenter call, setupUI looks up
        // the views before updateUIFromModel uses them, and setupMood needs mMood from setupUI.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diary_entry);
        DaggerAddDiaryEntryComponent.builder()
                .appComponent(DiaryApplication.getInstance().getAppComponent())
                .build()
                .inject(this);
        presenter.attachView(this);
        mWeatherController = new WeatherController();
        setupUI();
        setupAds();
        setupMood();

        // The entry is looked for in saved state first, then in the intent. If restored state
        // holds no entry, it falls through to the creation block below.
        if (savedInstanceState != null) {
            diaryEntry = savedInstanceState.getParcelable(ARG_DIARY_ENTRY);
            mIsCreatingNewEntry = savedInstanceState.getBoolean(ARG_IS_CREATING_NEW_ENTRY, false);

            if (diaryEntry != null)
                updateUIFromModel(diaryEntry);
        } else if (getIntent().getParcelableExtra(ARG_DIARY_ENTRY) != null) {
            mIsCreatingNewEntry = false;
            diaryEntry = getIntent().getParcelableExtra(ARG_DIARY_ENTRY);

            // Shown at once from the extra; the presenter then reloads the stored entry with its
            // tags and images.
            updateUIFromModel(diaryEntry);
            // This branch is for editing an existing entry, which is why mIsCreatingNewEntry was
            // set to false.
            presenter.loadEntry(diaryEntry);

            // Analytics
            Bundle analyticsParams = new Bundle();
            analyticsParams.putString("content_type", "diary");
            // The logged value is the content length in characters, so a 120-character text logs
            // 120.
            analyticsParams.putLong("value", diaryEntry.content().length());
            AnalyticsHelper.trackEvent("view_item", analyticsParams);
        }

        // Create new entry instance
        if (diaryEntry == null) {
            // Reached when neither saved state nor the intent gave an entry, including after a
            // recreation that saved a null entry.
            mIsCreatingNewEntry = true;
            // The presenter creates the entry and hands it back through showEntry.
            presenter.createNewEntry();
            // Force get location info, unless weather is switched off in the settings
            if (AppPreferences.isWeatherEnabled(this))
                requestLocation();

            //Analytics
            Bundle analyticsParams = new Bundle();
            analyticsParams.putString("content_type", "diary");
            AnalyticsHelper.trackEvent("create_item", analyticsParams);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_diary_entry, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled. Only the default branch defers to the superclass.
        boolean result = true;
        int id = item.getItemId();

        switch (id) {
            case R.id.action_delete:
                // The presenter deletes the entry and closes the screen through closeEntry.
                presenter.deleteEntry(diaryEntry);
                break;
            case android.R.id.home:
                closeOrSave();
                break;
            case R.id.action_tags:
                // Request code 103 is the one onActivityResult matches to read back the chosen
                // tags.
                startActivityForResult(AddTagActivity.newIntent(this, diaryEntry), 103);
                break;
            case R.id.action_camera:
                presenter.openCamera(this);
                break;
            case R.id.action_gallery:
                presenter.openGallery(this);
                break;
            case R.id.action_images:
                showImageGrid();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Sends the current entry to the image grid. Request code 104 makes onActivityResult take back
     * the edited image list.
     */
    private void showImageGrid() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra(".ImageGridActivity.ARG_DIARY_ENTRY", diaryEntry);
        startActivityForResult(intent, 104);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code are checked, so a cancelled tag or image
        // screen leaves the entry untouched and its data is never read.
        if (resultCode == RESULT_OK && requestCode == 103) {
            // Tags that are no longer chosen leave the entry (and storage, for a saved entry);
            // the chosen ones are linked when the entry is saved.
            List<Tag> chosen = AddTagActivity.getTags(data);
            // A copy is iterated so the loop is unaffected if removeTag changes the entry's own
            // list. For example, with tags 1, 2, 3 on the entry and 2, 3, 4 chosen, only tag 1 is
            // removed, and then the list becomes 2, 3, 4.
            for (Tag tag : new ArrayList<>(diaryEntry.getTags())) {
                if (!containsTag(chosen, tag))
                    presenter.removeTag(diaryEntry, tag);
            }
            diaryEntry.setTags(chosen);
            showTags(chosen);
        } else if (resultCode == RESULT_OK && requestCode == 104) {
            // The result is read under a different key from the one sent in showImageGrid. Its
            // whole image list replaces the entry's list.
            DiaryEntry entry = data.getParcelableExtra(".FullscreenGalleryActivity.ARG_DIARY_ENTRY");
            diaryEntry.setImages(entry.getImages());
            showImages(entry.getImages());
        }
    }

    /**
     * Tags match by id and not by equals, so a tag returned as a different object with the same id
     * counts as kept. Each lookup is a linear scan.
     */
    private static boolean containsTag(List<Tag> tags, Tag tag) {
        for (Tag t : tags) {
            if (t.getId() == tag.getId())
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        closeOrSave();
    }

    /**
     * Leaving the screen saves the entry when needed; the presenter then closes it through
     * closeEntry. Nothing to save closes it at once with RESULT_CANCELED.
     */
    private void closeOrSave() {
        // A true return means a save was started and finishing is left to closeEntry, so finish is
        // not reached here in that case.
        if (!saveOrUpdateEntryIfNeeded()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void closeEntry(DiaryEntry entry) {
        // Finishes with RESULT_OK and puts the entry under ARG_DIARY_ENTRY so the caller can read
        // the saved or deleted entry.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(AddDiaryEntryActivity.ARG_DIARY_ENTRY, entry);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onPause() {
        // The banner follows the activity lifecycle and is checked against null before each call.
        if (mBannerAd != null)
            mBannerAd.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBannerAd != null)
            mBannerAd.resume();
    }

    @Override
    public void onDestroy() {
        if (mBannerAd != null)
            mBannerAd.destroy();
        // The presenter is told before the superclass tears the activity down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The whole entry is kept, so parts that live only on diaryEntry (tags, images, mood,
        // weather, date, location) come back in onCreate's first branch.
        outState.putParcelable(ARG_DIARY_ENTRY, diaryEntry);
        outState.putBoolean(ARG_IS_CREATING_NEW_ENTRY, mIsCreatingNewEntry);
        super.onSaveInstanceState(outState);
    }

    private boolean saveOrUpdateEntryIfNeeded() {
        // Don't save empty new entries
        boolean saved = false;

        // Saves when the title or content has text, or when _id is 0 or more. With _id -1 and both
        // fields blank it returns false and nothing is stored. With _id 5 and both fields cleared
        // the entry is still saved.
        if (diaryEntry != null && (!TextUtils.isEmpty(mTitle.getText()) || !TextUtils.isEmpty(mContent.getText()) || diaryEntry._id() >= 0)) {
            // The typed text is copied into the entry before saving, because the fields are not
            // written to the model as the user types.
            updateEntryFromInput();

            // The save use case writes the location, the weather, the row, the images and the
            // tags, and the presenter then closes the screen through closeEntry.
            presenter.saveEntry(diaryEntry);

            // Analytics
            Bundle analyticsParams = new Bundle();
            analyticsParams.putString("content_type", "diary");
            analyticsParams.putLong("value", diaryEntry.content().length());
            AnalyticsHelper.trackEvent("save_item", analyticsParams);
            // Tells closeOrSave not to finish on its own.
            saved = true;
        }

        return saved;
    }

    /**
     * The title is set directly on the entry, while the description goes through the presenter.
     */
    private void updateEntryFromInput() {
        diaryEntry.setTitle(mTitle.getText().toString());
        presenter.setDescription(diaryEntry, mContent.getText().toString());
    }

    /**
     * Called on restore, for an entry from the intent, and from showEntry. updateMood reads the
     * diaryEntry field and not the argument, and in all three cases diaryEntry is already this
     * same entry.
     */
    private void updateUIFromModel(DiaryEntry entry) {
        mTitle.setText(entry.title());
        mContent.setText(entry.content());

        mWeatherController.setWeather(entry.weatherInfo());
        updateMood();
        updateUiDate(entry);
        showTags(entry.getTags());
        showImages(entry.getImages());
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar shows no title, only the up arrow and the menu.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(onNavigationOnClickListener);
    }

    private void setupUI() {
        setupToolbar();

        initDateAndTimeSection();
        mtilTitle = (TextInputLayout) findViewById(R.id.til_title);
        mtilContent = (TextInputLayout) findViewById(R.id.til_content);
        mTitle = (EditText) findViewById(R.id.et_title);
        mContent = (EditText) findViewById(R.id.et_content);
        mMood = (EmojiconTextView) findViewById(R.id.mood);

        mtilTitle.setErrorEnabled(true);
        mtilContent.setErrorEnabled(true);

        // mWeatherController must already exist here, which is why onCreate builds it before
        // calling setupUI.
        mWeatherController.setParent((LinearLayout) findViewById(R.id.weather_wrapper));

        mTagAdapter = new TagAdapter(this, onTagDeleteListener);
        ((ChipView) findViewById(R.id.tags)).setAdapter(mTagAdapter);
        mHeaderImages = (ViewPager) findViewById(R.id.header_images);
        // The pager starts empty. showImages swaps in the entry's images later and hides the pager
        // while there are none.
        mImagePagerAdapter = new ImagePagerAdapter(new ArrayList<ImageItem>(), this, onImageClickListener);
        mHeaderImages.setAdapter(mImagePagerAdapter);
    }

    private void setupAds() {
        mBannerAd = (AdView) findViewById(R.id.edit_diary_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        // The banner is requested once, when the screen is created.
        mBannerAd.loadAd(adRequest);
    }

    /**
     * Either location permission is enough for the presenter to look up the address and weather.
     * Without one, a rationale is shown when the system asks for one; otherwise the permission
     * dialog.
     */
    private void requestLocation() {
        if (PermissionUtil.hasSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtil.hasSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // With a permission already granted, the lookup starts at once without prompting.
            presenter.loadWeather();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showLocationRationale();
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // Both permissions are asked for in one request. Code 150 is what
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                150);
    }

    private void initDateAndTimeSection() {
        View dateTimeParent = findViewById(R.id.entry_date_time_parent);

        mEntryDate = (LinearLayout) findViewById(R.id.entry_date);
        mEntryTime = (TextView) findViewById(R.id.entry_time);

        mEntryDateDayOfMonth = (TextView) findViewById(R.id.entry_date_day_of_month);
        mEntryDateWeekday = (TextView) findViewById(R.id.entry_date_weekday);
        mEntryDateMonthYear = (TextView) findViewById(R.id.entry_date_month_year);

        // Posted so it runs after layout. Before layout, getHitRect would give an empty rectangle.
        dateTimeParent.post(new Runnable() {
            @Override
            public void run() {
                Rect delegateAreaTime = new Rect();

                // The hit rectangle for the time view
                mEntryTime.getHitRect(delegateAreaTime);

                // Pushing all four edges out by 8dp enlarges the area on every side. At a density
                // of 2 that is 16px.
                delegateAreaTime.left -= UIUtils.dpToPx(getApplicationContext(), 8);
                delegateAreaTime.top -= UIUtils.dpToPx(getApplicationContext(), 8);
                delegateAreaTime.right += UIUtils.dpToPx(getApplicationContext(), 8);
                delegateAreaTime.bottom += UIUtils.dpToPx(getApplicationContext(), 8);

                TouchDelegate touchDelegateTime = new TouchDelegate(delegateAreaTime, mEntryTime);

                // The delegate goes on the time view's direct parent, because getHitRect returns
                // the rectangle in that parent's coordinates.
                if (View.class.isInstance(mEntryTime.getParent())) {
                    ((View) mEntryTime.getParent()).setTouchDelegate(touchDelegateTime);
                }
            }
        });

        mEntryDate.setOnClickListener(onPickDateClickListener);
        mEntryTime.setOnClickListener(onPickTimeClickListener);
    }

    private void updateMood() {
        // With no mood set, the literal text "Mood" is shown as the placeholder.
        mMood.setText(diaryEntry.mood() == null ? "Mood" : diaryEntry.mood());
    }

    /**
     * The month follows the Calendar.MONTH numbering used to open the picker in showDatePicker.
     * The presenter applies the change and calls showDate.
     */
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        presenter.setDate(diaryEntry, year, monthOfYear, dayOfMonth);
    }

    /**
     * Hour, minute and second from the picker go to the presenter unchanged.
     */
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        presenter.setTime(diaryEntry, hourOfDay, minute, second);
    }

    private void showDatePicker() {
        // A fresh Calendar takes the entry's millis, so reading the picker's defaults cannot alter
        // diaryDate itself.
        Calendar diaryEntryDate = Calendar.getInstance();
        diaryEntryDate.setTimeInMillis(diaryEntry.diaryDate().getTimeInMillis());

        // The picker opens on the entry's current year, month and day, and reports back to this
        // activity through onDateSet.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                diaryEntryDate.get(Calendar.YEAR),
                diaryEntryDate.get(Calendar.MONTH),
                diaryEntryDate.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    private void showTimePicker() {
        Calendar diaryEntryDate = Calendar.getInstance();
        diaryEntryDate.setTimeInMillis(diaryEntry.diaryDate().getTimeInMillis());

        // The clock style follows the device's 24-hour setting, which updateUiDate also uses.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                this,
                diaryEntryDate.get(Calendar.HOUR_OF_DAY),
                diaryEntryDate.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(this)
        );
        timePickerDialog.show(getFragmentManager(), "TimePickerDialog");
    }

    private void setupMood() {
        mMood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts dp to pixels for the padding, so 8dp at a density of 2 is 16px on each
                // side.
                int dp8InPx = Utils.dpToPx(8.0F, getResources());
                GridAutofitLayoutManager lm = new GridAutofitLayoutManager(AddDiaryEntryActivity.this,
                        Utils.dpToPx(48.0F, getResources()));
                lm.setAutoMeasureEnabled(true);
                final MoodAdapter adapter = new MoodAdapter(LegacyMood.DATA);
                // The dialog opens with the entry's current mood already selected.
                adapter.setSelectedItem(Emojicon.fromChars(AddDiaryEntryActivity.this.diaryEntry.mood()));
                RecyclerView rv = new RecyclerView(AddDiaryEntryActivity.this);
                rv.setPadding(dp8InPx, dp8InPx, dp8InPx, dp8InPx);
                rv.setAdapter(adapter);
                rv.setLayoutManager(lm);

                MaterialDialog dialog = new MaterialDialog.Builder(AddDiaryEntryActivity.this)
                        .title(R.string.mood)
                        .customView(rv, false)
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                // Runs only on OK, so Cancel leaves the mood alone. OK with
                                // nothing selected clears the mood to null, which updateMood shows
                                // as "Mood".
                                Emojicon selectedEmoji = adapter.getSelectedItem();

                                if (selectedEmoji != null)
                                    diaryEntry.setMood(selectedEmoji.getEmoji());
                                else
                                    diaryEntry.setMood(null);

                                updateMood();
                            }
                        })
                        .build();

                dialog.show();

            }
        });
    }


    @Override
    public void showEntry(DiaryEntry entry) {
        // Replacing the field makes every later handler, save and result act on the presenter's
        // instance.
        diaryEntry = entry;
        updateUIFromModel(entry);
    }

    @Override
    public void showTime(Calendar date) {
        // The Calendar argument is ignored and the display is redrawn from diaryEntry's date.
        updateUiDate(diaryEntry);
    }

    @Override
    public void showDate(Calendar date) {
        // Like showTime, this redraws from diaryEntry and not from the argument.
        updateUiDate(diaryEntry);
    }

    @Override
    public void showDescription(String description) {
        // Only a changed text is set, so the cursor of the field being typed in stays put.
        if (!TextUtils.equals(mContent.getText(), description))
            mContent.setText(description);
    }

    @Override
    public void showTags(List<Tag> tags) {
        // The chip view follows the list handed in; tag deletions come back through
        // onTagDeleteListener.
        mTagAdapter.setChipList(tags);
    }

    /**
     * The images are shown in the header pager, which is hidden while there are none.
     */
    @Override
    public void showImages(List<ImageItem> images) {
        mImagePagerAdapter.setImages(images);
        // A null or empty list hides the pager. For example, 0 images sets GONE and 2 images sets
        // VISIBLE.
        mHeaderImages.setVisibility(images != null && images.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addImage(ImageItem image) {
        // Stored with the entry by the save use case.
        diaryEntry.getImages().add(image);
        // The image is appended to the entry's own list, and then the whole list is redrawn.
        showImages(diaryEntry.getImages());
    }

    @Override
    public void showWeather(WeatherInfo weatherInfo) {
        // Stored on the entry so it is saved with it and kept in the saved instance state.
        diaryEntry.setWeatherInfo(weatherInfo);
        mWeatherController.setWeather(weatherInfo);
    }

    private void showLocationRationale() {
        // The snackbar stays until the user acts on it, and its action asks for the permissions
        // again.
        Snackbar.make(findViewById(R.id.content_scroll), R.string.rationale_location, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.enable, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestLocationPermission();
                    }
                }).show();
    }

    @Override
    public void showAddress(Address address) {
        Location createdAtLocation;
        // An existing location object is reused, so only its address, date and coordinates are
        // overwritten.
        if (diaryEntry.createdAtLocation() == null) {
            createdAtLocation = new Location();
        } else {
            createdAtLocation = diaryEntry.createdAtLocation();
        }

        StringBuilder addressString = new StringBuilder();

        // The loop runs up to and including the max index and puts ", " between lines but not
        // after the last. Lines "A" and "B" (max index 1) become "A, B". A max index of -1 gives
        // an empty address.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            addressString.append(address.getAddressLine(i)).append(i < address.getMaxAddressLineIndex() ? ", " : "");
        }

        createdAtLocation.setAddress(addressString.toString());
        // The time stored is when the address arrived, not the entry's diary date.
        createdAtLocation.setDateCreated(Calendar.getInstance());
        createdAtLocation.setLatitude(address.getLatitude());
        createdAtLocation.setLongitude(address.getLongitude());

        diaryEntry.setCreatedAtLocation(createdAtLocation);
    }

    public void updateUiDate(DiaryEntry entry) {
        // A null diary date leaves the date and time views as they were.
        if (entry.diaryDate() != null) {
            DateFormat dateFormat = new DateFormat();
            mEntryDateDayOfMonth.setText(dateFormat.format("dd", entry.diaryDate()));
            mEntryDateWeekday.setText(dateFormat.format("EEEE", entry.diaryDate()));
            // The month and year, such as a three-letter month followed by the year, are
            // upper-cased after formatting.
            mEntryDateMonthYear.setText(dateFormat.format("MMM yyyy", entry.diaryDate()).toString().toUpperCase());

            // The same moment shows as 14:05 in 24-hour mode and as 02:05 PM otherwise.
            if (DateFormat.is24HourFormat(this))
                mEntryTime.setText(DateFormat.format("HH:mm", entry.diaryDate()));
            else
                mEntryTime.setText(DateFormat.format("hh:mm a", entry.diaryDate()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The address and weather are looked up only when this request code comes back with every
        // permission granted.
        if (requestCode == 150) {
            // The lookup starts only when every requested permission was granted. Denial leaves
            // the entry without weather or address.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                presenter.loadWeather();
            }
        } else {
            // Any other request code goes to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
