/*
 * Opens a SQLite database named "data" at version 1 through one shared helper, and names the
 * tables and columns of the diary, notes, passwords and tasks tables. getDbHelper and getDatabase
 * both run newInstances while holding the class lock. newInstances builds the helper once and
 * opens a writable database again whenever the cached one is missing or closed. onCreate and
 * onUpgrade are empty, so no table is created or migrated here. deleteAllRecords works on the
 * static database, so one of the static getters must have run first or that field is still null.
 */
package mydiary.soulfromhell.com.diary.storage.legacy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LegacyDbHelper extends SQLiteOpenHelper {

	/**
	 * Shared by every caller in the process; mDatabase is replaced whenever it is found closed.
	 */
	private static LegacyDbHelper mInstance = null;
	private static SQLiteDatabase mDatabase = null;

	public static final String DIARY_TABLE_NAME = "diary";
	public static final String DIARY_COLUMN_ROWID = "_id";
	public static final String DIARY_COLUMN_MOOD = "mood";
	public static final String DIARY_COLUMN_WEATHER = "weather";
	public static final String DIARY_COLUMN_DAY = "day";
	public static final String DIARY_COLUMN_DATE = "date";
	public static final String DIARY_COLUMN_TITLE = "title";
	public static final String DIARY_COLUMN_ENTRY = "entry";
	public static final String DIARY_COLUMN_TIME = "time";

	public static final String NOTES_TABLE_NAME = "notes";
	public static final String NOTES_COLUMN_NOTE = "note";
	public static final String NOTES_COLUMN_TITLE = "title";
	public static final String NOTES_COLUMN_DATE = "date";
	public static final String NOTES_COLUMN_TIME = "time";

	public static final String PASSWORD_TABLE_NAME = "passwords";
	public static final String TABLE_COLUMN_PASSWORD = "password";
	public static final String TABLE_COLUMN_SECRET_QUESTION = "squest";
	public static final String TABLE_COLUMN_SECRET_ANSWER = "sansw";

	public static final String TASKS_TABLE_NAME = "tasks";
	public static final String TASKS_COLUMN_TITLE = "title";
	public static final String TASKS_COLUMN_NOTE = "note";
	public static final String TASKS_COLUMN_COLOR = "color";
	public static final String TASKS_COLUMN_DUE_DATE = "due_date";
	public static final String TASKS_COLUMN_START_TIME = "start_time";

	public static final String DATABASE_NAME = "data";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Static synchronized, so this and getDatabase share the class lock and cannot build two
	 * helpers at once.
	 */
	public static synchronized LegacyDbHelper getDbHelper(Context aCtx) {
		newInstances(aCtx);
		return mInstance;
	}

	public static synchronized SQLiteDatabase getDatabase(Context aCtx) {
		newInstances(aCtx);
		return mDatabase;
	}

	private static void newInstances(Context aCtx) {
		if (mInstance == null) {
			// The application context is kept because the helper outlives any single Activity or
			// Service that asks for it.
			mInstance = new LegacyDbHelper(aCtx.getApplicationContext());
		}
		if (mDatabase == null || (mDatabase != null && !mDatabase.isOpen())) {
			mDatabase = mInstance.getWritableDatabase();
		}
	}

	public LegacyDbHelper(Context aContext) {
		super(aContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Runs each statement in array order; execSQL throws on a bad statement, so the statements
	 * after it are not run.
	 */
	private void bulkExecuteStatements(SQLiteDatabase db, String[] statements) {
        for (String s : statements) {
            db.execSQL(s);
        }
    }

	// A where clause of "1" makes delete() return the number of removed rows
	public synchronized int deleteAllRecords(String tableName) {
		return mDatabase.delete(tableName, "1", null);
	}
}
