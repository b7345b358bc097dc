/*
 * Describes the DiaryEntries SQLite table and converts its rows in both directions. The constants
 * give column names, the table DDL and two SELECT statements, and the accessors expose one row,
 * with nullable columns as nullable values. Mapper turns a Cursor row into an object built by a
 * caller-supplied Creator, while DiaryEntryMarshal collects values into ContentValues through
 * chainable setters. Both take four Calendar-to-Long ColumnAdapters, and a date only round-trips
 * if the Mapper and the Marshal use matching adapters for the same column.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;

import java.util.Calendar;

public interface DiaryEntryModel {
  String TABLE_NAME = "DiaryEntries";

  String _ID = "_id";

  String TITLE = "title";

  String CONTENT = "content";

  String CREATEDAT = "createdAt";

  String MODIFIEDAT = "modifiedAt";

  String DIARYDATE = "diaryDate";

  String MOOD = "mood";

  String ISFAVOURITE = "isFavourite";

  String ISDELETED = "isDeleted";

  String DELETIONDATE = "deletionDate";

  String WEATHERINFOID = "weatherInfoId";

  String CREATEDATLOCATIONID = "createdAtLocationId";

  String ATTACHEDLOCATIONID = "attachedLocationId";

  /**
   * Dates are INTEGER columns filled by the adapters and flags are INTEGER 0 or 1; every column
   * but _id may be NULL, and the three id columns point at WeatherInfo and Locations rows.
   */
  String CREATE_TABLE = "CREATE TABLE DiaryEntries (\r\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
      + "    title TEXT,\r\n"
      + "    content TEXT,\r\n"
      + "    createdAt INTEGER,\r\n"
      + "    modifiedAt INTEGER,\r\n"
      + "    diaryDate INTEGER,\r\n"
      + "    mood TEXT,\r\n"
      + "    isFavourite INTEGER,\r\n"
      + "    isDeleted INTEGER,\r\n"
      + "    deletionDate INTEGER,\r\n"
      + "    weatherInfoId INTEGER ,\r\n"
      + "    createdAtLocationId INTEGER ,\r\n"
      + "    attachedLocationId INTEGER,\r\n"
      + "    FOREIGN KEY(weatherInfoId) REFERENCES WeatherInfo(_id),\r\n"
      + "    FOREIGN KEY(createdAtLocationId) REFERENCES Locations(_id),\r\n"
      + "    FOREIGN KEY(attachedLocationId) REFERENCES Locations(_id)\r\n"
      + ")";

  /**
   * Newest diary date comes first; SQLite treats NULL as smallest, so entries without a diaryDate
   * sort last.
   */
  String GET_ALL = "SELECT *\r\n"
      + "  FROM DiaryEntries\r\n"
      + "ORDER BY diaryDate DESC";

  /**
   * Binds one id; _id is the primary key, so at most one row matches.
   */
  String FOR_ID = "SELECT *\r\n"
      + "  FROM DiaryEntries\r\n"
      + " WHERE _id = ?";

  /**
   * This is the only primitive accessor, since _id is NOT NULL.
   */
  long _id();

  @Nullable
  String title();

  @Nullable
  String content();

  @Nullable
  Calendar createdAt();

  @Nullable
  Calendar modifiedAt();

  @Nullable
  Calendar diaryDate();

  @Nullable
  String mood();

  /**
   * Null means the column holds NULL, which differs from false.
   */
  @Nullable
  Boolean isFavourite();

  @Nullable
  Boolean isDeleted();

  @Nullable
  Calendar deletionDate();

  @Nullable
  Long weatherInfoId();

  @Nullable
  Long createdAtLocationId();

  @Nullable
  Long attachedLocationId();

  final class Mapper<T extends DiaryEntryModel> implements RowMapper<T> {
    private final Creator<T> creator;

    private final ColumnAdapter<Calendar, Long> createdAtAdapter;

    private final ColumnAdapter<Calendar, Long> modifiedAtAdapter;

    private final ColumnAdapter<Calendar, Long> diaryDateAdapter;

    private final ColumnAdapter<Calendar, Long> deletionDateAdapter;

    /**
     * All four adapters share one type, so passing them in the wrong order still compiles but
     * decodes each date with another column's adapter.
     */
    protected Mapper(Creator<T> creator, ColumnAdapter<Calendar, Long> createdAtAdapter,
        ColumnAdapter<Calendar, Long> modifiedAtAdapter, ColumnAdapter<Calendar, Long> diaryDateAdapter,
        ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.creator = creator;
      this.createdAtAdapter = createdAtAdapter;
      this.modifiedAtAdapter = modifiedAtAdapter;
      this.diaryDateAdapter = diaryDateAdapter;
      this.deletionDateAdapter = deletionDateAdapter;
    }

    /**
     * Looks each column up by name, so the cursor may order columns freely but must include all
     * thirteen, as SELECT * in GET_ALL and FOR_ID does. Every nullable column is checked with
     * isNull first because getLong and getInt cannot signal NULL. A flag is true only when the
     * stored integer is exactly 1, so a stored 2 reads as false.
     */
    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      return creator.create(
        cursor.getLong(cursor.getColumnIndex("_id")),
        cursor.isNull(cursor.getColumnIndex("title")) ? null : cursor.getString(cursor.getColumnIndex("title")),
        cursor.isNull(cursor.getColumnIndex("content")) ? null : cursor.getString(cursor.getColumnIndex("content")),
        cursor.isNull(cursor.getColumnIndex("createdAt")) ? null : createdAtAdapter.decode(cursor.getLong(cursor.getColumnIndex("createdAt"))),
        cursor.isNull(cursor.getColumnIndex("modifiedAt")) ? null : modifiedAtAdapter.decode(cursor.getLong(cursor.getColumnIndex("modifiedAt"))),
        cursor.isNull(cursor.getColumnIndex("diaryDate")) ? null : diaryDateAdapter.decode(cursor.getLong(cursor.getColumnIndex("diaryDate"))),
        cursor.isNull(cursor.getColumnIndex("mood")) ? null : cursor.getString(cursor.getColumnIndex("mood")),
        cursor.isNull(cursor.getColumnIndex("isFavourite")) ? null : cursor.getInt(cursor.getColumnIndex("isFavourite")) == 1,
        cursor.isNull(cursor.getColumnIndex("isDeleted")) ? null : cursor.getInt(cursor.getColumnIndex("isDeleted")) == 1,
        cursor.isNull(cursor.getColumnIndex("deletionDate")) ? null : deletionDateAdapter.decode(cursor.getLong(cursor.getColumnIndex("deletionDate"))),
        cursor.isNull(cursor.getColumnIndex("weatherInfoId")) ? null : cursor.getLong(cursor.getColumnIndex("weatherInfoId")),
        cursor.isNull(cursor.getColumnIndex("createdAtLocationId")) ? null : cursor.getLong(cursor.getColumnIndex("createdAtLocationId")),
        cursor.isNull(cursor.getColumnIndex("attachedLocationId")) ? null : cursor.getLong(cursor.getColumnIndex("attachedLocationId"))
      );
    }

    /**
     * map passes values positionally in table column order, so an implementation must take its
     * parameters in exactly this order.
     */
    public interface Creator<R extends DiaryEntryModel> {
      R create(long _id, @Nullable String title, @Nullable String content,
          @Nullable Calendar createdAt, @Nullable Calendar modifiedAt, @Nullable Calendar diaryDate,
          @Nullable String mood, @Nullable Boolean isFavourite, @Nullable Boolean isDeleted,
          @Nullable Calendar deletionDate, @Nullable Long weatherInfoId,
          @Nullable Long createdAtLocationId, @Nullable Long attachedLocationId);
    }
  }

  /**
   * The self-referencing type parameter lets a subclass's setters return the subclass, so calls
   * chain; the cast in each setter relies on T being the actual class.
   */
  class DiaryEntryMarshal<T extends DiaryEntryMarshal<T>> {
    /**
     * Only columns whose setter was called appear here; an update with these values leaves other
     * columns as they are, and an insert leaves them to their defaults.
     */
    protected ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<Calendar, Long> createdAtAdapter;

    private final ColumnAdapter<Calendar, Long> modifiedAtAdapter;

    private final ColumnAdapter<Calendar, Long> diaryDateAdapter;

    private final ColumnAdapter<Calendar, Long> deletionDateAdapter;

    public DiaryEntryMarshal(ColumnAdapter<Calendar, Long> createdAtAdapter,
        ColumnAdapter<Calendar, Long> modifiedAtAdapter, ColumnAdapter<Calendar, Long> diaryDateAdapter,
        ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.createdAtAdapter = createdAtAdapter;
      this.modifiedAtAdapter = modifiedAtAdapter;
      this.diaryDateAdapter = diaryDateAdapter;
      this.deletionDateAdapter = deletionDateAdapter;
    }

    /**
     * Each adapter field is assigned just before the setter that reads it; moving a date setter
     * above its assignment would make it run with a null adapter and throw for a non-null date.
     */
    public DiaryEntryMarshal(DiaryEntryModel copy, ColumnAdapter<Calendar, Long> createdAtAdapter,
        ColumnAdapter<Calendar, Long> modifiedAtAdapter, ColumnAdapter<Calendar, Long> diaryDateAdapter,
        ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      // _id is copied too, so the resulting values carry the source row's key.
      _id(copy._id());
      title(copy.title());
      content(copy.content());
      this.createdAtAdapter = createdAtAdapter;
      createdAt(copy.createdAt());
      this.modifiedAtAdapter = modifiedAtAdapter;
      modifiedAt(copy.modifiedAt());
      this.diaryDateAdapter = diaryDateAdapter;
      diaryDate(copy.diaryDate());
      mood(copy.mood());
      isFavourite(copy.isFavourite());
      isDeleted(copy.isDeleted());
      this.deletionDateAdapter = deletionDateAdapter;
      deletionDate(copy.deletionDate());
      weatherInfoId(copy.weatherInfoId());
      createdAtLocationId(copy.createdAtLocationId());
      attachedLocationId(copy.attachedLocationId());
    }

    /**
     * Returns the live map, so setters called afterwards still change it.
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
      // A null date is stored as NULL without calling the adapter, so adapters only ever see
      // non-null values.
      contentValues.put("createdAt", createdAt == null ? null : createdAtAdapter.encode(createdAt));
      return (T) this;
    }

    public T modifiedAt(@Nullable Calendar modifiedAt) {
      contentValues.put("modifiedAt", modifiedAt == null ? null : modifiedAtAdapter.encode(modifiedAt));
      return (T) this;
    }

    public T diaryDate(@Nullable Calendar diaryDate) {
      contentValues.put("diaryDate", diaryDate == null ? null : diaryDateAdapter.encode(diaryDate));
      return (T) this;
    }

    public T mood(@Nullable String mood) {
      contentValues.put("mood", mood);
      return (T) this;
    }

    /**
     * Writes 1 for true, 0 for false and NULL for null, the encoding that map reads back.
     */
    public T isFavourite(@Nullable Boolean isFavourite) {
      if (isFavourite == null)
        contentValues.putNull("isFavourite");
      else
        contentValues.put("isFavourite", isFavourite ? 1 : 0);
      return (T) this;
    }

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

    /**
     * The id is stored as given; a null id leaves the reference empty.
     */
    public T weatherInfoId(@Nullable Long weatherInfoId) {
      contentValues.put("weatherInfoId", weatherInfoId);
      return (T) this;
    }

    public T createdAtLocationId(@Nullable Long createdAtLocationId) {
      contentValues.put("createdAtLocationId", createdAtLocationId);
      return (T) this;
    }

    public T attachedLocationId(@Nullable Long attachedLocationId) {
      contentValues.put("attachedLocationId", attachedLocationId);
      return (T) this;
    }
  }
}
