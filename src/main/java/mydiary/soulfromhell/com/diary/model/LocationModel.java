/*
 * Describes the Locations SQLite table, which stores a named place with an address, coordinates, a
 * creation date and a deletion flag. Mapper reads a Cursor row into a caller-built object,
 * decoding the two dates through ColumnAdapters and the flag from 0 or 1, and LocationMarshal
 * writes the same fields into ContentValues through chainable setters. Using the same adapters on
 * both sides keeps dates round-tripping.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;

import java.util.Calendar;

public interface LocationModel {
  String TABLE_NAME = "Locations";

  String _ID = "_id";

  String NAME = "name";

  String ADDRESS = "address";

  String LATITUDE = "latitude";

  String LONGITUDE = "longitude";

  String DATECREATED = "dateCreated";

  String ISDELETED = "isDeleted";

  String DELETIONDATE = "deletionDate";

  /**
   * Coordinates are REAL and may be NULL; the table has no foreign keys of its own, though
   * DiaryEntries refers to it.
   */
  String CREATE_TABLE = "CREATE TABLE Locations (\r\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
      + "    name TEXT,\r\n"
      + "    address TEXT,\r\n"
      + "    latitude REAL,\r\n"
      + "    longitude REAL,\r\n"
      + "    dateCreated INTEGER,\r\n"
      + "    isDeleted INTEGER,\r\n"
      + "    deletionDate INTEGER\r\n"
      + ")";

  /**
   * Binds one primary key value, so at most one row matches.
   */
  String FOR_ID = "SELECT *\r\n"
      + "  FROM Locations\r\n"
      + " WHERE _id = ?";

  long _id();

  @Nullable
  String name();

  @Nullable
  String address();

  /**
   * Null when the column is NULL, which keeps a missing coordinate apart from 0.0.
   */
  @Nullable
  Double latitude();

  @Nullable
  Double longitude();

  @Nullable
  Calendar dateCreated();

  @Nullable
  Boolean isDeleted();

  @Nullable
  Calendar deletionDate();

  final class Mapper<T extends LocationModel> implements RowMapper<T> {
    private final Creator<T> creator;

    private final ColumnAdapter<Calendar, Long> dateCreatedAdapter;

    private final ColumnAdapter<Calendar, Long> deletionDateAdapter;

    /**
     * The two adapters share a type, so only the call site shows whether they are in the right
     * order.
     */
    protected Mapper(Creator<T> creator, ColumnAdapter<Calendar, Long> dateCreatedAdapter,
        ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.creator = creator;
      this.dateCreatedAdapter = dateCreatedAdapter;
      this.deletionDateAdapter = deletionDateAdapter;
    }

    /**
     * Looks up all eight columns by name, so the cursor must contain each. isNull comes first for
     * every nullable column because getDouble and getLong cannot report NULL, and isDeleted is
     * true only for 1.
     */
    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      return creator.create(
        cursor.getLong(cursor.getColumnIndex("_id")),
        cursor.isNull(cursor.getColumnIndex("name")) ? null : cursor.getString(cursor.getColumnIndex("name")),
        cursor.isNull(cursor.getColumnIndex("address")) ? null : cursor.getString(cursor.getColumnIndex("address")),
        cursor.isNull(cursor.getColumnIndex("latitude")) ? null : cursor.getDouble(cursor.getColumnIndex("latitude")),
        cursor.isNull(cursor.getColumnIndex("longitude")) ? null : cursor.getDouble(cursor.getColumnIndex("longitude")),
        cursor.isNull(cursor.getColumnIndex("dateCreated")) ? null : dateCreatedAdapter.decode(cursor.getLong(cursor.getColumnIndex("dateCreated"))),
        cursor.isNull(cursor.getColumnIndex("isDeleted")) ? null : cursor.getInt(cursor.getColumnIndex("isDeleted")) == 1,
        cursor.isNull(cursor.getColumnIndex("deletionDate")) ? null : deletionDateAdapter.decode(cursor.getLong(cursor.getColumnIndex("deletionDate")))
      );
    }

    /**
     * map passes arguments in column order, which implementations must follow.
     */
    public interface Creator<R extends LocationModel> {
      R create(long _id, @Nullable String name, @Nullable String address, @Nullable Double latitude,
          @Nullable Double longitude, @Nullable Calendar dateCreated, @Nullable Boolean isDeleted,
          @Nullable Calendar deletionDate);
    }
  }

  class LocationMarshal<T extends LocationMarshal<T>> {
    /**
     * Accumulates only the columns whose setters were called.
     */
    protected ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<Calendar, Long> dateCreatedAdapter;

    private final ColumnAdapter<Calendar, Long> deletionDateAdapter;

    public LocationMarshal(ColumnAdapter<Calendar, Long> dateCreatedAdapter,
        ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      this.dateCreatedAdapter = dateCreatedAdapter;
      this.deletionDateAdapter = deletionDateAdapter;
    }

    /**
     * Each adapter field is set just before the date setter that reads it; a setter run earlier
     * would find a null adapter.
     */
    public LocationMarshal(LocationModel copy, ColumnAdapter<Calendar, Long> dateCreatedAdapter,
        ColumnAdapter<Calendar, Long> deletionDateAdapter) {
      _id(copy._id());
      name(copy.name());
      address(copy.address());
      latitude(copy.latitude());
      longitude(copy.longitude());
      this.dateCreatedAdapter = dateCreatedAdapter;
      dateCreated(copy.dateCreated());
      isDeleted(copy.isDeleted());
      this.deletionDateAdapter = deletionDateAdapter;
      deletionDate(copy.deletionDate());
    }

    public final ContentValues asContentValues() {
      return contentValues;
    }

    /**
     * When _id is never set, SQLite's AUTOINCREMENT assigns a new key on insert.
     */
    public T _id(long _id) {
      contentValues.put("_id", _id);
      return (T) this;
    }

    public T name(@Nullable String name) {
      contentValues.put("name", name);
      return (T) this;
    }

    public T address(@Nullable String address) {
      contentValues.put("address", address);
      return (T) this;
    }

    /**
     * A null latitude is stored as NULL, not 0.0.
     */
    public T latitude(@Nullable Double latitude) {
      contentValues.put("latitude", latitude);
      return (T) this;
    }

    public T longitude(@Nullable Double longitude) {
      contentValues.put("longitude", longitude);
      return (T) this;
    }

    /**
     * Null dates skip the adapter and are stored as NULL.
     */
    public T dateCreated(@Nullable Calendar dateCreated) {
      contentValues.put("dateCreated", dateCreated == null ? null : dateCreatedAdapter.encode(dateCreated));
      return (T) this;
    }

    /**
     * Writes 1, 0 or NULL, the three states that map reads back as true, false or null.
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
