/*
 * Models one note or task, converts it between a database row, ContentValues and a Parcel, and
 * offers select statements for Notes. MAPPER reads rows through the generated Mapper, using the
 * shared Calendar converter for createdAt, noteDate and deletionDate. ROW_MAPPER, MAPPER_FUNC and
 * CURSOR_MAPPER expose that same mapping under other names, the last two as an Rx Func1. The
 * attached Tag and modifiedDate are not columns: the mapper leaves them null and asContentValues
 * ignores them, but the Parcel carries both.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.Calendar;
import java.util.Collections;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;

import rx.functions.Func1;

/**
 * One row of Notes (a note or task) with its colour tag. A negative id means the note has not been
 * saved yet. The modified date has no column and is kept in memory only.
 */
public class NoteEntry implements NoteModel, Parcelable {

    public static final Factory FACTORY = new Factory();

    /**
     * Takes one converter per Calendar column (createdAt, noteDate, deletionDate); all three are
     * the same instance.
     */
    public static final RowMapper<NoteEntry> MAPPER = new Mapper<>(new Mapper.Creator<NoteEntry>() {
        @Override
        public NoteEntry create(long _id, @Nullable String title, @Nullable String content,
                @Nullable Calendar createdAt, @Nullable Calendar noteDate, @Nullable Boolean isCompleted,
                @Nullable Boolean isDeleted, @Nullable Calendar deletionDate) {
            NoteEntry note = new NoteEntry();
            note.id = _id;
            note.title = title;
            note.content = content;
            note.createdAt = createdAt;
            note.noteDate = noteDate;
            note.isCompleted = isCompleted;
            note.isDeleted = isDeleted;
            note.deletionDate = deletionDate;
            return note;
        }
    }, DatabaseHelper.calendarLongConverter, DatabaseHelper.calendarLongConverter,
            DatabaseHelper.calendarLongConverter);

    public static final RowMapper<NoteEntry> ROW_MAPPER = MAPPER;

    /**
     * Wraps MAPPER so it can be passed where an rx Func1 from Cursor to NoteEntry is expected,
     * such as mapping each row of a query result.
     */
    public static final Func1<Cursor, NoteEntry> MAPPER_FUNC = new Func1<Cursor, NoteEntry>() {
        @Override
        public NoteEntry call(Cursor cursor) {
            return MAPPER.map(cursor);
        }
    };

    public static final Func1<Cursor, NoteEntry> CURSOR_MAPPER = MAPPER_FUNC;

    public static final Creator<NoteEntry> CREATOR = new Creator<NoteEntry>() {
        @Override
        public NoteEntry createFromParcel(Parcel in) {
            return new NoteEntry(in);
        }

        @Override
        public NoteEntry[] newArray(int size) {
            return new NoteEntry[size];
        }
    };

    @Expose
    private long id = -1;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private Calendar createdAt;
    @Expose
    private Calendar noteDate;
    @Expose
    private Boolean isCompleted;
    @Expose
    private Boolean isDeleted;
    @Expose
    private Calendar deletionDate;
    @Expose
    private Tag tag;
    private Calendar modifiedDate;

    public NoteEntry() {
    }

    /**
     * Mirrors writeToParcel field for field, with modifiedDate last. The tag is read with Tag's
     * class loader so that its CREATOR can be found.
     */
    protected NoteEntry(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        createdAt = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        noteDate = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        isCompleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deletionDate = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        tag = in.readParcelable(Tag.class.getClassLoader());
        modifiedDate = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(createdAt));
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(noteDate));
        dest.writeValue(isCompleted);
        dest.writeValue(isDeleted);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(deletionDate));
        // The tag is written as a nested Parcelable. Tag's own parcel form leaves out icon and
        // position, so those come back null.
        dest.writeParcelable(tag, flags);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(modifiedDate));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The row's values (the tag is not part of them); "_id" is left out while the id is negative,
     * so the insert assigns one.
     */
    public ContentValues asContentValues() {
        // NoteMarshal covers only the Notes columns, so tag and modifiedDate never reach the row.
        ContentValues values = new NoteMarshal(this, DatabaseHelper.calendarLongConverter,
                DatabaseHelper.calendarLongConverter, DatabaseHelper.calendarLongConverter).asContentValues();
        // Example: a note from new NoteEntry() has id -1 and its values omit _ID, while a note
        // read by MAPPER keeps its stored id.
        if (id < 0) {
            values.remove(_ID);
        }
        return values;
    }

    public ContentValues toContentValues() {
        return asContentValues();
    }

    @Override
    public long _id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String content() {
        return content;
    }

    @Override
    public Calendar createdAt() {
        return createdAt;
    }

    @Override
    public Calendar noteDate() {
        return noteDate;
    }

    @Override
    public Boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public Boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public Calendar deletionDate() {
        return deletionDate;
    }

    public Tag tag() {
        return tag;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns noteDate rather than createdAt; setDate and setNoteDate both write this same field.
     */
    public Calendar getDate() {
        return noteDate;
    }

    public Tag getTag() {
        return tag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNoteDate(Calendar noteDate) {
        this.noteDate = noteDate;
    }

    public void setDate(Calendar date) {
        this.noteDate = date;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public void setModifiedDate(Calendar modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Stores a boxed Boolean, so after this call isCompleted is never null.
     */
    public void setCompleted(boolean completed) {
        this.isCompleted = completed;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    /**
     * Select statements on Notes.
     */
    public static final class Factory {

        /**
         * All notes, newest noteDate first.
         */
        public SqlDelightStatement selectAll() {
            // Names Notes as the single table the statement reads. Under SQLite's DESC ordering,
            // rows with a null noteDate come last.
            return new SqlDelightStatement("SELECT * FROM Notes ORDER BY noteDate DESC",
                    new String[0], Collections.singleton(TABLE_NAME));
        }

        public SqlDelightStatement selectById(long id) {
            // The id goes in as the single string bind argument for the placeholder rather than
            // being concatenated into the SQL.
            return new SqlDelightStatement("SELECT * FROM Notes WHERE _id = ?",
                    new String[]{String.valueOf(id)}, Collections.singleton(TABLE_NAME));
        }
    }
}
