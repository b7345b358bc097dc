/*
 * Opens the diary's SQLite database as one shared helper, creates the schema on first open, runs
 * numbered upgrade scripts from the assets, and wraps the helper in a SqlBrite BriteDatabase for
 * reactive queries. getInstance calls init, which builds the helper from the application context,
 * opens a writable connection, and then builds SqlBrite and the BriteDatabase in that order.
 * Opening the connection is what makes the platform call onCreate or onUpgrade. The helper, the
 * connection and the SqlBrite objects are static fields shared by the DAOs, so getBriteDatabase
 * needs init to have run first.
 */
package mydiary.soulfromhell.com.diary.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import com.squareup.sqldelight.ColumnAdapter;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.database.converter.CalendarLongConverter;
import mydiary.soulfromhell.com.diary.database.legacy.LegacyPasswordStore;
import mydiary.soulfromhell.com.diary.database.util.AssetFileLister;
import mydiary.soulfromhell.com.diary.database.util.SqlScriptReader;
import mydiary.soulfromhell.com.diary.repository.AppPreferences;

import rx.schedulers.Schedulers;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared sqldelight column adapter that stores Calendar values in Long columns.
     */
    public static final ColumnAdapter<Calendar, Long> calendarLongConverter = new CalendarLongConverter();
    private static DatabaseHelper instance = null;
    /**
     * Kept open after init; init reopens it when it is null or has been closed.
     */
    private static SQLiteDatabase database = null;
    private static SqlBrite sqlBrite = null;
    private static BriteDatabase briteDatabase = null;

    /**
     * Every static accessor locks on the class, so concurrent first calls create the helper and
     * the SqlBrite objects only once.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        init(context);
        return instance;
    }

    public static synchronized SqlBrite getSqlBrite(){
        // Built lazily, with a logger that discards every message.
        if (sqlBrite == null) {
            sqlBrite = new SqlBrite.Builder()
                    .logger(new SqlBrite.Logger() {
                        @Override
                        public void log(String message) {
                            // SQL statements are not logged
                        }
                    })
                    .build();
        }

        return sqlBrite;
    }

    /**
     * Needs sqlBrite and instance to be set already, which init does before calling this;
     * otherwise the wrap call has nothing to work on.
     */
    public static synchronized BriteDatabase getBriteDatabase() {
        if (briteDatabase == null) {
            // Queries created through the wrapper run on the RxJava io scheduler, not on the
            // caller's thread.
            briteDatabase = sqlBrite.wrapDatabaseHelper(instance, Schedulers.io());
            briteDatabase.setLoggingEnabled(false);
        }
        return briteDatabase;
    }

    private static void init(Context context) {
        if (instance == null) {
            // The application context is kept, so the long-lived singleton does not hold on to the
            // caller's context.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        // Reduces to null or closed. The first getWritableDatabase call, or one after a version
        // change, triggers onCreate or onUpgrade.
        if (database == null || (database != null && !database.isOpen())) {
            database = instance.getWritableDatabase();
        }

        // Order matters: the BriteDatabase wraps instance, which must already exist.
        DatabaseHelper.getSqlBrite();
        DatabaseHelper.getBriteDatabase();
    }

    public DatabaseHelper(Context context) {
        // Version 14. Raising it makes onUpgrade run every upgrade script whose number is above
        // the old version and at most the new one.
        super(context, "Diary.db", null, 14);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Schema creation and legacy migration share one transaction. If any statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back.
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE Tags (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    name TEXT,\r\n    isDeleted INTEGER,\r\n    color INTEGER,\r\n    dateCreated INTEGER,\r\n    isActiveFilter INTEGER\r\n)");
            db.execSQL("CREATE TABLE NoteTags (\r\n    noteId INTEGER NOT NULL,\r\n    tagId INTEGER NOT NULL,\r\n    PRIMARY KEY (noteId, tagId)\r\n)");
            // Unlike NoteTags, a duplicate (diaryEntryId, tagId) insert is silently ignored here
            // instead of failing.
            db.execSQL("CREATE TABLE DiaryTags (\r\n    diaryEntryId INTEGER NOT NULL,\r\n    tagId INTEGER NOT NULL,\r\n    PRIMARY KEY (diaryEntryId, tagId),\r\n    UNIQUE (diaryEntryId, tagId) ON CONFLICT IGNORE\r\n)");
            // SQLite does not need the referenced WeatherInfo and Locations tables to exist when
            // this table is created, so the order of these statements does not matter.
            db.execSQL("CREATE TABLE DiaryEntries (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    title TEXT,\r\n    content TEXT,\r\n    createdAt INTEGER,\r\n    modifiedAt INTEGER ,\r\n    diaryDate INTEGER ,\r\n    mood TEXT,\r\n    isFavourite INTEGER,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER,\r\n    weatherInfoId INTEGER ,\r\n    createdAtLocationId INTEGER ,\r\n    attachedLocationId INTEGER,\r\n    titleImageId INTEGER,\r\n    FOREIGN KEY(weatherInfoId) REFERENCES WeatherInfo(_id),\r\n    FOREIGN KEY(createdAtLocationId) REFERENCES Locations(_id),\r\n    FOREIGN KEY(attachedLocationId) REFERENCES Locations(_id)\r\n)");
            db.execSQL("CREATE TABLE ImageItems (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    path TEXT,\r\n    fileName TEXT,\r\n    description TEXT,\r\n    dateAdded INTEGER,\r\n    noteEntryId INTEGER,\r\n    diaryEntryId INTEGER,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER,\r\n    isHeaderImage INTEGER DEFAULT 0,\r\n    FOREIGN KEY(noteEntryId) REFERENCES Notes(_id),\r\n    FOREIGN KEY(diaryEntryId) REFERENCES DiaryEntries(_id)\r\n)");
            db.execSQL("CREATE TABLE Locations (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    name TEXT,\r\n    address TEXT,\r\n    latitude REAL,\r\n    longitude REAL,\r\n    dateCreated INTEGER,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER\r\n)");
            db.execSQL("CREATE TABLE Notes (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n    title TEXT,\r\n    content TEXT,\r\n    createdAt INTEGER,\r\n    noteDate INTEGER,\r\n    isCompleted INTEGER DEFAULT 0,\r\n    isDeleted INTEGER,\r\n    deletionDate INTEGER\r\n)");
            db.execSQL("CREATE TABLE WeatherInfo (\r\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT ,\r\n    date INTEGER,\r\n    mainCondition TEXT,\r\n    description TEXT,\r\n    iconId TEXT,\r\n    conditionId INTEGER,\r\n    temperature REAL,\r\n    sunrise INTEGER,\r\n    sunset INTEGER,\r\n    cloudiness REAL,\r\n    windSpeed REAL,\r\n    windDirection REAL\r\n)");
            // The migration writes through db inside the same transaction, so old data arrives
            // together with the new schema or not at all.
            if (!AppPreferences.isDataMigrated(DiaryApplication.getInstance())) {
                //data from a previous version of the app has not been migrated yet
                LegacyPasswordStore.getInstance().migrateData(DiaryApplication.getInstance(), db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            //auto-find all the sql/upgrade-*.sql files and parse them
            List<String> sqlScripts = AssetFileLister.listFiles("sql", DiaryApplication.getInstance()
                    .getAssets());

            // Example: for "upgrade-14.sql" the number is the text between the 8-character prefix
            // and the 4-character suffix, "14". It runs for oldVersion 13 and newVersion 14, and
            // is skipped once oldVersion is 14. Scripts run in the order the lister returns them.
            for (String sqlScript : sqlScripts) {
                if (sqlScript.startsWith("upgrade-")) {
                    // The name must end in ".sql" with digits in the middle. Otherwise parseInt
                    // throws NumberFormatException, which the IOException handler below does not
                    // catch.
                    int scriptVersion = Integer.parseInt(sqlScript.substring("upgrade-".length(),
                            sqlScript.length() - ".sql".length()));
                    if ((scriptVersion > oldVersion) && scriptVersion <= newVersion) {
                        executeSqlFile(sqlScript, db);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException is logged and rethrown, so the upgrade is rolled back and the version
            // is not raised.
            e.printStackTrace();
            DiaryApplication.getInstance().getSettingsComponent().logException(e);
            // android.database.SQLException is unchecked, so it can leave onUpgrade without a
            // throws clause.
            throw new SQLException("Upgrade scripts could not be read", e);
        }
    }
    /**
     * Parses the given SQL file and executes its contents on the database.
     */
    protected void executeSqlFile(String filename, SQLiteDatabase database) throws SQLException, IOException {
        // Must match the "sql" folder that onUpgrade lists.
        String sqlDir = "sql/";
        AssetManager assets = DiaryApplication.getInstance().getAssets();
        // The file is split into separate commands because execSQL runs only a single statement
        // per call.
        List<String> sqlCommands = SqlScriptReader.readCommands(sqlDir + filename, assets);
        for (String sqlCommand : sqlCommands) {
            // Commands run in file order on the connection passed in, which is inside the
            // upgrade's transaction.
            database.execSQL(sqlCommand);
        }
    }

}
