/*
 * Reads the password row of the old "data" database and copies its diary, notes and tasks tables
 * into the current schema. Along the way it turns the old positional codes for mood, weather and
 * task color into current values. Legacy tables are read through LegacyDbHelper, and migrateData
 * writes to the database it is handed. The static helpers do the code translations and can also be
 * called on their own. migrateData reports each table's outcome to analytics and ends by marking
 * the migration done in PrefsManager, which it also does at once when no old database file exists.
 */
package mydiary.soulfromhell.com.diary.database.legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.calvivo.emoji.icons.Emojicon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.soulfromhell.mydiary.R;
import mydiary.soulfromhell.com.diary.helper.AnalyticsHelper;
import mydiary.soulfromhell.com.diary.manager.PrefsManager;
import mydiary.soulfromhell.com.diary.storage.legacy.LegacyDbHelper;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;

public class LegacyPasswordStore {
    private static LegacyPasswordStore instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards. The class
     * holds no other state.
     */
    public static LegacyPasswordStore getInstance() {
        if (instance == null) {
            instance = new LegacyPasswordStore();
        }
        return instance;
    }

    /**
     * Returns the "password" column of the first row of "passwords". It returns null when the
     * "data" database file is absent, when the query gives no cursor, or when the table has no
     * rows. The cursor is closed before returning.
     */
    public String getPassword(Context ctx) {
        String _pass = null;

        if (doesDatabaseExist(ctx, "data")) {
            Cursor c = LegacyDbHelper.getDatabase(ctx).query(
                    "passwords",
                    null, null, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    _pass = c.getString(c.getColumnIndex("password"));
                }
                c.close();
            }
        }

