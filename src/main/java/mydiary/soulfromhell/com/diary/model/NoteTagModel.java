/*
 * Describes the NoteTags join table, which links notes to tags by id. It offers queries from
 * either side, plus a marshal and a mapper for its two columns.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.squareup.sqldelight.RowMapper;

public interface NoteTagModel {
  public static final String TABLE_NAME = "NoteTags";

  public static final String NOTEID = "noteId";

  public static final String TAGID = "tagId";

  /**
   * The composite key allows each note-tag pair only once; inserting the same pair again violates
   * the primary-key constraint.
   */
  public static final String CREATE_TABLE = "CREATE TABLE NoteTags (\r\n"
      + "    noteId INTEGER NOT NULL,\r\n"
      + "    tagId INTEGER NOT NULL,\r\n"
      + "    PRIMARY KEY (noteId, tagId)\r\n"
      + ")";

  public static final String NOTE_IDS_FOR_TAG = "SELECT *\r\n"
      + "  FROM NoteTags\r\n"
      + " WHERE tagId = ?";

  public static final String TAG_IDS_FOR_NOTE = "SELECT *\r\n"
      + "  FROM NoteTags\r\n"
      + " WHERE noteId = ?";

  /**
   * Returns Tags columns only, not noteId or tagId, so its rows suit TagModel's mapper rather than
   * the one in this file. A note with no tags yields an empty result.
   */
  public static final String TAGS_FOR_NOTE = "SELECT t.*\r\n"
      + "   FROM Tags t\r\n"
      + "   JOIN NoteTags nt ON t._id = nt.tagId\r\n"
      + "  WHERE noteId = ?";

  public abstract long noteId();

  public abstract long tagId();

  /**
   * Same fluent pattern as the other marshals; since neither column needs an adapter, the
   * no-argument constructor has nothing to set up.
   */
  public static class NoteTagMarshal<T extends NoteTagMarshal<T>> {
    protected ContentValues contentValues = new ContentValues();

    public NoteTagMarshal() {
    }

    public NoteTagMarshal(NoteTagModel copy) {
      noteId(copy.noteId());
      tagId(copy.tagId());
    }

    public final ContentValues asContentValues() {
      return contentValues;
    }

    public T noteId(long noteId) {
      contentValues.put("noteId", noteId);
      return (T) this;
    }

    public T tagId(long tagId) {
      contentValues.put("tagId", tagId);
      return (T) this;
    }
  }

  public static final class Mapper<T extends NoteTagModel> implements RowMapper<T> {
    private final Creator<T> creator;

    protected Mapper(Creator<T> creator) {
      this.creator = creator;
    }

    @NonNull
    @Override
    public T map(@NonNull Cursor cursor) {
      // Both columns are NOT NULL, so they are read without an isNull check.
      return creator.create(
          cursor.getLong(cursor.getColumnIndex("noteId")),
          cursor.getLong(cursor.getColumnIndex("tagId"))
      );
    }

    public interface Creator<R extends NoteTagModel> {
      R create(long noteId, long tagId);
    }
  }
}
