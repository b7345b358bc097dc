/*
 * Edits one note (its title, content, completed flag, date and time, and tag colour), then saves,
 * deletes or discards it. onCreate restores the note from saved state. Failing that, it loads the
 * note and its tag by the id in the launching intent. Otherwise it builds a new note dated now
 * with a tag colour of -1, logging a view or create event. The date and time pickers and the
 * colour chooser write straight into the note field, and saveNote copies in the text fields before
 * insert. Save returns the note with RESULT_OK, home returns RESULT_CANCELED, and delete removes
 * the note, its tag and its note-tag links in one transaction, then finishes.
 */
package mydiary.soulfromhell.com.diary.ui.notes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.CircleView;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.sqlbrite.BriteDatabase;
import com.soulfromhell.mydiary.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.calvivo.base.BaseActivity;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.repository.NoteEntryDao;
import mydiary.soulfromhell.com.diary.util.ScreenUtils;

/**
 * Activity to add/edit a note.
 */
public class EditNoteActivity extends BaseActivity
        implements ColorChooserDialog.ColorCallback,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Opens the date picker; the chosen day arrives in onDateSet, which writes it into the note.
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDatePicker();
        }
    };

    /**
     * Opens the time picker; the chosen time arrives in onTimeSet.
     */
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTimePicker();
        }
    };

    /**
     * Asks for confirmation first; only the positive button removes anything.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new MaterialDialog.Builder(EditNoteActivity.this)
                    .title(R.string.delete_note)
                    .positiveText(R.string.action_delete)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();

                            // delete data
                            BriteDatabase.Transaction transaction = DatabaseHelper.getBriteDatabase().newTransaction();
                            // The three deletes share one transaction: markSuccessful runs only if
                            // none of them throws, and end() in the finally block then commits all
                            // three or rolls them all back.
                            try {
                                DatabaseHelper.getBriteDatabase()
                                        .delete("Notes",
                                                "_id=?",
                                                new String[]{String.valueOf(note.getId())});

                                // A note without a tag has no Tags row to delete, but its note-tag
                                // links are still removed, matched by note id.
                                if (note.getTag() != null) {
                                    DatabaseHelper.getBriteDatabase()
                                            .delete("Tags",
                                                    "_id=?",
                                                    new String[]{String.valueOf(note.getTag().getId())});
                                }

                                DatabaseHelper.getBriteDatabase()
                                        .delete("NoteTags",
                                                "noteId=?",
                                                new String[]{String.valueOf(note.getId())});
                                transaction.markSuccessful();
                            } finally {
                                transaction.end();

                                // Finishing inside finally closes the screen even when a delete
                                // throws; this path sets no result.
                                EditNoteActivity.this.finish();
                            }
                        }
                    })
                    .show();
        }
    };

    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The chooser offers only the colours from the colors_material array, with no custom
            // input; the choice arrives in onColorSelection.
            ColorChooserDialog.Builder builder
                    = new ColorChooserDialog.Builder(EditNoteActivity.this, R.string.color)
                    .titleSub(R.string.color)
                    .customColors(getResources().getIntArray(R.array.colors_material), null)
                    .doneButton(R.string.md_done_label)
                    .cancelButton(R.string.md_cancel_label)
                    .backButton(R.string.md_back_label)
                    .dynamicButtonColor(false)
                    .allowUserColorInput(false)
                    .accentMode(false);

            // Preselects the note's current tag colour when both the tag and its colour are set.
            if (note.getTag() != null && note.getTag().getColor() != null) {
                builder.preselect(note.getTag().getColor());
            }

            builder.show(EditNoteActivity.this);
        }
    };

    private CircleView colorCircle;

    private LinearLayout dateLayout;

    private TextView dayOfMonthText;

    private TextView weekdayText;

    private TextView monthYearText;

    private TextView timeText;

    /**
     * The one note being edited; the pickers, the colour chooser, save and delete all read or
     * change this same object.
     */
    private NoteEntry note;

    private Toolbar toolbar;

    private EditText titleEdit;

    private EditText contentEdit;

    private CheckBox completedCheck;

    private ImageButton deleteButton;

    private LinearLayout colorWrapper;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);

        // Views are bound before the note is read, because bindNote and updateDateDisplay write
        // into them.
        setupViews();
        setupAds();

        // Saved state takes priority over the intent, so edits made before a recreate are kept;
        // the bundle holds the whole note, while the intent extra holds only its id.
        if (savedInstanceState != null) {
            note = savedInstanceState.getParcelable("ui.notes.ARG_DIARY_ENTRY");

            if (note != null) {
                bindNote(note);
            }
        } else if (getIntent().hasExtra("ui.notes.ARG_DIARY_ENTRY")) {
            note = NoteEntryDao.getNote(getIntent().getExtras()
                    .getLong("ui.notes.ARG_DIARY_ENTRY"));
            // The tag is loaded separately by note id and attached before binding, so the colour
            // circle shows it.
            note.setTag(NoteEntryDao.getTag(note.getId()));
            bindNote(note);

            // View item logging
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "note");
            // Only the length of the content is logged, not the text itself.
            bundle.putLong("value", note.getContent().length());
            DiaryApplication.getInstance().getSettingsComponent()
                    .logEvent("view_item", bundle);
        }

        // Reached for a new note, or when the saved state held no note. Only the date views are
        // updated, since the text fields start empty and the circle already shows -1.
        if (note == null) {
            note = new NoteEntry();
            note.setTag(new Tag());
            note.setDate(Calendar.getInstance());
            note.setModifiedDate(Calendar.getInstance());
            // -1 matches the colour setupViews paints the circle with, so a new note's circle and
            // tag agree.
            note.getTag().setColor(-1);
            note.getTag().setDate(Calendar.getInstance());
            updateDateDisplay(note);

            // Create item logging
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "note");
            DiaryApplication.getInstance().getSettingsComponent()
                    .logEvent("create_item", bundle);
        }
    }

    /**
     * Keeps the note (with its id, colour and date) across a recreate, under the key onCreate reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ui.notes.ARG_DIARY_ENTRY", note);
    }

    @Override
    public void onPause() {
        // The banner follows the activity lifecycle: it is paused here, resumed in onResume and
        // released in onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home discards the edits: nothing is saved and the caller gets RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED);
                finish();
                result = true;
                break;
            case R.id.action_save:
                // saveNote runs before the note goes into the result, so the caller receives the
                // saved fields.
                saveNote();

                Intent intent = new Intent();
                intent.putExtra("ui.notes.ARG_DIARY_ENTRY", note);
                setResult(Activity.RESULT_OK, intent);

                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void saveNote() {
        // Copies the text and checkbox into the note; the date, time and colour were already
        // written by the picker and chooser callbacks.
        note.setTitle(titleEdit.getText().toString());
        note.setContent(contentEdit.getText().toString());
        note.setCompleted(completedCheck.isChecked());
        note.setModifiedDate(Calendar.getInstance());

        // New and existing notes both go through NoteEntryDao.insert.
        NoteEntryDao.insert(note);
    }

    private void bindNote(final NoteEntry note) {
        titleEdit.setText(note.getTitle());
        contentEdit.setText(note.getContent());

        // isCompleted is boxed; when it is null, the checkbox keeps its current state.
        if (note.isCompleted() != null) {
            completedCheck.setChecked(note.isCompleted());
        }

        updateDateDisplay(note);

        if (note.getTag() != null) {
            // A tag with no colour shows -1, the same as the default circle.
            colorCircle.setBackgroundColor(
                    note.getTag().getColor() != null ? note.getTag().getColor() : -1);
        }
    }

    private void setupAds() {
        adView = (AdView) findViewById(R.id.edit_note_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
    }

    private void setupViews() {
        setupToolbar();
        setupDateViews();

        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        completedCheck = (CheckBox) findViewById(R.id.is_completed);
        deleteButton = (ImageButton) findViewById(R.id.note_delete);
        colorWrapper = (LinearLayout) findViewById(R.id.note_color_wrapper);
        colorCircle = (CircleView) findViewById(R.id.color);
        // Starts at -1, so a note without a tag still shows a defined colour.
        colorCircle.setBackgroundColor(-1);

        deleteButton.setOnClickListener(deleteClickListener);
        colorWrapper.setOnClickListener(colorClickListener);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title is hidden and the navigation icon replaced; onOptionsItemSelected treats a
        // press on it as a cancel.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_clear_24dp);
    }

    private void setupDateViews() {
        final View parentView = findViewById(R.id.entry_date_time_parent);

        dateLayout = (LinearLayout) findViewById(R.id.entry_date);
        timeText = (TextView) findViewById(R.id.entry_time);
        dayOfMonthText = (TextView) findViewById(R.id.entry_date_day_of_month);
        weekdayText = (TextView) findViewById(R.id.entry_date_weekday);
        monthYearText = (TextView) findViewById(R.id.entry_date_month_year);

        // Enlarge the touch area of the time label
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                timeText.getHitRect(rect);

                // Example: where 8dp is 24 px, each edge grows by 24 px, so a 100 x 40 label gets
                // a 148 x 88 touch area.
                rect.left -= ScreenUtils.dpToPx(getApplicationContext(), 8);
                rect.top -= ScreenUtils.dpToPx(getApplicationContext(), 8);
                rect.right += ScreenUtils.dpToPx(getApplicationContext(), 8);
                rect.bottom += ScreenUtils.dpToPx(getApplicationContext(), 8);

                TouchDelegate touchDelegate = new TouchDelegate(rect, timeText);

                // The delegate goes on the direct parent, because the hit rect is in the parent's
                // coordinates.
                if (View.class.isInstance(timeText.getParent())) {
                    ((View) timeText.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

        dateLayout.setOnClickListener(dateClickListener);
        timeText.setOnClickListener(timeClickListener);
    }

    public void updateDateDisplay(NoteEntry note) {
        // With no date, nothing is written and the labels keep their previous text.
        if (note.getDate() != null) {
            new DateFormat();

            dayOfMonthText.setText(DateFormat.format("dd", note.getDate()));
            weekdayText.setText(DateFormat.format("EEEE", note.getDate()));

            final CharSequence date = DateFormat.format("MMM yyyy", note.getDate());
            // The month and year text is upper-cased after formatting.
            monthYearText.setText(date.toString().toUpperCase());

            // The time follows the device's 12 or 24 hour setting, and showTimePicker uses the
            // same setting.
            if (DateFormat.is24HourFormat(this)) {
                timeText.setText(DateFormat.format("HH:mm", note.getDate()));
            } else {
                timeText.setText(DateFormat.format("hh:mm a", note.getDate()));
            }
        }
    }

    private void showDatePicker() {
        // The picker is seeded from a copy of the note's date; the note itself changes only when
        // onDateSet runs.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(note.getDate().getTimeInMillis());
        DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show(getFragmentManager(), "DatePickerDialog");
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(note.getDate().getTimeInMillis());
        // The 24-hour flag matches the one updateDateDisplay checks, so the picker and the label
        // show time the same way.
        TimePickerDialog.newInstance(
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(this)
        ).show(getFragmentManager(), "TimePickerDialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields change; the hour and minute already set are kept. monthOfYear goes
        // straight into Calendar.MONTH, the same field the picker was opened with.
        note.getDate().set(Calendar.YEAR, year);
        note.getDate().set(Calendar.MONTH, monthOfYear);
        note.getDate().set(Calendar.DAY_OF_MONTH, dayOfMonth);

        updateDateDisplay(note);
    }

    @Override
    public void onTimeSet(final TimePickerDialog view, final int hourOfDay, final int minute, final int second) {
        // Seconds from the picker are ignored, and the day is kept.
        note.getDate().set(Calendar.HOUR_OF_DAY, hourOfDay);
        note.getDate().set(Calendar.MINUTE, minute);

        updateDateDisplay(note);
    }

    @Override
    public void onColorSelection(final ColorChooserDialog dialog, final int selectedColor) {
        colorCircle.setBackgroundColor(selectedColor);

        // A note without a tag gets a new one here, so the chosen colour has somewhere to be
        // stored.
        if (note.getTag() == null) {
            note.setTag(new Tag());
        }

        note.getTag().setColor(selectedColor);
    }

    /**
     * Closing the chooser without a choice leaves the note and the circle unchanged.
     */
    @Override
    public void onColorChooserDismissed(final ColorChooserDialog dialog) {
    }
}
