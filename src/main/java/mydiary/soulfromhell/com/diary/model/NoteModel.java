/*
 * Describes the Notes SQLite table and converts notes between Java values and database rows. The
 * schema and query strings feed the database layer. NoteMarshal turns a note into ContentValues
 * for an insert or update, and Mapper rebuilds a note from the current Cursor row through a
 * Creator the caller supplies. Calendar columns pass through ColumnAdapter instances that encode
 * to and decode from Long, and Booleans are stored as 1 or 0, so the marshal and the mapper must
 * be given adapters that agree with each other.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;

import java.util.Calendar;

public interface NoteModel {
  public static final String TABLE_NAME = "Notes";

  public static final String _ID = "_id";

  public static final String TITLE = "title";

  public static final String CONTENT = "content";

  public static final String CREATEDAT = "createdAt";

  public static final String NOTEDATE = "noteDate";

  public static final String ISCOMPLETED = "isCompleted";

  public static final String ISDELETED = "isDeleted";

  public static final String DELETIONDATE = "deletionDate";

  public static final String CREATE_TABLE = "CREATE TABLE Notes (\r\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
      + "    title TEXT,\r\n"
      + "    content TEXT,\r\n"
      + "    createdAt INTEGER,\r\n"
      + "    noteDate INTEGER,\r\n"
      + "    isCompleted INTEGER DEFAULT 0,\r\n"
      + "    isDeleted INTEGER,\r\n"
      + "    deletionDate INTEGER\r\n"
      + ")";

  public static final String FOR_ID = "SELECT *\r\n"
      + "  FROM Notes\r\n"
      + " WHERE _id = ?";

  /**
   * SQLite sorts NULL below every other value, so with DESC the notes whose noteDate is NULL come
   * last.
   */
  public static final String GET_ALL = "SELECT *\r\n"
      + "  FROM Notes\r\n"
      + "ORDER BY noteDate DESC";

  public abstract long _id();

  public abstract @Nullable String title();

  public abstract @Nullable String content();

  public abstract @Nullable Calendar createdAt();

  public abstract @Nullable Calendar noteDate();

  public abstract @Nullable Boolean isCompleted();

  public abstract @Nullable Boolean isDeleted();

  public abstract @Nullable Calendar deletionDate();

  /**
   * Fluent builder for a note's ContentValues; the self-bound T lets a subclass keep chaining its
   * own setters, because each setter returns this cast to T. A column is written only when its
   * setter is called, so a ContentValues holding only title changes only that column on update.
   */
  public static class NoteMarshal<T extends NoteMarshal<T>> {
    protected ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<Calendar, Long> createdAtAdapter;

    private final ColumnAdapter<Calendar, Long> noteDateAdapter;

    private final ColumnAdapter<Calendar, Long> deletionDateAdapter;

    public NoteMarshal(ColumnAdapter<Calendar, Long> createdAtAdapter,
        ColumnAdapter<Calendar, Long> noteDateAdapter, ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.createdAtAdapter = createdAtAdapter;
      this.noteDateAdapter = noteDateAdapter;
      this.deletionDateAdapter = deletionDateAdapter;
    }

    /**
     * Copies every column of an existing note, including _id. Each adapter field is assigned just
     * before the setter that encodes with it; moving a setter above its assignment would make it
     * call encode on a still-null final field and throw.
     */
    public NoteMarshal(NoteModel copy, ColumnAdapter<Calendar, Long> createdAtAdapter,
        ColumnAdapter<Calendar, Long> noteDateAdapter, ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      _id(copy._id());
      title(copy.title());
      content(copy.content());
      this.createdAtAdapter = createdAtAdapter;
      createdAt(copy.createdAt());
      this.noteDateAdapter = noteDateAdapter;
      noteDate(copy.noteDate());
      isCompleted(copy.isCompleted());
      isDeleted(copy.isDeleted());
      this.deletionDateAdapter = deletionDateAdapter;
      deletionDate(copy.deletionDate());
    }

    /**
     * Returns the live map, not a copy, so setters called afterwards still change what the caller
     * holds.
     */
    public final ContentValues asContentValues() {
      return contentValues;
    }

    public T _id(long _id) {
      contentValues.put("_id", _id);
      return (T) this;
    }

    public T title(@Nullable String title) {
      contentValues.put("title", title);
      return (T) this;
    }

    public T content(@Nullable String content) {
      contentValues.put("content", content);
      return (T) this;
    }

    public T createdAt(@Nullable Calendar createdAt) {
      contentValues.put("createdAt", createdAt == null ? null : createdAtAdapter.encode(createdAt));
      return (T) this;
    }

    public T noteDate(@Nullable Calendar noteDate) {
      contentValues.put("noteDate", noteDate == null ? null : noteDateAdapter.encode(noteDate));
      return (T) this;
    }

    /**
     * A null argument writes an explicit NULL rather than leaving the key out, so on insert it
     * overrides the column's DEFAULT 0; only omitting the setter lets the default apply.
     */
    public T isCompleted(@Nullable Boolean isCompleted) {
      if (isCompleted == null) {
        contentValues.putNull("isCompleted");
      } else {
        contentValues.put("isCompleted", isCompleted ? 1 : 0);
      }
      return (T) this;
    }

    public T isDeleted(@Nullable Boolean isDeleted) {
      if (isDeleted == null) {
        contentValues.putNull("isDeleted");
      } else {
        contentValues.put("isDeleted", isDeleted ? 1 : 0);
      }
      return (T) this;
    }

    public T deletionDate(@Nullable Calendar deletionDate) {
      contentValues.put("deletionDate", deletionDate == null ? null : deletionDateAdapter.encode(deletionDate));
      return (T) this;
    }
  }

  /**
   * Turns the row the Cursor currently points at into a note; the caller must move the cursor onto
   * a row first. Its adapters must decode what the marshal's adapters encoded.
   */
  public static final class Mapper<T extends NoteModel> implements RowMapper<T> {
    private final Creator<T> creator;

    private final ColumnAdapter<Calendar, Long> createdAtAdapter;

    private final ColumnAdapter<Calendar, Long> noteDateAdapter;

    private final ColumnAdapter<Calendar, Long> deletionDateAdapter;

    protected Mapper(Creator<T> creator, ColumnAdapter<Calendar, Long> createdAtAdapter,
        ColumnAdapter<Calendar, Long> noteDateAdapter, ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.creator = creator;
      this.createdAtAdapter = createdAtAdapter;
      this.noteDateAdapter = noteDateAdapter;
      this.deletionDateAdapter = deletionDateAdapter;
    }

    @NonNull
    @Override
    public T map(@NonNull Cursor cursor) {
      // Columns are looked up by name, so the query may return them in any order. Each nullable
      // column is checked with isNull first, because the typed getters cannot report NULL.
      // Booleans compare with 1, so a stored 2 reads as false.
      return creator.create(
          cursor.getLong(cursor.getColumnIndex("_id")),
          cursor.isNull(cursor.getColumnIndex("title")) ? null : cursor.getString(cursor.getColumnIndex("title")),
          cursor.isNull(cursor.getColumnIndex("content")) ? null : cursor.getString(cursor.getColumnIndex("content")),
          cursor.isNull(cursor.getColumnIndex("createdAt")) ? null : createdAtAdapter.decode(cursor.getLong(cursor.getColumnIndex("createdAt"))),
          cursor.isNull(cursor.getColumnIndex("noteDate")) ? null : noteDateAdapter.decode(cursor.getLong(cursor.getColumnIndex("noteDate"))),
          cursor.isNull(cursor.getColumnIndex("isCompleted")) ? null : Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("isCompleted")) == 1),
          cursor.isNull(cursor.getColumnIndex("isDeleted")) ? null : Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("isDeleted")) == 1),
          cursor.isNull(cursor.getColumnIndex("deletionDate")) ? null : deletionDateAdapter.decode(cursor.getLong(cursor.getColumnIndex("deletionDate")))
      );
    }

    /**
     * Supplied by the caller to build its concrete note type; the arguments follow the table's
     * column order.
     */
    public interface Creator<R extends NoteModel> {
      R create(long _id, @Nullable String title, @Nullable String content,
          @Nullable Calendar createdAt, @Nullable Calendar noteDate, @Nullable Boolean isCompleted,
          @Nullable Boolean isDeleted, @Nullable Calendar deletionDate);
    }
  }
}
