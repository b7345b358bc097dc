/*
 * Reads and writes notes and their colour tags through the shared BriteDatabase. Reads come either
 * as an Observable list or as a single row mapped from a cursor. An insert stores the Notes row
 * first so the note has an id, then the Tags row, then the NoteTags link between them. The
 * transactional insert groups these writes.
 */
package mydiary.soulfromhell.com.diary.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.List;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.manager.NoteManager;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Provides access to all the Note&Tag[NoteTag] entities' available Database CRUD Operations
 *
 */

public class NoteEntryDao {

    /**
     * BriteDatabase re-runs the query and emits a fresh list whenever one of the query's tables
     * changes, so subscribers see later writes.
     */
    public static Observable<List<NoteEntry>> getAllNotes() {
        SqlDelightStatement query = NoteEntry.FACTORY.selectAll();
        return DatabaseHelper.getBriteDatabase()
                .createQuery(query.tables, query.statement, query.args)
                .mapToList(NoteEntry.CURSOR_MAPPER);

    }

    /**
     * Returns the first matching row or null. The cursor is closed on every path, including the
     * early return.
     */
    public static NoteEntry getNote(long noteId) {
        Cursor cursor = null;
        try {
            SqlDelightStatement query = NoteEntry.FACTORY.selectById(noteId);
            cursor = DatabaseHelper.getBriteDatabase()
                    .query(query.statement, query.args);
            if (cursor.moveToFirst()) {
                return NoteEntry.ROW_MAPPER.map(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    public static long insert(NoteEntry note) {

        long _id;
        // The note, tag and link are committed together. If anything throws, markSuccessful is
        // skipped and end rolls the writes back. BriteDatabase also holds table-change
        // notifications until the transaction ends.
        BriteDatabase.Transaction transaction =
                DatabaseHelper.getBriteDatabase().newTransaction();
        try {
            _id = DatabaseHelper.getBriteDatabase().insert("Notes",
                    note.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            // Here an id of 0 or below counts as unsaved, while ImageItemDao treats only negative
            // ids that way.
            if(_id >= 0 && note.getId() <= 0) {
                note.setId(_id);
            }
            //insert tags
            if(note.getTag() != null) {
                // Runs after the id is set, because the NoteTags link uses the note's id.
                insertTagForNote(note.getTag(), note);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }

        return _id;
    }

    /**
     * No transaction here. The note goes to the passed database, but the tag and link rows go
     * through DatabaseHelper.getBriteDatabase().
     */
    public static long insert(NoteEntry note, BriteDatabase database) {
        long _id = database.insert("Notes",
                note.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        if(_id >= 0 && note.getId() <= 0) {
            note.setId(_id);
        }
        //insert tags
        if(note.getTag() != null) {
            insertTagForNote(note.getTag(), note);
        }
        return _id;
    }

    public static long insertTagForNote(Tag tag, NoteEntry noteEntry) {
        long _id = -1;
        // This condition reduces to tag and tag colour both being non-null. Otherwise nothing is
        // written and -1 is returned.
        if ((tag != null && (tag == null || tag.getColor() != null))) {
            // CONFLICT_REPLACE means a tag carrying an existing _id replaces that row. The
            // returned id is then written back to the tag.
            _id = DatabaseHelper.getBriteDatabase().insert("Tags",

                    tag.toContentValues(),
                    SQLiteDatabase.CONFLICT_REPLACE);

            if(_id >= 0) {
                tag.setId(_id);
                ContentValues values = new ContentValues();
                // NoteTags is keyed on (noteId, tagId), so REPLACE overwrites a duplicate link
                // instead of failing.
                values.put("noteId", noteEntry.getId());
                values.put("tagId", tag.getId());
                DatabaseHelper.getBriteDatabase().insert("NoteTags", values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        return _id;
    }

    /**
     * The colour tag of a note: callers pass the note's id (the NoteTags link is looked up).
     */
    public static Tag getTag(long noteId) {
        return NoteManager.getNoteTag(noteId);
    }

}
