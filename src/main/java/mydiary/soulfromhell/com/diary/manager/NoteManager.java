/*
 * Reads, saves and deletes notes, and links a note to a tag through the NoteTags join table, all
 * through the shared SQLBrite database. saveNote inserts the note and its tag in one transaction,
 * so the note's id is known before the link row is written. getAll returns an Observable list that
 * emits again on changes to Notes. getNoteEntry and getNoteTag run blocking queries and return
 * null when no row matches.
 */
package mydiary.soulfromhell.com.diary.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;

import rx.Observable;

/**
 * NoteEntry manager - reads, saves and deletes notes and their tags
 */

public class NoteManager {


    public static Observable<List<NoteEntry>> getAll() {
        return DatabaseHelper.getBriteDatabase().createQuery("Notes",
                "SELECT *\r\n  FROM Notes\r\nORDER BY noteDate DESC")
                .mapToList(NoteEntry.MAPPER_FUNC);
    }

    public static NoteEntry getNoteEntry(long noteId) {
        Cursor c = null;
        NoteEntry entry = null;

        try {
            c = DatabaseHelper.getBriteDatabase().query("SELECT *\r\n  FROM Notes\r\n WHERE _id = ?", String.valueOf(noteId));
            if (c.moveToFirst()) {
                entry = NoteEntry.MAPPER.map(c);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entry;
    }

    public static void deleteEntry(NoteEntry entry) {
        BriteDatabase.Transaction transaction = DatabaseHelper.getBriteDatabase().newTransaction();
        try {
            DatabaseHelper.getBriteDatabase().delete("Notes", "_id = ?", String.valueOf(entry._id()));
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }


    public static long saveNote(NoteEntry note) {
        BriteDatabase.Transaction t = DatabaseHelper.getBriteDatabase().newTransaction();
        long _rowId;
        try {
            _rowId = DatabaseHelper.getBriteDatabase().insert("Notes", note.asContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            // Setting the id must happen before saveTag, which reads note._id() for the link row.
            // For example, a new note with id 0 that is inserted as row 7 gets id 7, so its link
            // row stores noteId 7 rather than 0.
            if (_rowId >= 0 && note._id() <= 0) {
                note.setId(_rowId);
            }
            if (note.tag() != null) {
                saveTag(note.tag(), note);
            }

            // If the note or tag insert throws, this line is skipped and end() rolls back both.
            // The exception then propagates and nothing is returned.
            t.markSuccessful();
        } finally {
            t.end();
        }
        return _rowId;
    }

    public static long saveTag(Tag t, NoteEntry note) {
        // A tag without a color is not stored and returns -1. That is the same value as a failed
        // insert, so callers cannot tell the two cases apart.
        if (t == null || (t != null && t.color() == null)) {
            return -1L;
        }
        long _rowId = DatabaseHelper.getBriteDatabase().insert("Tags", t.asContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        if (_rowId >= 0) {
            // The tag's id is always overwritten with the row id, unlike the note, whose id is
            // kept once set.
            t.setId(_rowId);
            ContentValues _cv = new ContentValues();
            _cv.put("noteId", note._id());
            _cv.put("tagId", t._id());
            // The link row is also written with replace, so saving the same note and tag pair
            // again does not fail.
            DatabaseHelper.getBriteDatabase().insert("NoteTags", _cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return _rowId;
    }

    public static Tag getNoteTag(long noteEntryId) {
        Cursor c = null;
        Tag tag = null;
        try {
            // The query has no ORDER BY. If a note has several linked tags, which row comes first
            // is not defined, and only that row is returned.
            c = DatabaseHelper.getBriteDatabase().query(
                    "SELECT t.*\r\n   FROM Tags t\r\n   JOIN NoteTags nt ON t._id = nt.tagId\r\n  WHERE noteId = ?",
                    String.valueOf(noteEntryId));
            if (c.moveToFirst()) {
                tag = Tag.MAPPER.map(c);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tag;
    }

}
