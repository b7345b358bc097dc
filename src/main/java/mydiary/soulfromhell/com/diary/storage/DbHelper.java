/*
 * Opens one shared SQLite database file, Diary.db, and hands it out both as a plain SQLiteDatabase
 * and wrapped in a SqlBrite BriteDatabase whose queries run on the Rx io scheduler. The static
 * getters lazily create, under the class lock, the helper, a writable database, the SqlBrite
 * instance and then the Brite wrapper, in that order. On first creation the seven-table schema is
 * built in one transaction, together with a one-time migration of older data unless preferences
 * say it already ran.
 */
package mydiary.soulfromhell.com.diary.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import com.squareup.sqldelight.ColumnAdapter;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.manager.PrefsManager;
import mydiary.soulfromhell.com.diary.database.legacy.LegacyPasswordStore;
import mydiary.soulfromhell.com.diary.storage.types.CalendarTypeAdapter;

import rx.schedulers.Schedulers;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Shared converter between Calendar values and Long column values.
     */
    public static final ColumnAdapter<Calendar, Long> CALENDAR_ADAPTER = new CalendarTypeAdapter();
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which currently changes nothing.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "Diary.db";

    
    /**
     * These statics hold one instance each for every caller; newInstances fills them in on first
     * use.
     */
    private static DbHelper mInstance = null;
    private static SQLiteDatabase mDatabase = null;

    private static SqlBrite mSqlBrite = null;
    private static BriteDatabase mBriteDatabase = null;

    public static synchronized DbHelper getDbHelper(Context aCtx) {
        newInstances(aCtx);

        return mInstance;
    }

    /**
     * Returns the writable database, reopening it first if an earlier caller closed it.
     */
    public static synchronized SQLiteDatabase getDatabase(Context aCtx) {
        newInstances(aCtx);

        return mDatabase;
    }

    public static synchronized SqlBrite getSqlBrite() {
        if (mSqlBrite == null) {
            mSqlBrite = SqlBrite.create(new SqlBrite.Logger() {
                @Override
                public void log(String message) {
                    Log.d("Database", message);
                }
            });
        }
        return mSqlBrite;
    }

    /**
     * Relies on mSqlBrite and mInstance already being set, as newInstances guarantees by calling
     * getSqlBrite first; the wrapper is built once and reused.
     */
    public static synchronized BriteDatabase getBriteDatabase() {
        if (mBriteDatabase == null) {
            // Wrapping the helper makes reactive queries run on the io scheduler rather than the
            // calling thread.
            mBriteDatabase  = mSqlBrite.wrapDatabaseHelper(mInstance, Schedulers.io());
            mBriteDatabase.setLoggingEnabled(true);
        }
        return mBriteDatabase;
    }

    /**
     * Not synchronized itself; it is only called from the synchronized getters, so it runs under
     * the class lock.
     */
    private static void newInstances(Context aCtx) {
        if (mInstance == null) {
            // The application context is used so the long-lived singleton keeps no reference to a
            // shorter-lived context.
            mInstance = new DbHelper(aCtx.getApplicationContext());
        }

        // Covers both first use and a database that was closed after being handed out.
        if (mDatabase == null || mDatabase != null && !mDatabase.isOpen()) {
            // On the very first open of the file this call runs onCreate.
            mDatabase = mInstance.getWritableDatabase();
        }
        getSqlBrite();
        getBriteDatabase();
    }


    public DbHelper(Context aContext) {
        super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create all the tables inside an explicit transaction
        // in case something goes horribly wrong.
        db.beginTransaction();

        // Table creation and migration commit together; if either throws, setTransactionSuccessful
        // is skipped and endTransaction rolls everything back.
        try {
            final String[] tableCreateStatements = new String[]{
                    "CREATE TABLE Tags (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    name TEXT,\r\n    isDeleted INTEGER,\r\n    color INTEGER,\r\n    dateCreated INTEGER\r\n)",
                    "CREATE TABLE NoteTags (\r\n    noteId INTEGER NOT NULL,\r\n    tagId INTEGER NOT NULL,\r\n    PRIMARY KEY (noteId, tagId)\r\n)",
                    "CREATE TABLE DiaryEntries (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    title TEXT,\r\n    content TEXT,\r\n    createdAt INTEGER,\r\n    modifiedAt INTEGER,\r\n    diaryDate INTEGER,\r\n    mood TEXT,\r\n    isFavourite INTEGER,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER,\r\n    weatherInfoId INTEGER ,\r\n    createdAtLocationId INTEGER ,\r\n    attachedLocationId INTEGER,\r\n    FOREIGN KEY(weatherInfoId) REFERENCES WeatherInfo(_id),\r\n    FOREIGN KEY(createdAtLocationId) REFERENCES Locations(_id),\r\n    FOREIGN KEY(attachedLocationId) REFERENCES Locations(_id)\r\n)",
                    "CREATE TABLE ImageItems (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    path TEXT,\r\n    description TEXT,\r\n    dateAdded INTEGER,\r\n    noteEntryId INTEGER,\r\n    diaryEntryId INTEGER,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER,\r\n    FOREIGN KEY(noteEntryId) REFERENCES Notes(_id),\r\n    FOREIGN KEY(diaryEntryId) REFERENCES DiaryEntries(_id)\r\n)",
                    "CREATE TABLE Locations (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    name TEXT,\r\n    address TEXT,\r\n    latitude REAL,\r\n    longitude REAL,\r\n    dateCreated INTEGER,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER\r\n)",
                    "CREATE TABLE Notes (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    title TEXT,\r\n    content TEXT,\r\n    createdAt INTEGER,\r\n    noteDate INTEGER,\r\n    isCompleted INTEGER DEFAULT 0,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER\r\n)",
                    "CREATE TABLE WeatherInfo (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT ,\r\n    date INTEGER,\r\n    mainCondition TEXT,\r\n    description TEXT,\r\n    iconId TEXT,\r\n    conditionId INTEGER,\r\n    temperature REAL,\r\n    sunrise INTEGER,\r\n    sunset INTEGER,\r\n    cloudiness REAL,\r\n    windSpeed REAL,\r\n    windDirection REAL\r\n)",
            };

            // SQLite accepts FOREIGN KEY clauses that name tables not yet created, so DiaryEntries
            // can come before Locations and WeatherInfo in this array.
            bulkExecuteStatements(db, tableCreateStatements);

            // migrate data from the old db to the new one.
            Context _cxt = DiaryApplication.get();
            // Runs only while the preference flag is unset; the migration writes through the same
            // db inside the open transaction.
            if (!PrefsManager.isDataMigrated(_cxt)) {
                LegacyPasswordStore.getInstance().migrateData(_cxt, db);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // executes each statement in order
    private void bulkExecuteStatements(SQLiteDatabase db, String[] statements) {
        for (String s : statements) {
            db.execSQL(s);
        }
    }

    /**
     * Uses the static mDatabase, so a getter must have run first; the where clause "1" matches
     * every row and makes delete return the number of rows removed.
     */
    public synchronized int deleteAllRecords(String tableName) {
        return mDatabase.delete(tableName, "1", null);
    }
}
