package mydiary.soulfromhell.com.diary.ui.diary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.os.ResultReceiver;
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
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.calvivo.emoji.EmojiconTextView;
import com.calvivo.emoji.icons.Emojicon;
import com.calvivo.emoji.icons.LegacyMood;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.R;
import mydiary.soulfromhell.com.diary.events.PermissionRationaleEvent;
import mydiary.soulfromhell.com.diary.helper.AnalyticsHelper;
import mydiary.soulfromhell.com.diary.helper.location.FetchAddressIntentService;
import mydiary.soulfromhell.com.diary.helper.location.LocationHelper;
import mydiary.soulfromhell.com.diary.helper.location.LocationUpdatedEvent;
import mydiary.soulfromhell.com.diary.manager.DiaryManager;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.GridAutofitLayoutManager;
import mydiary.soulfromhell.com.diary.util.PermissionUtil;
import mydiary.soulfromhell.com.diary.util.UIUtils;
import mydiary.soulfromhell.com.diary.weather.WeatherController;
import mydiary.soulfromhell.com.diary.weather.WeatherSyncHelper;
import mydiary.soulfromhell.com.diary.weather.WeatherUpdatedEvent;

/**
 * Screen to create or edit one diary entry. On a new entry it fills in location, address and
 * weather, and it saves the entry whenever the screen stops.
 */
