/*
 * Reads, writes and deletes diary entries and their weather and location rows through the shared
 * SQLBrite database from DatabaseHelper. Single-row lookups run a blocking query, map the first
 * row and return null when nothing matches. getAll instead returns an Observable that emits again
 * whenever the DiaryEntries table changes. Saves use CONFLICT_REPLACE, so a row with an existing
 * _id replaces the old row instead of failing.
 */
package mydiary.soulfromhell.com.diary.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;

import rx.Observable;

public class DiaryManager {

    public static long saveDiaryEntry(DiaryEntry entry) {
        long _rowId = DatabaseHelper.getBriteDatabase().insert("DiaryEntries", entry.asContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        // SQLite insert returns -1 on failure. The new id is written back only for unsaved
        // entries: an entry with id 0 that gets row 12 becomes id 12, while an entry with id 5
        // keeps 5.
        if (_rowId >= 0 && entry._id() <= 0) {
            entry.setId(_rowId);
        }
        return _rowId;
    }

    public static DiaryEntry getDiaryEntry(long diaryEntryId) {

        Cursor c = null;
        DiaryEntry entry = null;

        try {
            c = DatabaseHelper.getBriteDatabase().query("SELECT *\r\n  FROM DiaryEntries\r\n WHERE _id = ?", String
                    .valueOf(diaryEntryId));
            // The cursor is closed in finally even if mapping throws.
            if (c.moveToFirst()) {
                entry = DiaryEntry.MAPPER.map(c);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entry;
    }

    public static Observable<List<DiaryEntry>> getAll() {
        // The list is ordered newest first by diaryDate. Each row is mapped with MAPPER_FUNC, and
        // the list is emitted again after any write to DiaryEntries.
        return DatabaseHelper.getBriteDatabase().createQuery("DiaryEntries",
                "SELECT *\r\n  FROM DiaryEntries\r\nORDER BY diaryDate DESC")
                .mapToList(DiaryEntry.MAPPER_FUNC);
    }

    public static void deleteEntry(DiaryEntry entry) {
        // Both deletes share one transaction. If either one throws, markSuccessful is skipped and
        // end() rolls back both, so the weather row is never removed without its entry.
        BriteDatabase.Transaction transaction = DatabaseHelper.getBriteDatabase().newTransaction();
        try {
            if(entry.weatherInfoId()!=null) {
                DatabaseHelper.getBriteDatabase().delete("WeatherInfo", "_id = ?", String.valueOf(entry.weatherInfoId()));
            }
            DatabaseHelper.getBriteDatabase().delete("DiaryEntries", "_id = ?", String.valueOf(entry._id()));

            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    public static WeatherInfo getWeatherInfo(long weatherInfoId) {
        Cursor c = null;
        WeatherInfo entry = null;
        try {
            c = DatabaseHelper.getBriteDatabase().query("SELECT *\r\n  FROM WeatherInfo\r\n WHERE _id = ?", String.valueOf(weatherInfoId));
            if (c.moveToFirst()) {
                entry = WeatherInfo.MAPPER.map(c);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entry;
    }

    public static long saveWeatherInfo(WeatherInfo weatherInfo) {

        // Unlike saveDiaryEntry, the new id is not written back into the object, so callers must
        // use the returned row id, or -1 on failure.
        long _rowId = DatabaseHelper.getBriteDatabase().insert("WeatherInfo", weatherInfo.asContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        return _rowId;
    }

    public static Location getLocation(long locationId) {
        Cursor c = null;
        Location entry = null;
        try {
            c = DatabaseHelper.getBriteDatabase().query("SELECT *\r\n  FROM Locations\r\n WHERE _id = ?", String.valueOf(locationId));
            if (c.moveToFirst()) {
                entry = Location.MAPPER.map(c);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entry;
    }

    public static long saveLocation(Location location) {
        long _rowId = DatabaseHelper.getBriteDatabase().insert("Locations", location.asContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        return _rowId;
    }
}
