/*
 * Reads and writes diary entries through SQLBrite. The read methods share one base query and map
 * each row with ENTRY_MAPPER. The list queries re-run whenever a write through this BriteDatabase
 * touches any table they name. Writes are wrapped in fromCallable, so the database is untouched
 * until the returned Observable is subscribed. saveEntry chooses insert or update by the sign of
 * the entry's id, and deleteEntry removes tag links, images and the entry row in one transaction.
 */
package mydiary.soulfromhell.com.diary.clean.diary.entries.data.source;

import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;
import rx.functions.Func1;

/**
 * DiaryEntries on the app's BriteDatabase. Each row comes with the path of its header image (or
 * its first image) for the list.
 */
public class DiaryDataSourceImpl implements DiaryDataSource {

    /**
     * A row counts as live when isDeleted is NULL or 0. The subquery keeps one live image per
     * entry: header images sort first, ties go to the lowest _id, and LIMIT 1 keeps a single path.
     * An entry with no live images gets NULL for imagePath.
     */
    private static final String SELECT_ENTRIES = "SELECT d.*, (SELECT i.path FROM ImageItems i"
            + " WHERE i.diaryEntryId = d._id AND (i.isDeleted IS NULL OR i.isDeleted = 0)"
            + " ORDER BY i.isHeaderImage DESC, i._id LIMIT 1) AS imagePath"
            + " FROM DiaryEntries d WHERE (d.isDeleted IS NULL OR d.isDeleted = 0)";

    /**
     * Appended with AND, so it depends on SELECT_ENTRIES ending inside its WHERE clause. An entry
     * carrying two active-filter tags still appears once, because IN tests membership instead of
     * joining rows.
     */
    private static final String SELECT_FILTERED = SELECT_ENTRIES
            + " AND d._id IN (SELECT dt.diaryEntryId FROM DiaryTags dt JOIN Tags t ON t._id = dt.tagId"
            + " WHERE t.isActiveFilter = 1)";

    private static final Func1<Cursor, DiaryEntry> ENTRY_MAPPER = new Func1<Cursor, DiaryEntry>() {
        @Override
        public DiaryEntry call(Cursor cursor) {
            // MAPPER reads the entry's own columns. imagePath is the extra column from the
            // subquery and is read separately below.
            DiaryEntry entry = DiaryEntry.MAPPER.map(cursor);
            // getColumnIndex returns -1 when the cursor has no such column. Together with the null
            // check this leaves imagePath unset, rather than failing, for entries without an
            // image.
            int imagePath = cursor.getColumnIndex("imagePath");
            if (imagePath >= 0 && !cursor.isNull(imagePath)) {
                entry.setImagePath(cursor.getString(imagePath));
            }
            return entry;
        }
    };

    private final BriteDatabase database;

    public DiaryDataSourceImpl(BriteDatabase database) {
        this.database = database;
    }

    @Override
    public Observable<List<DiaryEntry>> getEntries() {
        // ImageItems is a trigger table because imagePath is read from it, so adding or removing
        // an image refreshes the list. ORDER BY is appended here, after the shared WHERE text,
        // since SQL requires it to come last.
        return database.createQuery(Arrays.asList("DiaryEntries", "ImageItems"),
                SELECT_ENTRIES + " ORDER BY d.diaryDate DESC")
                .mapToList(ENTRY_MAPPER);
    }

    @Override
    public Observable<List<DiaryEntry>> getFilteredEntries() {
        // DiaryTags and Tags are watched as well, so turning a tag's filter on or tagging an entry
        // re-runs this query.
        return database.createQuery(Arrays.asList("DiaryEntries", "ImageItems", "DiaryTags", "Tags"),
                SELECT_FILTERED + " ORDER BY d.diaryDate DESC")
                .mapToList(ENTRY_MAPPER);
    }

    @Override
    public Observable<DiaryEntry> getEntry(long id) {
        // first() takes only the initial query result and completes, so the stream emits at most
        // once and later edits to the entry are not seen. The id is bound as a string argument,
        // not pasted into the SQL.
        return database.createQuery("DiaryEntries", SELECT_ENTRIES + " AND d._id = ?",
                String.valueOf(id))
                .mapToOne(ENTRY_MAPPER)
                .first();
    }

    @Override
    public Observable<DiaryEntry> saveEntry(final DiaryEntry entry) {
        return Observable.fromCallable(new Callable<DiaryEntry>() {
            @Override
            public DiaryEntry call() throws Exception {
                // A negative id marks an entry not yet stored. Insert returns the new row id, and
                // it is written into the same object the caller holds. An id of 0 or more updates
                // that row, and the entry is emitted either way.
                if (entry.getId() < 0) {
                    entry.setId(database.insert("DiaryEntries", entry.asContentValues()));
                } else {
                    database.update("DiaryEntries", entry.asContentValues(), "_id = ?",
                            String.valueOf(entry.getId()));
                }
                return entry;
            }
        });
    }

    @Override
    public Observable<DiaryEntry> deleteEntry(final DiaryEntry entry) {
        return Observable.fromCallable(new Callable<DiaryEntry>() {
            @Override
            public DiaryEntry call() throws Exception {
                // A single argument array is bound to all three deletes.
                String[] id = {String.valueOf(entry.getId())};
                // Tag links and images are deleted before the entry row, so no rows point at a
                // removed id. Because all three run in one transaction, a failing delete never
                // leaves a half-removed entry.
                BriteDatabase.Transaction transaction = database.newTransaction();
                try {
                    database.delete("DiaryTags", "diaryEntryId = ?", id);
                    database.delete("ImageItems", "diaryEntryId = ?", id);
                    database.delete("DiaryEntries", "_id = ?", id);
                    transaction.markSuccessful();
                } finally {
                    // Runs on every path. Without markSuccessful, meaning a delete threw, end()
                    // rolls back all three deletes, and fromCallable passes the exception to the
                    // subscriber.
                    transaction.end();
                }
                return entry;
            }
        });
    }
}
