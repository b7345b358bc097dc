/*
 * Exports notes and diary entries to a JSON file on external storage and restores such files into
 * the SqlBrite database, reporting outcomes as sticky BackupEvents on the default EventBus.
 * onHandleIntent dispatches on the intent action to backupData or restoreData, while the static
 * restore method runs restoreData on the caller's thread and hands back the restoredContents field
 * it sets. A restore parses the file with Gson, optionally empties every table, then either saves
 * version 2 entries directly or converts version 1 legacy lists through restoreLegacyBackup. The
 * wipe and the saves run inside one BriteDatabase transaction that is marked successful only after
 * the last save returns.
 */
package mydiary.soulfromhell.com.diary.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.squareup.sqlbrite.BriteDatabase;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import com.soulfromhell.mydiary.R;
import mydiary.soulfromhell.com.diary.events.BackupEvent;
import mydiary.soulfromhell.com.diary.manager.DiaryManager;
import mydiary.soulfromhell.com.diary.manager.NoteManager;
import mydiary.soulfromhell.com.diary.model.Backup;
import mydiary.soulfromhell.com.diary.model.BackupFileContents;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.model.legacy.LegacyDiary;
import mydiary.soulfromhell.com.diary.model.legacy.LegacyNote;
import mydiary.soulfromhell.com.diary.model.legacy.LegacyTask;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.database.legacy.LegacyPasswordStore;
import mydiary.soulfromhell.com.diary.util.FileUtils;
import mydiary.soulfromhell.com.diary.weather.CalendarSerializer;

/**
 * Helper service for backups. Handles the database backup and restoration, by using JSON.
 */
public class BackupService extends IntentService {
    /**
     * Folder under the external storage root that backupData probes for name clashes;
     * FileUtils.writeToFile receives only the file name.
     */
    public static final String BACKUPS_DIR = "DiaryApp";
    //Second version of the backup - SqlBrite database
    private static final int BACKUP_VERSION = 2;
    /**
     * Passed to the IntentService constructor, which uses it to name its worker thread.
     */
    private static final String TAG = "BackupServiceIS";
    /**
     * Intent action that makes onHandleIntent call backupData.
     */
    public static final String ACTION_BACKUP_DATA = "BackupService.ACTION_BACKUP_DATA";
    /**
     * Intent action for a restore; it needs the ARG_BACKUP extra and may carry ARG_DO_MERGE.
     */
    public static final String ACTION_RESTORE_BACKUP = "BackupService.ACTION_RESTORE_BACKUP";
    /**
     * Boolean extra; when absent it reads as false, so the restore empties the tables first.
     */
    public static final String ARG_DO_MERGE = "BackupService.ARG_DO_MERGE";
    /**
     * Parcelable Backup extra; if it is missing, restoreData receives null and posts a failed
     * restore event.
     */
    public static final String ARG_BACKUP = "BackupService.ARG_BACKUP";
    /**
     * Prefix of generated file names, which follow the pattern DiaryApp_yyyy-MM-dd_HH:mm:ss.dr.
     */
    private static final String BACKUP_NAME = "DiaryApp";
    public static final String BACKUPS_DIR_LEGACY = "MyDiary";

    /**
     * Set by restoreData once the restore has been committed.
     */
    private BackupFileContents restoredContents;

    /**
     * restore also calls this directly to build an instance outside the service lifecycle.
     */
    public BackupService() {
        super(TAG);
    }

    /**
     * Runs the restore of ACTION_RESTORE_BACKUP on the calling thread (RestoreUseCase uses it) and
     * returns what was restored, the entries with their new ids, or null if the restore failed.
     * The BackupEvent is posted as for the service.
     */
    public static BackupFileContents restore(Context context, Backup backup, boolean merge) {
        BackupService service = new BackupService();
        // Gives the bare instance a base Context, so getApplicationContext works when
        // restoreLegacyBackup resolves colors.
        service.attachBaseContext(context);
        service.restoreData(backup, merge);
        // Stays null unless restoreData reached markSuccessful; the reason for a failure is only
        // visible in the posted event.
        return service.restoredContents;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String _action = intent.getAction();
        // Any action other than the two constants is ignored and posts no event.
        if (_action.equals(ACTION_BACKUP_DATA)) {
            backupData();
        } else if (_action.equals(ACTION_RESTORE_BACKUP)) {
            // A missing ARG_DO_MERGE defaults to false, which replaces all existing data.
            boolean _merge = intent.getBooleanExtra(ARG_DO_MERGE, false);
            Backup _backup = intent.getParcelableExtra(ARG_BACKUP);
            restoreData(_backup, _merge);
        }
    }

