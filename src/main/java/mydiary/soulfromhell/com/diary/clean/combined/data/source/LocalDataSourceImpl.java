/*
 * Maps the two keys to queries and updates on the diary database. get() returns live queries that
 * re-run and emit a fresh count whenever the named table changes; set() updates the Tags flag and
 * emits the number of rows changed.
 */
package mydiary.soulfromhell.com.diary.clean.combined.data.source;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * Values read from the diary database: KEY_ENTRY_COUNT is the number of entries that are not
 * deleted; KEY_ACTIVE_FILTER the number of tags marked as active filter, and setting it to 0 or 1
 * marks every tag (or, with "activeFilter:<tagId>", one tag).
 */
public class LocalDataSourceImpl implements DataSource {

    public static final String KEY_ENTRY_COUNT = "entryCount";
    public static final String KEY_ACTIVE_FILTER = "activeFilter";

    /**
     * Reads column 0 of the single COUNT(*) row that each query returns.
     */
    private static final Func1<Cursor, Integer> COUNT = new Func1<Cursor, Integer>() {
        @Override
        public Integer call(Cursor cursor) {
            return cursor.getInt(0);
        }
    };

    private final BriteDatabase database;

    public LocalDataSourceImpl(BriteDatabase database) {
        this.database = database;
    }

    @Override
    public Observable<Integer> get(String key) {
        if (KEY_ENTRY_COUNT.equals(key)) {
            return database.createQuery("DiaryEntries",
                    "SELECT COUNT(*) FROM DiaryEntries WHERE isDeleted IS NULL OR isDeleted = 0")
                    .mapToOne(COUNT);
        }
        if (KEY_ACTIVE_FILTER.equals(key)) {
            return database.createQuery("Tags", "SELECT COUNT(*) FROM Tags WHERE isActiveFilter = 1")
                    .mapToOne(COUNT);
        }
        // An unknown key yields an error stream rather than a thrown exception.
        return Observable.error(new IllegalArgumentException("Unknown key " + key));
    }

    @Override
    public Observable<Integer> set(final String key, final int value) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                ContentValues values = new ContentValues();
                // Every accepted key writes this same column; value is not limited to 0 or 1.
                values.put("isActiveFilter", value);
                if (KEY_ACTIVE_FILTER.equals(key)) {
                    // Rows matching "isActiveFilter IS NOT value" are updated, and the emitted
                    // count is the number of those rows.
                    return database.update("Tags", values, "isActiveFilter IS NOT ?",
                            String.valueOf(value));
                }
                if (key.startsWith(KEY_ACTIVE_FILTER + ":")) {
                    // Example: "activeFilter:42" skips the 13 characters of the prefix and colon,
                    // so the tag with _id 42 is updated; 0 rows if no such tag exists.
                    return database.update("Tags", values, "_id = ?",
                            key.substring(KEY_ACTIVE_FILTER.length() + 1));
                }
                // This is thrown inside the callable, so subscribers receive it through onError.
                throw new IllegalArgumentException("Unknown key " + key);
            }
        });
    }
}