public class AddDiaryEntryActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    public static final String ARG_DIARY_ENTRY = "ui.diary.ARG_DIARY_ENTRY";
    public static final String ARG_IS_CREATING_NEW_ENTRY = "ui.diary.ARG_IS_CREATING_NEW_ENTRY";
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

    private LocationHelper mLocationHelper;
    private WeatherController mWeatherController;
    private boolean mIsCreatingNewEntry;

    private View.OnClickListener onPickDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showDatePicker();
        }
    };

    private View.OnClickListener onPickTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showTimePicker();
        }
    };

    private View.OnClickListener onNavigationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddDiaryEntryActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diary_entry);
        // Created before setupUI, which hands it the weather container.
        mWeatherController = new WeatherController();
        setupUI();
        setupAds();
        // Runs after setupUI because it needs the mood view.
        setupMood();

        if (savedInstanceState != null) {
            diaryEntry = savedInstanceState.getParcelable(ARG_DIARY_ENTRY);
            mIsCreatingNewEntry = savedInstanceState.getBoolean(ARG_IS_CREATING_NEW_ENTRY, false);

            if (diaryEntry != null)
                updateUIFromModel(diaryEntry);
        } else if (getIntent().hasExtra(ARG_DIARY_ENTRY)) {
            mIsCreatingNewEntry = false;
            diaryEntry = DiaryManager.getDiaryEntry(getIntent().getExtras().getLong(ARG_DIARY_ENTRY));

            // Loading the linked weather and locations by id means a later save writes them back
            // under the same ids instead of making new rows.
            if (diaryEntry.weatherInfoId() != null)
                diaryEntry.setWeatherInfo(DiaryManager.getWeatherInfo(diaryEntry.weatherInfoId()));

            if (diaryEntry.attachedLocationId() != null)
                diaryEntry.setAttachedLocation(DiaryManager.getLocation(diaryEntry.attachedLocationId()));

            if (diaryEntry.createdAtLocationId() != null)
                diaryEntry.setCreatedAtLocation(DiaryManager.getLocation(diaryEntry.createdAtLocationId()));

            updateUIFromModel(diaryEntry);

            // Analytics
            Bundle analyticsParams = new Bundle();
            analyticsParams.putString("content_type", "diary");
            // The content length is reported as the value, so the content must not be null here.
            analyticsParams.putLong("value", diaryEntry.content().length());
            AnalyticsHelper.trackEvent("view_item", analyticsParams);
        }

        // Create new entry instance
        if (diaryEntry == null) {
            mIsCreatingNewEntry = true;
            diaryEntry = new DiaryEntry();
            diaryEntry.setDiaryDate(Calendar.getInstance());
            diaryEntry.setCreatedAt(Calendar.getInstance());
            updateUiDate(diaryEntry);
            // Register us for location updates
            EventBus.getDefault().register(this);
            // Force get location info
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
        boolean result = true;
        int id = item.getItemId();

        switch (id) {
            case R.id.action_delete:
                DiaryManager.deleteEntry(diaryEntry);
                // Clearing the field makes the save in onStop skip this entry, so a deleted entry
                // is not written back, and the caller gets RESULT_CANCELED.
                diaryEntry = null;
                finish();
                break;
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new entry is already registered in onCreate, so this check stops a second registration
        // when onStart follows it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

            // Only a new entry whose created-at location id is still below zero asks for a
            // location again after coming back to the foreground.
            if (mIsCreatingNewEntry && diaryEntry.createdAtLocationId() < 0) {
                requestLocation();
            }
        }
    }

    @Override
    public void onStop() {
        // Stops location updates when the screen is hidden.
        if (mLocationHelper != null)
            mLocationHelper.stopLocationUpdates();

        // Unregistered on every stop and registered again in onStart, so location and weather
        // events only arrive while the screen is visible.
        EventBus.getDefault().unregister(this);

        // This runs on every stop, not only on exit, so leaving the app or rotating the screen
        // also writes the entry and sets the result each time.
        if (saveOrUpdateEntryIfNeeded()) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(AddDiaryEntryActivity.ARG_DIARY_ENTRY, diaryEntry);
            setResult(RESULT_OK, returnIntent);
        } else
            setResult(RESULT_CANCELED);

        super.onStop();
    }

    @Override
    public void onPause() {
        // The banner is paused and resumed with the activity and destroyed with it.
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
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the unsaved entry and the new-entry flag across recreation. onCreate reads both
        // back.
        outState.putParcelable(ARG_DIARY_ENTRY, diaryEntry);
        outState.putBoolean(ARG_IS_CREATING_NEW_ENTRY, mIsCreatingNewEntry);
        super.onSaveInstanceState(outState);
    }

    private boolean saveOrUpdateEntryIfNeeded() {
        // Don't save empty new entries
        boolean saved = false;

        // Saves only when there is text or the entry already has an id of zero or more. A new
        // entry left blank is dropped, but an existing one is saved even when both fields are
        // cleared.
        if (diaryEntry != null && (!TextUtils.isEmpty(mTitle.getText()) || !TextUtils.isEmpty(mContent.getText()) || diaryEntry._id() >= 0)) {
            updateEntryFromInput();

            // The location and the weather are saved first so their new ids can be stored on the
            // entry before the entry itself is saved.
            if (diaryEntry.createdAtLocation() != null) {
                diaryEntry.createdAtLocation().setId(DiaryManager.saveLocation(diaryEntry.createdAtLocation()));
                diaryEntry.setCreatedAtLocationId(diaryEntry.createdAtLocation()._id());
            }

            if (diaryEntry.weatherInfo() != null) {
                diaryEntry.weatherInfo().setId(DiaryManager.saveWeatherInfo(diaryEntry.weatherInfo()));
                diaryEntry.setWeatherInfoId(diaryEntry.weatherInfo()._id());
            }

            diaryEntry.setId(DiaryManager.saveDiaryEntry(diaryEntry));

            // Analytics
            Bundle analyticsParams = new Bundle();
            analyticsParams.putString("content_type", "diary");
            analyticsParams.putLong("value", diaryEntry.content().length());
            AnalyticsHelper.trackEvent("save_item", analyticsParams);
            saved = true;
        }

        return saved;
    }

    private void updateEntryFromInput() {
        diaryEntry.setTitle(mTitle.getText().toString());
        diaryEntry.setContent(mContent.getText().toString());
    }

    private void updateUIFromModel(DiaryEntry entry) {
        mTitle.setText(entry.title());
        mContent.setText(entry.content());

        mWeatherController.setWeather(entry.weatherInfo());
        updateMood();
        updateUiDate(entry);
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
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

        mWeatherController.setParent((LinearLayout) findViewById(R.id.weather_wrapper));
    }

    private void setupAds() {
        mBannerAd = (AdView) findViewById(R.id.edit_diary_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mBannerAd.loadAd(adRequest);
    }

    private void requestLocation() {
        if (mLocationHelper == null)
            mLocationHelper = new LocationHelper(this);

        mLocationHelper.requestLocation();
    }

    private void initDateAndTimeSection() {
        View dateTimeParent = findViewById(R.id.entry_date_time_parent);

        mEntryDate = (LinearLayout) findViewById(R.id.entry_date);
        mEntryTime = (TextView) findViewById(R.id.entry_time);

        mEntryDateDayOfMonth = (TextView) findViewById(R.id.entry_date_day_of_month);
        mEntryDateWeekday = (TextView) findViewById(R.id.entry_date_weekday);
        mEntryDateMonthYear = (TextView) findViewById(R.id.entry_date_month_year);

        // Posted so the hit rectangle is read after layout. Before layout the view's bounds are
        // still empty.
        dateTimeParent.post(new Runnable() {
            @Override
            public void run() {
                Rect delegateAreaTime = new Rect();

                // The hit rectangle for the time view
                mEntryTime.getHitRect(delegateAreaTime);

                // Adding 8dp to all four edges keeps the area's size and moves it 8dp right and
                // down. At a density of 2 that is 16px.
                delegateAreaTime.left += UIUtils.dpToPx(getApplicationContext(), 8);
                delegateAreaTime.top += UIUtils.dpToPx(getApplicationContext(), 8);
                delegateAreaTime.right += UIUtils.dpToPx(getApplicationContext(), 8);
                delegateAreaTime.bottom += UIUtils.dpToPx(getApplicationContext(), 8);

                TouchDelegate touchDelegateTime = new TouchDelegate(delegateAreaTime, mEntryTime);

                // The delegate can only be set on a View parent.
                if (View.class.isInstance(mEntryTime.getParent())) {
                    ((View) mEntryTime.getParent()).setTouchDelegate(touchDelegateTime);
                }
            }
        });

        mEntryDate.setOnClickListener(onPickDateClickListener);
        mEntryTime.setOnClickListener(onPickTimeClickListener);
    }

    private void updateMood() {
        // "Mood" is shown as a placeholder when the entry has no mood.
        mMood.setText(diaryEntry.mood() == null ? "Mood" : diaryEntry.mood());
    }

    /**
     * The month goes straight into Calendar.MONTH because showDatePicker passes the same
     * zero-based value in. This changes the entry's own calendar in place.
     */
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        diaryEntry.diaryDate().set(Calendar.YEAR, year);
        diaryEntry.diaryDate().set(Calendar.MONTH, monthOfYear);
        diaryEntry.diaryDate().set(Calendar.DAY_OF_MONTH, dayOfMonth);

        updateUiDate(diaryEntry);
    }

    /**
     * Only the hour and minute change. Seconds and milliseconds keep their old values.
     */
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        diaryEntry.diaryDate().set(Calendar.HOUR_OF_DAY, hourOfDay);
        diaryEntry.diaryDate().set(Calendar.MINUTE, minute);

        updateUiDate(diaryEntry);
    }

    private void showDatePicker() {
        // A copy is made so reading fields for the picker does not touch the entry's calendar.
        Calendar diaryEntryDate = Calendar.getInstance();
        diaryEntryDate.setTimeInMillis(diaryEntry.diaryDate().getTimeInMillis());

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                diaryEntryDate.get(Calendar.YEAR),
                diaryEntryDate.get(Calendar.MONTH),
                diaryEntryDate.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    private void showTimePicker() {
        // A copy is made so the entry's calendar is only changed in onTimeSet.
        Calendar diaryEntryDate = Calendar.getInstance();
        diaryEntryDate.setTimeInMillis(diaryEntry.diaryDate().getTimeInMillis());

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
                int dp8InPx = Utils.dpToPx(8.0F, getResources());
                // Grid columns are sized to fit 48dp cells across the dialog width.
                GridAutofitLayoutManager lm = new GridAutofitLayoutManager(AddDiaryEntryActivity.this,
                        Utils.dpToPx(48.0F, getResources()));
                lm.setAutoMeasureEnabled(true);
                final MoodAdapter adapter = new MoodAdapter(LegacyMood.DATA);
                // Preselects the current mood so the dialog opens on the entry's mood.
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
                                // OK with nothing selected clears the mood. Cancel leaves it as it
                                // was.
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


    public void onEvent(LocationUpdatedEvent event) {
        // remove sticky
        EventBus.getDefault().removeStickyEvent(event);

        // Only the first fix is used. Updates stop here, and the address and weather lookups start
        // from this one location.
        if (event.getLastLocation() != null) {
            // disable location updates
            mLocationHelper.stopLocationUpdates();

            // save this info
            Location createdAtLocation;

            // An existing Location is reused so it keeps its id when saved again.
            if (diaryEntry.createdAtLocation() == null) {
                createdAtLocation = new Location();
            } else {
                createdAtLocation = diaryEntry.createdAtLocation();
            }

            createdAtLocation.setLatitude(event.getLastLocation().getLatitude());
            createdAtLocation.setLongitude(event.getLastLocation().getLongitude());

            diaryEntry.setCreatedAtLocation(createdAtLocation);

            // start reverse geocoder to address
            if (Geocoder.isPresent()) {
                Intent intent = new Intent(this, FetchAddressIntentService.class);
                // The receiver's Handler is bound to the looper of the thread running this method,
                // and the result is delivered there.
                intent.putExtra("mydiary.soulfromhell.com.diary.helper.location.RECEIVER", new AddressResultReceiver(new Handler()));
                intent.putExtra("mydiary.soulfromhell.com.diary.helper.location.LOCATION_DATA_EXTRA", event.getLastLocation());
                startService(intent);
            }

            // Request the current weather
            WeatherSyncHelper.getCurrentWeather(getApplicationContext(),
                    event.getLastLocation().getLatitude(),
                    event.getLastLocation().getLongitude());
        }
    }

    public void onEvent(WeatherUpdatedEvent event) {
        // remove sticky
        EventBus.getDefault().removeStickyEvent(event);

        // A null weather result leaves any earlier weather on the entry unchanged.
        if (event.getCurrentWeather() != null) {
            WeatherInfo weatherInfo = new WeatherInfo();

            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(event.getCurrentWeather().getDataReceivedTime());
            weatherInfo.setDate(date);

            // Each optional block of the response is copied only when present, so missing parts
            // stay at the WeatherInfo defaults.
            if (event.getCurrentWeather().getClouds() != null)
                weatherInfo.setCloudiness((float) event.getCurrentWeather().getClouds().getCloudiness());

            // Only the first condition in the list is kept. An empty list leaves the description,
            // icon and condition fields unset.
            if (event.getCurrentWeather().getWeatherCondition() != null && event.getCurrentWeather().getWeatherCondition().size() > 0) {
                weatherInfo.setDescription(event.getCurrentWeather().getWeatherCondition().get(0).getDescription());
                weatherInfo.setIconId(event.getCurrentWeather().getWeatherCondition().get(0).getIconId());
                weatherInfo.setMainCondition(event.getCurrentWeather().getWeatherCondition().get(0).getMainCondition());
                weatherInfo.setConditionId(event.getCurrentWeather().getWeatherCondition().get(0).getId());
            }

            if (event.getCurrentWeather().getSysInfo() != null) {
                Calendar sunrise = Calendar.getInstance();
                Calendar sunset = Calendar.getInstance();

                sunrise.setTimeInMillis(event.getCurrentWeather().getSysInfo().getSunrise());
                sunset.setTimeInMillis(event.getCurrentWeather().getSysInfo().getSunset());

                weatherInfo.setSunrise(sunrise);
                weatherInfo.setSunset(sunset);
            }

            if (event.getCurrentWeather().getMainData() != null) {
                weatherInfo.setTemperature(event.getCurrentWeather().getMainData().getCurrentTemp());
            }

            if (event.getCurrentWeather().getWindCondition() != null) {
                weatherInfo.setWindDirection(event.getCurrentWeather().getWindCondition().getDirection());
                weatherInfo.setWindSpeed(event.getCurrentWeather().getWindCondition().getSpeed());
            }

            diaryEntry.setWeatherInfo(weatherInfo);
            mWeatherController.setWeather(weatherInfo);
        }
    }

    public void onEvent(PermissionRationaleEvent event) {
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(event.getPermission())) {
            // Stays on screen until the user acts on it or dismisses it. The action asks for the
            // location permission again.
            Snackbar.make(findViewById(R.id.content_scroll), R.string.rationale_location, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.enable, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLocationHelper.requestLocationPermission();
                        }
                    }).show();
        }
    }

    @SuppressLint("ParcelCreator")
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // 0 signals a successfully resolved address
            if (resultCode == 0) {
                Address address = resultData.getParcelable("mydiary.soulfromhell.com.diary.helper.location.RESULT_DATA_KEY");
                Location createdAtLocation;
                if (diaryEntry.createdAtLocation() == null) {
                    createdAtLocation = new Location();
                } else {
                    createdAtLocation = diaryEntry.createdAtLocation();
                }

                StringBuilder addressString = new StringBuilder();

                // Joins every address line with ", ". For example, lines "A" and "B" give "A, B".
                // With no lines the max index is -1, so the loop does not run and the address is
                // empty.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressString.append(address.getAddressLine(i)).append(i < address.getMaxAddressLineIndex() ? ", " : "");
                }

                createdAtLocation.setAddress(addressString.toString());
                createdAtLocation.setDateCreated(Calendar.getInstance());
                // These overwrite the fix's coordinates with the ones the geocoder returned for
                // the address.
                createdAtLocation.setLatitude(address.getLatitude());
                createdAtLocation.setLongitude(address.getLongitude());

                diaryEntry.setCreatedAtLocation(createdAtLocation);
            }
        }
    }

    /**
     * Nothing changes when the entry has no date. The month and year line is upper-cased, and the
     * time follows the device's 12 or 24 hour setting.
     */
    public void updateUiDate(DiaryEntry entry) {
        if (entry.diaryDate() != null) {
            DateFormat dateFormat = new DateFormat();
            mEntryDateDayOfMonth.setText(dateFormat.format("dd", entry.diaryDate()));
            mEntryDateWeekday.setText(dateFormat.format("EEEE", entry.diaryDate()));
            mEntryDateMonthYear.setText(dateFormat.format("MMM yyyy", entry.diaryDate()).toString().toUpperCase());

            if (DateFormat.is24HourFormat(this))
                mEntryTime.setText(DateFormat.format("HH:mm", entry.diaryDate()));
            else
                mEntryTime.setText(DateFormat.format("hh:mm a", entry.diaryDate()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Location starts only when this request code comes back with every permission granted.
        // Denial leaves the helper unconnected.
        if (requestCode == 150) {
            if (PermissionUtil.verifyPermissions(grantResults)) {
                mLocationHelper.connect();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