    //region ==== Database Backups ====

    /**
     * Exports the database to an external storage
     * directory as a JSON document
     */
    private void backupData() {
        BackupFileContents _backupFile = new BackupFileContents();
        // Written into the JSON so restoreData can choose between the version 2 path and the
        // legacy path.
        _backupFile.version = BACKUP_VERSION;
        // Stays null if the export fails; the name is only sent with the success event.
        String _filename = null;

        try {

            // Newest notes first; each note gets its tag attached through NoteManager.getNoteTag,
            // so the tag is serialized together with the note.
            Cursor _cursor = DatabaseHelper.getBriteDatabase().query("SELECT *\r\n  FROM Notes\r\nORDER BY noteDate DESC");
            if (_cursor != null) {
                List<NoteEntry> _notes = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    NoteEntry _noteEntry = NoteEntry.MAPPER.map(_cursor);
                    _noteEntry.setTag(NoteManager.getNoteTag(_noteEntry._id()));
                    _notes.add(_noteEntry);
                }

                // Closed before the variable is reused for the diary query.
                _cursor.close();

                _backupFile.noteEntries = _notes;
            }


            // Newest diary entries first; the weather and location rows each entry points to by id
            // are fetched and attached, so they are serialized with the entry and can be saved
            // again on restore.
            _cursor = DatabaseHelper.getBriteDatabase().query("SELECT *\r\n  FROM DiaryEntries\r\nORDER BY diaryDate DESC");
            if (_cursor != null) {
                List<DiaryEntry> _diaries = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    DiaryEntry _diaryEntry = DiaryEntry.MAPPER.map(_cursor);

                    // Each of the three references is optional; a null id leaves the matching
                    // object unset and it is simply absent from the JSON.
                    if (_diaryEntry.weatherInfoId() != null) {
                        _diaryEntry.setWeatherInfo(DiaryManager.getWeatherInfo(_diaryEntry.weatherInfoId()));
                    }
                    if (_diaryEntry.attachedLocationId() != null) {
                        _diaryEntry.setAttachedLocation(DiaryManager.getLocation(_diaryEntry.attachedLocationId()));
                    }
                    if (_diaryEntry.createdAtLocationId() != null) {
                        _diaryEntry.setCreatedAtLocation(DiaryManager.getLocation(_diaryEntry.createdAtLocationId()));
                    }

                    _diaries.add(_diaryEntry);
                }

                _cursor.close();

                _backupFile.diaryEntries = _diaries;
            }

            // Uses the same date pattern and Calendar adapter as the restore Gson, so written
            // values can be read back.
            GsonBuilder _builder = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .registerTypeAdapter(Calendar.class, new CalendarSerializer());