        return _pass;
    }

    /**
     * Reads the "squest" column of the first "passwords" row, or returns null when there is none.
     * It queries directly, without the file check that getPassword makes.
     */
    public String getSecretQuestion(Context ctx) {
        String _question = null;

        Cursor c = LegacyDbHelper.getDatabase(ctx).query(
                "passwords",
                null, null, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                _question = c.getString(c.getColumnIndex("squest"));
            }
            c.close();
        }

        return _question;
    }

    /**
     * Reads the "sansw" column of the first "passwords" row the same way, returning null for an
     * empty table.
     */
    public String getSecretQuestionAnswer(Context ctx) {
        String _answer = null;

        Cursor c = LegacyDbHelper.getDatabase(ctx).query(
                "passwords",
                null, null, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                _answer = c.getString(c.getColumnIndex("sansw"));
            }
            c.close();
        }

        return _answer;
    }

    public void migrateData(Context ctx, SQLiteDatabase db) {
        // Without the "data" file there is nothing to copy, so the migration is marked done at
        // once and nothing is written.
        if (!doesDatabaseExist(ctx, "data")) {
            PrefsManager.setDataMigrated(ctx, true);
            return;
        }
        // Old rows keep the date and the time as separate strings in these two formats, and each
        // row combines them. Example: "05.03.2015" and "14:30" give 5 March 2015, 14:30:00.000.
        // Unparsable or null text throws inside the row's try, and that row is skipped.
        SimpleDateFormat dfDate = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");

        // Migrate diary entries.
        Cursor c = LegacyDbHelper.getDatabase(ctx).query(
                "diary",
                null, null, null, null, null, null);
        if (c != null) {
            try {
                int columnIndexTitle = c.getColumnIndex("title");
                int columnIndexEntry = c.getColumnIndex("entry");
                int columnIndexDate = c.getColumnIndex("date");
                int columnIndexDay = c.getColumnIndex("day");
                int columnIndexTime = c.getColumnIndex("time");
                int columnIndexMood = c.getColumnIndex("mood");
                int columnIndexWeather = c.getColumnIndex("weather");

                // The two Calendars are reused for every row. setTime replaces all fields of date,
                // and only hour and minute are then taken from time.
                Calendar date = Calendar.getInstance();
                Calendar time = Calendar.getInstance();
                while (c.moveToNext()) {
                    try {
                        DiaryEntry entry = new DiaryEntry();

                        entry.setTitle(c.getString(columnIndexTitle));
                        entry.setContent(c.getString(columnIndexEntry));
                        // getMood returns null for a position past the end of its table, so such a
                        // row is stored with a null mood rather than skipped.
                        entry.setMood(getMood(c.getInt(columnIndexMood)));

                        date.setTime(dfDate.parse(c.getString(columnIndexDate)));
                        time.setTime(dfTime.parse(c.getString(columnIndexTime)));
                        date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                        date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

                        // The diary date has to be set before getWeather runs, because getWeather
                        // derives the weather date, sunrise and sunset from it.
                        entry.setCreatedAt(date);
                        entry.setDiaryDate(date);

                        WeatherInfo _weather = getWeather(entry, c.getInt(columnIndexWeather));
                        // The weather row is inserted first so that its row id can be stored on
                        // the entry as weatherInfoId before the entry is inserted.
                        _weather.setId(db.insert("WeatherInfo", null, _weather.asContentValues()));
                        entry.setWeatherInfoId(_weather._id());

                        db.insert("DiaryEntries", null, entry.asContentValues());
                    } catch (Exception e) {
                        // A row that cannot be converted is skipped, and the next rows are copied.
                        e.printStackTrace();
                    }
                }

                // The event is reported as a success even when single rows were skipped. Its value
                // is the cursor's total row count, skipped rows included.
                Bundle _analyticsParams = new Bundle();
                _analyticsParams.putString("content_type", "diary");
                _analyticsParams.putString("value", String.valueOf(c.getCount()));
                _analyticsParams.putString("success", Boolean.toString(true));
                AnalyticsHelper.trackEvent("migrate_data", _analyticsParams);
            } catch (Exception e) {
                // Reached only when an exception escapes the row loop. Entries inserted before
                // that point stay in the new database.
                e.printStackTrace();

                Bundle _analyticsParams = new Bundle();
                _analyticsParams.putString("content_type", "diary");
                _analyticsParams.putString("value", String.valueOf(c.getCount()));
                _analyticsParams.putString("success", Boolean.toString(false));
                AnalyticsHelper.trackEvent("migrate_data", _analyticsParams);
            } finally {
                c.close();
            }
        }

        // Migrate notes
        Cursor cNotes = LegacyDbHelper.getDatabase(ctx).query(
                "notes",
                null, null, null, null, null, null);
        if (cNotes != null) {
            try {
                int columnIndexTitle = cNotes.getColumnIndex("title");
                int columnIndexNote = cNotes.getColumnIndex("note");
                int columnIndexDate = cNotes.getColumnIndex("date");
                int columnIndexTime = cNotes.getColumnIndex("time");

                Calendar date = Calendar.getInstance();
                Calendar time = Calendar.getInstance();
                while (cNotes.moveToNext()) {
                    try {
                        NoteEntry ne = new NoteEntry();

                        ne.setTitle(cNotes.getString(columnIndexTitle));
                        ne.setContent(cNotes.getString(columnIndexNote));
                        ne.setCompleted(false);

                        date.setTime(dfDate.parse(cNotes.getString(columnIndexDate)));
                        time.setTime(dfTime.parse(cNotes.getString(columnIndexTime)));
                        date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                        date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));

                        ne.setNoteDate(date);
                        ne.setCreatedAt(date);

                        // Each note gets a white tag of its own, created at the note's date. Tags
                        // are never looked up or shared between notes.
                        Tag t = new Tag();
                        t.setDateCreated(date);
                        t.setColor(ContextCompat.getColor(ctx, R.color.md_500_white));
                        ne.setTag(t);

                        // Notes and Tags are inserted before NoteTags because the link row needs
                        // both new row ids.
                        long _taskRowId = db.insert("Notes", null, ne.asContentValues());
                        long _tagRowId = db.insert("Tags", null, t.asContentValues());
                        ContentValues _cv = new ContentValues();
                        _cv.put("noteId", _taskRowId);
                        _cv.put("tagId", _tagRowId);
                        db.insert("NoteTags", null, _cv);
                    } catch (Exception e) {
                        // A row that cannot be converted is skipped, and the next rows are copied.
                        e.printStackTrace();
                    }
                }

                // Reported in the same way as the diary entries, under content type "note".
                Bundle _analyticsParams = new Bundle();
                _analyticsParams.putString("content_type", "note");
                _analyticsParams.putString("value", String.valueOf(cNotes.getCount()));
                _analyticsParams.putString("success", Boolean.toString(true));
                AnalyticsHelper.trackEvent("migrate_data", _analyticsParams);
            } catch (Exception e) {
                e.printStackTrace();

                Bundle _analyticsParams = new Bundle();
                _analyticsParams.putString("content_type", "note");
                _analyticsParams.putString("value", String.valueOf(cNotes.getCount()));
                _analyticsParams.putString("success", Boolean.toString(false));
                AnalyticsHelper.trackEvent("migrate_data", _analyticsParams);
            } finally {
                cNotes.close();
            }
        }

        // Migrate tasks
        Cursor cTasks = LegacyDbHelper.getDatabase(ctx).query(
                "tasks",
                null, null, null, null, null, null);
        if (cTasks != null) {
            try {
                int columnIndexTitle = cTasks.getColumnIndex("title");
                int columnIndexNote = cTasks.getColumnIndex("note");
                int columnIndexColor = cTasks.getColumnIndex("color");
                int columnIndexDate = cTasks.getColumnIndex("due_date");
                int columnIndexTime = cTasks.getColumnIndex("start_time");

                Calendar date = Calendar.getInstance();
                Calendar time = Calendar.getInstance();
                while (cTasks.moveToNext()) {
                    try {
                        NoteEntry ne = new NoteEntry();

                        ne.setTitle(cTasks.getString(columnIndexTitle));
                        ne.setContent(cTasks.getString(columnIndexNote));
                        ne.setCompleted(false);

                        // A task may lack a due date or a start time. An empty date uses the
                        // current moment, and an empty time sets hour and minute to 0. Example:
                        // with both empty at 15:42:07, the task gets today at 00:00:07, because
                        // seconds and milliseconds still come from the current time.
                        String _date = cTasks.getString(columnIndexDate);
                        String _time = cTasks.getString(columnIndexTime);
                        if (!TextUtils.isEmpty(_date)) {
                            date.setTime(dfDate.parse(_date));
                        } else {
                            date.setTimeInMillis(System.currentTimeMillis());
                        }
                        if (!TextUtils.isEmpty(_time)) {
                            time.setTime(dfTime.parse(_time));
                            date.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                            date.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                        } else {
                            date.set(Calendar.HOUR_OF_DAY, 0);
                            date.set(Calendar.MINUTE, 0);
                        }

                        ne.setNoteDate(date);
                        ne.setCreatedAt(date);

                        // The old color is stored as a position. getNewColor turns it into a color
                        // int, giving white for any unknown position.
                        int _legacyColorPos = cTasks.getInt(columnIndexColor);

                        Tag t = new Tag();
                        t.setDateCreated(date);
                        t.setColor(getNewColor(ctx, _legacyColorPos));
                        ne.setTag(t);

                        long _taskRowId = db.insert("Notes", null, ne.asContentValues());
                        long _tagRowId = db.insert("Tags", null, t.asContentValues());
                        ContentValues _cv = new ContentValues();
                        _cv.put("noteId", _taskRowId);
                        _cv.put("tagId", _tagRowId);
                        db.insert("NoteTags", null, _cv);
                    } catch (Exception e) {
                        // A row that cannot be converted is skipped, and the next rows are copied.
                        e.printStackTrace();
                    }
                }

                Bundle _analyticsParams = new Bundle();
                _analyticsParams.putString("content_type", "task");
                _analyticsParams.putString("value", String.valueOf(cTasks.getCount()));
                _analyticsParams.putString("success", Boolean.toString(true));
                AnalyticsHelper.trackEvent("migrate_data", _analyticsParams);
            } catch (Exception e) {
                e.printStackTrace();

                Bundle _analyticsParams = new Bundle();
                _analyticsParams.putString("content_type", "task");
                _analyticsParams.putString("value", String.valueOf(cTasks.getCount()));
                _analyticsParams.putString("success", Boolean.toString(false));
                AnalyticsHelper.trackEvent("migrate_data", _analyticsParams);
            } finally {
                cTasks.close();
            }
        }

        // Reached however many tables or rows failed, so every run that gets this far is marked
        // migrated. The closing event carries only a success flag.
        PrefsManager.setDataMigrated(ctx, true);

        Bundle _analyticsParams = new Bundle();
        _analyticsParams.putString("success", Boolean.toString(true));
        AnalyticsHelper.trackEvent("migrate_data", _analyticsParams);
    }


    @ColorInt
    public static int getNewColor(Context ctx, int legacyColorPos) {
        int color;
        switch (legacyColorPos) {
            case 0:
                color = ContextCompat.getColor(ctx, R.color.md_500_white);
                break;
            case 1:
                color = ContextCompat.getColor(ctx, R.color.md_500_purple);
                break;
            case 2:
                color = ContextCompat.getColor(ctx, R.color.md_500_pink);
                break;
            case 3:
                color = ContextCompat.getColor(ctx, R.color.md_500_red);
                break;
            case 4:
                color = ContextCompat.getColor(ctx, R.color.md_500_orange);
                break;
            case 5:
                color = ContextCompat.getColor(ctx, R.color.md_500_yellow);
                break;
            case 6:
                color = ContextCompat.getColor(ctx, R.color.md_500_green);
                break;
            case 7:
                color = ContextCompat.getColor(ctx, R.color.md_500_blue);
                break;
            default:
                color = ContextCompat.getColor(ctx, R.color.md_500_white);
                break;
        }
        return color;
    }

    /**
     * Builds a WeatherInfo on the entry's diary date, with a condition name from the table below
     * and a condition id from the switch. Sunrise is fixed at 06:30 and sunset at 20:00 of that
     * day. weatherPos must lie between 0 and 10: any other value throws
     * ArrayIndexOutOfBoundsException at the name lookup, and migrateData then skips the row.
     */
    public static WeatherInfo getWeather(DiaryEntry entry, int weatherPos) {
        final String[] weatherConditionNames = new String[] {
                "sunny",
                "moon",
                "eclipse",
                "clear night",
                "sunny with clouds",
                "cloudy",
                "fog",
                "cloudy",
                "rain",
                "snow",
                "storm"
        };

        WeatherInfo _info = new WeatherInfo();
        // The date is a clone, so the hour changes made in the switch affect only the weather's
        // date and not the entry's. Example: position 1 on an entry at 14:30 gives a weather date
        // of 21:30 the same day, since the minute is kept.
        _info.setDate((Calendar) entry.diaryDate().clone());
        _info.setMainCondition(weatherConditionNames[weatherPos]);
        Calendar _sunrise = Calendar.getInstance();
        _sunrise.setTimeInMillis(entry.diaryDate().getTimeInMillis());
        _sunrise.set(Calendar.HOUR_OF_DAY, 6);
        _sunrise.set(Calendar.MINUTE, 30);
        _info.setSunrise(_sunrise);

        Calendar _sunset = Calendar.getInstance();
        _sunset.setTimeInMillis(entry.diaryDate().getTimeInMillis());
        _sunset.set(Calendar.HOUR_OF_DAY, 20);
        _sunset.set(Calendar.MINUTE, 0);
        _info.setSunset(_sunset);

        // Positions 5 and 7 share the name "cloudy" and the condition id, but only 5 moves the
        // weather's date to hour 21. Positions 1 to 3 move it to hour 21 as well.
        switch (weatherPos) {
            case 0: // sunny
                _info.setConditionId(800); // clear sky
                break;
            case 1: // moon
                _info.setConditionId(800); // clear sky
                _info.date().set(Calendar.HOUR_OF_DAY, 21);
                break;
            case 2: // eclipse
                _info.setConditionId(800); // clear sky
                _info.date().set(Calendar.HOUR_OF_DAY, 21);
                break;
            case 3: // clear night
                _info.setConditionId(800); // clear sky
                _info.date().set(Calendar.HOUR_OF_DAY, 21);
                break;
            case 4: // sunny with clouds
                _info.setConditionId(801); // few clouds
                break;
            case 5: // cloudy
                _info.setConditionId(802); // scattered clouds
                _info.date().set(Calendar.HOUR_OF_DAY, 21);
                break;
            case 6: // fog
                _info.setConditionId(741); // fog
                break;
            case 7: // cloudy
                _info.setConditionId(802); // scattered clouds
                break;
            case 8: // rain
                _info.setConditionId(500); // light rain
                break;
            case 9: // snow
                _info.setConditionId(601); // snow
                break;
            case 10: // storm
                _info.setConditionId(211); // thunderstorm
                break;
        }

        return _info;
    }

    /**
     * Only checks that the file exists under the app's database directory; the database is not
     * opened.
     */
    public static boolean doesDatabaseExist(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * Old moods were stored as positions in this table of 31 emojis, and the result is the chosen
     * emoji's text.
     */
    public static String getMood(int legacyPosition) {
        Emojicon[] legacyEmojis = new Emojicon[] {
                Emojicon.fromCodePoint(0x1F600), // grinning
                Emojicon.fromCodePoint(0x1F610), // neutral
                Emojicon.fromCodePoint(0x1F47D), // alien
                Emojicon.fromCodePoint(0x1F495), // two hearts
                Emojicon.fromCodePoint(0x1F624), // steam from nose
                Emojicon.fromCodePoint(0x1F61F), // worry
                Emojicon.fromCodePoint(0x1F914), // thinking
                Emojicon.fromCodePoint(0x1F632), // astonished
                Emojicon.fromCodePoint(0x1F620), // angry
                Emojicon.fromCodePoint(0x1F912), // ill face
                Emojicon.fromCodePoint(0x1F60F), // smirk
                Emojicon.fromCodePoint(0x1F611), // expressionless
                Emojicon.fromCodePoint(0x1F62D), // cry
                Emojicon.fromCodePoint(0x1F498), // heart with arrow
                Emojicon.fromCodePoint(0x1F628), // fear
                Emojicon.fromCodePoint(0x1F910), // zip mouth
                Emojicon.fromCodePoint(0x1F467), // girl cute
                Emojicon.fromCodePoint(0x1F4B0), // money bag
                Emojicon.fromCodePoint(0x1F60B), // smiling & licking off food
                Emojicon.fromCodePoint(0x1F606), // smiling + laughing
                Emojicon.fromCodePoint(0x1F642), // smiling cute
                Emojicon.fromCodePoint(0x1F494), // broken heart
                Emojicon.fromCodePoint(0x1F608), // smiling devil
                Emojicon.fromCodePoint(0x1F619), // kissing
                Emojicon.fromCodePoint(0x1F622), // frown shed a tear
                Emojicon.fromCodePoint(0x1F913), // nerd
                Emojicon.fromCodePoint(0x1F633), // flushed
                Emojicon.fromCodePoint(0x1F62E), // open mouth
                Emojicon.fromCodePoint(0x1F615), // confused
                Emojicon.fromCodePoint(0x1F621), // pouting
                Emojicon.fromChar((char) 0x270C), // victory
        };
        // Positions 0 to 30 return an emoji and positions of 31 or more return null. A negative
        // position throws ArrayIndexOutOfBoundsException.
        return legacyPosition < legacyEmojis.length ? legacyEmojis[legacyPosition].getEmoji() : null;
    }
}
