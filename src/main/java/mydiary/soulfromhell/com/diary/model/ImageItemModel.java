/*
 * Describes the ImageItems SQLite table, whose rows record an image path with an optional
 * description and links to a note or a diary entry. Mapper builds an object from a Cursor row
 * through a caller-supplied Creator, decoding dateAdded and deletionDate through ColumnAdapters,
 * and ImageItemMarshal does the reverse into ContentValues. The two date adapters must match
 * between Mapper and Marshal for values to round-trip.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;

import java.util.Calendar;

public interface ImageItemModel {
  String TABLE_NAME = "ImageItems";

  String _ID = "_id";

  String PATH = "path";

  String DESCRIPTION = "description";

  String DATEADDED = "dateAdded";

  String NOTEENTRYID = "noteEntryId";

  String DIARYENTRYID = "diaryEntryId";

  String ISDELETED = "isDeleted";

  String DELETIONDATE = "deletionDate";

  /**
   * noteEntryId and diaryEntryId are both nullable foreign keys into Notes and DiaryEntries; the
   * schema does not require either to be set, nor does it forbid setting both.
   */
  String CREATE_TABLE = "CREATE TABLE ImageItems (\r\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
      + "    path TEXT,\r\n"
      + "    description TEXT,\r\n"
      + "    dateAdded INTEGER,\r\n"
      + "    noteEntryId INTEGER,\r\n"
      + "    diaryEntryId INTEGER,\r\n"
      + "    isDeleted INTEGER,\r\n"
      + "    deletionDate INTEGER,\r\n"
      + "    FOREIGN KEY(noteEntryId) REFERENCES Notes(_id),\r\n"
      + "    FOREIGN KEY(diaryEntryId) REFERENCES DiaryEntries(_id)\r\n"
      + ")";

  /**
   * Returns every image linked to the bound diary entry id, with no filter on isDeleted, so rows
   * flagged as deleted are included too.
   */
  String FOR_DIARY_ENTRY = "SELECT *\r\n"
      + "  FROM ImageItems\r\n"
      + " WHERE diaryEntryId = ?";

  /**
   * Same as FOR_DIARY_ENTRY, but keyed on the note id.
   */
  String FOR_NOTE_ENTRY = "SELECT *\r\n"
      + "  FROM ImageItems\r\n"
      + " WHERE noteEntryId = ?";

  long _id();

  @Nullable
  String path();

  @Nullable
  String description();

  @Nullable
  Calendar dateAdded();

  @Nullable
  Long noteEntryId();

  @Nullable
  Long diaryEntryId();

  @Nullable
  Boolean isDeleted();

  @Nullable
  Calendar deletionDate();

  final class Mapper<T extends ImageItemModel> implements RowMapper<T> {
    private final Creator<T> creator;

    private final ColumnAdapter<Calendar, Long> dateAddedAdapter;

    private final ColumnAdapter<Calendar, Long> deletionDateAdapter;

    /**
     * Both adapters have the same type, so swapping the arguments compiles but decodes each date
     * with the other's adapter.
     */
    protected Mapper(Creator<T> creator, ColumnAdapter<Calendar, Long> dateAddedAdapter,
        ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.creator = creator;
      this.dateAddedAdapter = dateAddedAdapter;
      this.deletionDateAdapter = deletionDateAdapter;
    }

    /**
     * Columns are found by name, so all eight must be in the cursor, as SELECT * provides. isNull
     * is checked before each read because getLong cannot report NULL, and isDeleted is true only
     * for the value 1.
     */
    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      return creator.create(
        cursor.getLong(cursor.getColumnIndex("_id")),
        cursor.isNull(cursor.getColumnIndex("path")) ? null : cursor.getString(cursor.getColumnIndex("path")),
        cursor.isNull(cursor.getColumnIndex("description")) ? null : cursor.getString(cursor.getColumnIndex("description")),
        cursor.isNull(cursor.getColumnIndex("dateAdded")) ? null : dateAddedAdapter.decode(cursor.getLong(cursor.getColumnIndex("dateAdded"))),
        cursor.isNull(cursor.getColumnIndex("noteEntryId")) ? null : cursor.getLong(cursor.getColumnIndex("noteEntryId")),
        cursor.isNull(cursor.getColumnIndex("diaryEntryId")) ? null : cursor.getLong(cursor.getColumnIndex("diaryEntryId")),
        cursor.isNull(cursor.getColumnIndex("isDeleted")) ? null : cursor.getInt(cursor.getColumnIndex("isDeleted")) == 1,
        cursor.isNull(cursor.getColumnIndex("deletionDate")) ? null : deletionDateAdapter.decode(cursor.getLong(cursor.getColumnIndex("deletionDate")))
      );
    }

    /**
     * Parameters arrive from map in table column order.
     */
    public interface Creator<R extends ImageItemModel> {
      R create(long _id, @Nullable String path, @Nullable String description,
          @Nullable Calendar dateAdded, @Nullable Long noteEntryId, @Nullable Long diaryEntryId,
          @Nullable Boolean isDeleted, @Nullable Calendar deletionDate);
    }
  }

  class ImageItemMarshal<T extends ImageItemMarshal<T>> {
    /**
     * Holds only the columns set so far, so an update changes just those columns.
     */
    protected ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<Calendar, Long> dateAddedAdapter;

    private final ColumnAdapter<Calendar, Long> deletionDateAdapter;

    public ImageItemMarshal(ColumnAdapter<Calendar, Long> dateAddedAdapter,
        ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.dateAddedAdapter = dateAddedAdapter;
      this.deletionDateAdapter = deletionDateAdapter;
    }

    /**
     * Each adapter is assigned before the date setter that uses it; reordering would call a null
     * adapter for a non-null date.
     */
    public ImageItemMarshal(ImageItemModel copy, ColumnAdapter<Calendar, Long> dateAddedAdapter,
        ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      _id(copy._id());
      path(copy.path());
      description(copy.description());
      this.dateAddedAdapter = dateAddedAdapter;
      dateAdded(copy.dateAdded());
      noteEntryId(copy.noteEntryId());
      diaryEntryId(copy.diaryEntryId());
      isDeleted(copy.isDeleted());
      this.deletionDateAdapter = deletionDateAdapter;
      deletionDate(copy.deletionDate());
    }

    public final ContentValues asContentValues() {
      return contentValues;
    }

    public T _id(long _id) {
      contentValues.put("_id", _id);
      return (T) this;
    }

    public T path(@Nullable String path) {
      contentValues.put("path", path);
      return (T) this;
    }

    public T description(@Nullable String description) {
      contentValues.put("description", description);
      return (T) this;
    }

    /**
     * Null is stored as NULL without reaching the adapter.
     */
    public T dateAdded(@Nullable Calendar dateAdded) {
      contentValues.put("dateAdded", dateAdded == null ? null : dateAddedAdapter.encode(dateAdded));
      return (T) this;
    }

    public T noteEntryId(@Nullable Long noteEntryId) {
      contentValues.put("noteEntryId", noteEntryId);
      return (T) this;
    }

    /**
     * A null id clears the diary link when these values are used in an update.
     */
    public T diaryEntryId(@Nullable Long diaryEntryId) {
      contentValues.put("diaryEntryId", diaryEntryId);
      return (T) this;
    }

    /**
     * Encodes true as 1, false as 0 and null as NULL, matching how map decodes it.
     */
    public T isDeleted(@Nullable Boolean isDeleted) {
      if (isDeleted == null)
        contentValues.putNull("isDeleted");
      else
        contentValues.put("isDeleted", isDeleted ? 1 : 0);
      return (T) this;
    }

    public T deletionDate(@Nullable Calendar deletionDate) {
      contentValues.put("deletionDate", deletionDate == null ? null : deletionDateAdapter.encode(deletionDate));
      return (T) this;
    }
  }
}