            // registerTypeAdapter binds an adapter to one exact type, so GregorianCalendar values
            // get their own serializer writing text in the same yyyy-MM-dd HH:mm:ss pattern; a
            // null calendar becomes a JSON null.
            JsonSerializer<GregorianCalendar> gregorianCalendarSerializer =
                    new JsonSerializer<GregorianCalendar>() {
                        public JsonElement serialize(GregorianCalendar src, Type typeOfSrc, JsonSerializationContext context) {
                            return src == null ? null : new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(src.getTime()));
                        }
                    };

            // Only @Expose fields are written, matching the filter the restore Gson applies when
            // reading.
            Gson _gson = _builder.registerTypeAdapter(GregorianCalendar.class, gregorianCalendarSerializer)
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            SimpleDateFormat _df = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
            // The timestamp has one-second resolution, so two backups within the same second would
            // collide without the loop below.
            _filename = BACKUP_NAME.concat("_").concat(_df.format(new Date())).concat(".dr");

            // Used only to check whether a file of the generated name already exists.
            String _path = Environment.getExternalStorageDirectory() + "/" + BACKUPS_DIR;

            //just in case we accidentally have a /DiaryApp/DiaryApp_{date}.dr, which already exists, then  check
            //for it and change filename, to avoid overwriting existing .dr files
            int i = 1;
            // Appends a counter after the seconds, e.g. DiaryApp_yyyy-MM-dd_HH:mm:ss1.dr, then 2,
            // until no such file exists; the time is reformatted on each pass, so the seconds part
            // may also advance.
            while (new File(_path, _filename).exists()) {
                _filename = BACKUP_NAME.concat("_").concat(_df.format(new Date())).
                        concat(String.valueOf(i)).
                        concat(".dr");
                i++;
            }

            //write the json into the backup file
            FileUtils.writeToFile(_gson.toJson(_backupFile), _filename);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // Any failure while querying, serializing or writing ends here with a failed event
            // that carries no file name.
            EventBus.getDefault().postSticky(new BackupEvent(false, BackupEvent.TYPE_CREATE_BACKUP, null));
            return;
        }

        // Sticky, so a subscriber that registers after the service finishes still receives the
        // result along with the generated file name.
        EventBus.getDefault().postSticky(new BackupEvent(true, BackupEvent.TYPE_CREATE_BACKUP, _filename));
    }

    /**
     * Imports the database from an external storage.
     *
     * @param backup the backup to import from
     */
    private void restoreData(Backup backup, boolean merge) {
        // A null backup is reported with no name, since there is none to give.
        if (backup == null) {
            EventBus.getDefault().postSticky(new BackupEvent(false, BackupEvent.TYPE_RESTORE_BACKUP, null));
            return;
        }

        // An empty path fails before any file access or database change.
        if (TextUtils.isEmpty(backup.getPath())) {
            EventBus.getDefault().postSticky(new BackupEvent(false, BackupEvent.TYPE_RESTORE_BACKUP, backup.getName()));
            return;
        }

        try {
            File _backupFile = new File(backup.getPath());
            String _fileData = FileUtils.readFile(_backupFile);

            // An empty file counts as a failure; nothing in the database has been touched yet.
            if (TextUtils.isEmpty(_fileData)) {
                EventBus.getDefault().postSticky(new BackupEvent(false, BackupEvent.TYPE_RESTORE_BACKUP, backup.getName()));
                return;
            }

            // Mirrors the export Gson's date pattern, Calendar adapter and @Expose filter, so the
            // fields written by backupData are the ones read here.
            Gson _gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .registerTypeAdapter(Calendar.class, new CalendarSerializer())
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Malformed JSON throws JsonParseException, which the outer catch reports;
            // whitespace-only text yields null.
            BackupFileContents _backupContents = _gson.fromJson(_fileData, BackupFileContents.class);

            if (_backupContents != null) {

                // The deletes below, and any saves made on this database within the transaction,
                // are committed only if markSuccessful is reached; any exception rolls them back
                // when t.end() runs.
                BriteDatabase.Transaction t = DatabaseHelper.getBriteDatabase().newTransaction();
                try {
                    // Replace mode empties every table before saving; in merge mode existing rows
                    // stay and the backup's entries are added to them.
                    if (!merge) {
                        //we don't want to merge data, so we delete everything and then re-save the entries from the backup
                        DatabaseHelper.getBriteDatabase().delete("DiaryTags", null);
                        DatabaseHelper.getBriteDatabase().delete("ImageItems", null);
                        DatabaseHelper.getBriteDatabase().delete("DiaryEntries", null);
                        DatabaseHelper.getBriteDatabase().delete("Locations", null);
                        DatabaseHelper.getBriteDatabase().delete("Notes", null);
                        DatabaseHelper.getBriteDatabase().delete("NoteTags", null);
                        DatabaseHelper.getBriteDatabase().delete("Tags", null);
                        DatabaseHelper.getBriteDatabase().delete("WeatherInfo", null);

                    }

                    //version 1 backups hold legacy entries, which have to be converted to the new format
                    if (_backupContents.version == 1) {
                        // Runs inside the same transaction; the IllegalStateException it rethrows
                        // on a bad entry reaches the catch below and fails the whole restore.
                        restoreLegacyBackup(_backupContents, backup.getName());
                    } else if (_backupContents.version == 2) {
                        //first we need to save location and weather information for the DiaryEntries
                        for (DiaryEntry diary : _backupContents.diaryEntries) {
                            // The entry stores only ids of its location and weather rows, so these
                            // are saved first: each id is set to -1, replaced by the id returned
                            // from the save, and then copied into the entry's reference field.
                            if (diary.createdAtLocation() != null) {
                                diary.createdAtLocation().setId(-1L);
                                diary.createdAtLocation().setId(DiaryManager.saveLocation(diary.createdAtLocation()));
                                diary.setCreatedAtLocationId(diary.createdAtLocation()._id());
                            }
                            if (diary.weatherInfo() != null) {
                                diary.weatherInfo().setId(-1L);
                                diary.weatherInfo().setId(DiaryManager.saveWeatherInfo(diary.weatherInfo()));
                                diary.setWeatherInfoId(diary.weatherInfo()._id());
                            }

                            // Diary entries get id -1 in both merge and replace mode, whereas
                            // notes below keep their ids unless merging.
                            diary.setId(-1L);
                            DiaryManager.saveDiaryEntry(diary);
                        }

                        //then notes
                        for (NoteEntry note : _backupContents.noteEntries) {
                            // In merge mode the note's id and its tag's id are reset to -1; in
                            // replace mode the ids from the file are passed to saveNote unchanged.
                            if (merge) {
                                note.setId(-1L);
                                if (note.tag() != null) {
                                    note.tag().setId(-1L);
                                }
                            }

                            NoteManager.saveNote(note);


                        }
                    } else {
                        // An unknown version restores nothing, so the wipe above is rolled back.
                        throw new IllegalStateException("Unknown backup version " + _backupContents.version);
                    }

                    // Reached only when every save above returned without throwing.
                    t.markSuccessful();
                    // Set only after markSuccessful, so restore() returns null for any failed or
                    // rolled-back run.
                    restoredContents = _backupContents;
                    EventBus.getDefault().postSticky(new BackupEvent(true, BackupEvent.TYPE_RESTORE_BACKUP, backup.getName()));
                } catch (Exception ex) {
                    // Any failure inside the transaction, including an unknown version or a legacy
                    // conversion error, is reported here, and the transaction is left unmarked.
                    ex.printStackTrace();
                    EventBus.getDefault().postSticky(new BackupEvent(false, BackupEvent.TYPE_RESTORE_BACKUP, backup.getName()));
                } finally {
                    // Ends the transaction in every case; without markSuccessful this also undoes
                    // the table wipe done in replace mode.
                    t.end();
                }


            }
        } catch (IOException | JsonParseException ex) {
            // This catch covers an IOException raised while reading the file and content that
            // is not valid JSON.
            ex.printStackTrace();
            EventBus.getDefault().postSticky(new BackupEvent(false, BackupEvent.TYPE_RESTORE_BACKUP, backup.getName()));
        }
    }

    /**
     * Helper function for restoring a legacy backup, converting the legacy objects
     * to the new format and saving them in the database.
     *
     * @param backup   The backup file to parse
     * @param filename The name of the file we're importing from
     */
    private void restoreLegacyBackup(BackupFileContents backup, String filename) {
        // Each legacy list is imported in its own try block. A failure is rethrown, so restoreData
        // rolls the whole restore back and reports it as failed.
        if (backup != null) {
            // Legacy records keep the date as dd.MM.yyyy and the time as HH:mm in separate
            // strings; text that does not match either pattern makes parse throw ParseException,
            // which fails the whole restore.
            SimpleDateFormat dfDate = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");

            // Each legacy list is optional and a null list is skipped, so a file may hold any mix
            // of diaries, notes and tasks.
            if (backup.legacyDiaryEntries != null) {
                Calendar date = Calendar.getInstance();
                Calendar time = Calendar.getInstance();

                try {
                    for (LegacyDiary d : backup.legacyDiaryEntries) {
                        DiaryEntry entry = new DiaryEntry();

                        entry.setTitle(d.title);
                        entry.setContent(d.entry);
                        entry.setMood(LegacyPasswordStore.getMood(d.mood));

                        // date starts at midnight of the parsed day and takes hour and minute from
                        // the parsed time, e.g. a dd.MM.yyyy date plus 14:30 gives that day at
                        // 14:30; seconds and milliseconds stay zero because both parses yield
                        // zero.
                        date.setTime(dfDate.parse(d.date));
                        time.setTime(dfTime.parse(d.time));
                        date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                        date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                        entry.setCreatedAt(date);
                        entry.setDiaryDate(date);

                        // A weather row is built for each legacy diary entry and saved before the
                        // entry, so its id can be stored on the entry.
                        WeatherInfo _weather = LegacyPasswordStore.getWeather(entry, d.weather);

                        _weather.setId(DiaryManager.saveWeatherInfo(_weather));
                        entry.setWeatherInfoId(_weather._id());

                        DiaryManager.saveDiaryEntry(entry);

                    }
                } catch (Exception ex) {
                    // Wraps the first failure with the file name; entries of this list already
                    // saved are left to restoreData's unmarked transaction.
                    throw new IllegalStateException("Legacy backup " + filename + " not restored", ex);
                }
            }

            if (backup.legacyNoteEntries != null) {

                try {

                    Calendar date = Calendar.getInstance();
                    Calendar time = Calendar.getInstance();

                    for (LegacyNote n : backup.legacyNoteEntries) {
                        NoteEntry ne = new NoteEntry();

                        ne.setTitle(n.title);
                        ne.setContent(n.entry);
                        // Legacy notes carry no completion state, so each one is imported as not
                        // completed.
                        ne.setCompleted(false);

                        date.setTime(dfDate.parse(n.date));
                        time.setTime(dfTime.parse(n.time));
                        date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                        date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                        ne.setNoteDate(date);
                        ne.setCreatedAt(date);

                        // Each imported note gets a new tag dated with the note and coloured with
                        // the md_500_white resource.
                        Tag t = new Tag();
                        t.setDateCreated(date);
                        // Needs a Context; when called through restore(), the one attached there
                        // supplies it.
                        t.setColor(ContextCompat.getColor(getApplicationContext(), R.color.md_500_white));

                        ne.setTag(t);

                        NoteManager.saveNote(ne);
                    }
                } catch (Exception ex) {
                    throw new IllegalStateException("Legacy backup " + filename + " not restored", ex);
                }

            }

            // Legacy tasks are also imported as notes, with the task's note text as content and
            // its colour position mapped into a tag.
            if (backup.legacyTaskEntries != null) {
                try {
                    Calendar date = Calendar.getInstance();
                    Calendar time = Calendar.getInstance();

                    for (LegacyTask t : backup.legacyTaskEntries) {
                        NoteEntry ne = new NoteEntry();

                        ne.setTitle(t.title);
                        ne.setContent(t.note);
                        ne.setCompleted(false);

                        // A missing due date falls back to the current moment.
                        if (!TextUtils.isEmpty(t.dueDate)) {
                            date.setTime(dfDate.parse(t.dueDate));
                        } else {
                            date.setTimeInMillis(System.currentTimeMillis());
                        }

                        // Without a start time the time of day becomes 00:00; when dueDate was
                        // empty as well, the seconds and milliseconds of the current time remain
                        // in either branch.
                        if (!TextUtils.isEmpty(t.startTime)) {
                            time.setTime(dfTime.parse(t.startTime));
                            date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                            date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                        } else {
                            date.set(Calendar.HOUR_OF_DAY, 0);
                            date.set(Calendar.MINUTE, 0);
                        }
                        ne.setNoteDate(date);

                        ne.setCreatedAt(date);

                        int _legacyColorPos = t.color;
                        Tag tag = new Tag();
                        tag.setDateCreated(date);
                        tag.setColor(LegacyPasswordStore.getNewColor(getApplicationContext(), _legacyColorPos));
                        ne.setTag(tag);
                        NoteManager.saveNote(ne);

                    }
                } catch (Exception ex) {
                    // Same wrapping as above, so a bad task fails the whole restore, including
                    // diaries and notes already saved in this call.
                    throw new IllegalStateException("Legacy backup " + filename + " not restored", ex);
                }
            }
        }
    }
    //endregion
}
