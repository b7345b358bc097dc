/*
 * Describes the Tags table, the query that lists it, and the conversion between tags and rows.
 * TagMarshal writes a tag into ContentValues, and Mapper reads one back from a Cursor; both use a
 * ColumnAdapter to store dateCreated as a Long. isDeleted becomes 1 or 0, and color is stored as a
 * plain integer.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;

import java.util.Calendar;

public interface TagModel {
  public static final String TABLE_NAME = "Tags";

  public static final String _ID = "_id";

  public static final String NAME = "name";

  public static final String ISDELETED = "isDeleted";

  public static final String COLOR = "color";

  public static final String DATECREATED = "dateCreated";

  public static final String CREATE_TABLE = "CREATE TABLE Tags (\r\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
      + "    name TEXT,\r\n"
      + "    isDeleted INTEGER,\r\n"
      + "    color INTEGER,\r\n"
      + "    dateCreated INTEGER\r\n"
      + ")";

  /**
   * Has no WHERE and no ORDER BY, so rows whose isDeleted is 1 are included and SQLite gives no
   * guaranteed order.
   */
  public static final String GET_ALL = "SELECT *\r\n"
      + "  FROM Tags";

  public abstract long _id();

  public abstract @Nullable String name();

  public abstract @Nullable Boolean isDeleted();

  public abstract @Nullable Integer color();

  public abstract @Nullable Calendar dateCreated();

  /**
   * Each setter adds one key to contentValues and returns this as T for chaining.
   */
  public static class TagMarshal<T extends TagMarshal<T>> {
    protected ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<Calendar, Long> dateCreatedAdapter;

    public TagMarshal(ColumnAdapter<Calendar, Long> dateCreatedAdapter) {
      this.dateCreatedAdapter = dateCreatedAdapter;
    }

    /**
     * dateCreatedAdapter is set just before dateCreated runs because that setter encodes through
     * it; any earlier, the final field would still be null.
     */
    public TagMarshal(TagModel copy, ColumnAdapter<Calendar, Long> dateCreatedAdapter) {
      _id(copy._id());
      name(copy.name());
      isDeleted(copy.isDeleted());
      color(copy.color());
      this.dateCreatedAdapter = dateCreatedAdapter;
      dateCreated(copy.dateCreated());
    }

    public final ContentValues asContentValues() {
      return contentValues;
    }

    public T _id(long _id) {
      contentValues.put("_id", _id);
      return (T) this;
    }

    public T name(@Nullable String name) {
      contentValues.put("name", name);
      return (T) this;
    }

    /**
     * Null writes an explicit NULL instead of dropping the key, so an update passing null clears
     * the stored flag.
     */
    public T isDeleted(@Nullable Boolean isDeleted) {
      if (isDeleted == null) {
        contentValues.putNull("isDeleted");
      } else {
        contentValues.put("isDeleted", isDeleted ? 1 : 0);
      }
      return (T) this;
    }

    /**
     * ContentValues accepts a null Integer, so a null color is stored as NULL.
     */
    public T color(@Nullable Integer color) {
      contentValues.put("color", color);
      return (T) this;
    }

    public T dateCreated(@Nullable Calendar dateCreated) {
      contentValues.put("dateCreated", dateCreated == null ? null : dateCreatedAdapter.encode(dateCreated));
      return (T) this;
    }
  }

  public static final class Mapper<T extends TagModel> implements RowMapper<T> {
    private final Creator<T> creator;

    private final ColumnAdapter<Calendar, Long> dateCreatedAdapter;

    protected Mapper(Creator<T> creator, ColumnAdapter<Calendar, Long> dateCreatedAdapter) {
      this.creator = creator;
      this.dateCreatedAdapter = dateCreatedAdapter;
    }

    @NonNull
    @Override
    public T map(@NonNull Cursor cursor) {
      // Every nullable column goes through isNull because the typed getters cannot signal NULL.
      // For color, the conditional joins null with an int, so Java types it as Integer and the
      // null passes through without unboxing. isDeleted is true only when the stored value is
      // exactly 1.
      return creator.create(
          cursor.getLong(cursor.getColumnIndex("_id")),
          cursor.isNull(cursor.getColumnIndex("name")) ? null : cursor.getString(cursor.getColumnIndex("name")),
          cursor.isNull(cursor.getColumnIndex("isDeleted")) ? null : Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("isDeleted")) == 1),
          cursor.isNull(cursor.getColumnIndex("color")) ? null : cursor.getInt(cursor.getColumnIndex("color")),
          cursor.isNull(cursor.getColumnIndex("dateCreated")) ? null : dateCreatedAdapter.decode(cursor.getLong(cursor.getColumnIndex("dateCreated")))
      );
    }

    public interface Creator<R extends TagModel> {
      R create(long _id, @Nullable String name, @Nullable Boolean isDeleted, @Nullable Integer color,
          @Nullable Calendar dateCreated);
    }
  }
}
