/*
 * Describes the WeatherInfo table and moves one weather record between Java values and a SQLite
 * row. WeatherInfoMarshal collects values into ContentValues, and Mapper rebuilds a record from
 * the current Cursor row through a Creator the caller supplies. The three Calendar columns, date,
 * sunrise and sunset, each have their own ColumnAdapter that encodes to Long. Text, integer and
 * Float columns are stored as they are, with REAL columns holding the Floats. The only query
 * offered is a lookup by _id.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;

import java.util.Calendar;

public interface WeatherInfoModel {
  public static final String TABLE_NAME = "WeatherInfo";

  public static final String _ID = "_id";

  public static final String DATE = "date";

  public static final String MAINCONDITION = "mainCondition";

  public static final String DESCRIPTION = "description";

  public static final String ICONID = "iconId";

  public static final String CONDITIONID = "conditionId";

  public static final String TEMPERATURE = "temperature";

  public static final String SUNRISE = "sunrise";

  public static final String SUNSET = "sunset";

  public static final String CLOUDINESS = "cloudiness";

  public static final String WINDSPEED = "windSpeed";

  public static final String WINDDIRECTION = "windDirection";

  /**
   * Only _id is NOT NULL, and AUTOINCREMENT assigns it when an insert omits it; every other column
   * may be NULL.
   */
  public static final String CREATE_TABLE = "CREATE TABLE WeatherInfo (\r\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT ,\r\n"
      + "    date INTEGER,\r\n"
      + "    mainCondition TEXT,\r\n"
      + "    description TEXT,\r\n"
      + "    iconId TEXT,\r\n"
      + "    conditionId INTEGER,\r\n"
      + "    temperature REAL,\r\n"
      + "    sunrise INTEGER,\r\n"
      + "    sunset INTEGER,\r\n"
      + "    cloudiness REAL,\r\n"
      + "    windSpeed REAL,\r\n"
      + "    windDirection REAL\r\n"
      + ")";

  /**
   * Yields at most one row, since _id is the primary key.
   */
  public static final String FOR_ID = "SELECT *\r\n"
      + "  FROM WeatherInfo\r\n"
      + " WHERE _id = ?";

  public abstract long _id();

  public abstract @Nullable Calendar date();

  public abstract @Nullable String mainCondition();

  public abstract @Nullable String description();

  public abstract @Nullable String iconId();

  public abstract @Nullable Integer conditionId();

  public abstract @Nullable Float temperature();

  public abstract @Nullable Calendar sunrise();

  public abstract @Nullable Calendar sunset();

  public abstract @Nullable Float cloudiness();

  public abstract @Nullable Float windSpeed();

  public abstract @Nullable Float windDirection();

  /**
   * Fluent builder; each setter stores one column and returns this cast to T, so subclasses can
   * keep chaining with their own type. The adapters are fixed at construction and must match those
   * given to Mapper.
   */
  public static class WeatherInfoMarshal<T extends WeatherInfoMarshal<T>> {
    protected ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<Calendar, Long> dateAdapter;

    private final ColumnAdapter<Calendar, Long> sunriseAdapter;

    private final ColumnAdapter<Calendar, Long> sunsetAdapter;

    public WeatherInfoMarshal(ColumnAdapter<Calendar, Long> dateAdapter, ColumnAdapter<Calendar, Long> sunriseAdapter,
        ColumnAdapter<Calendar, Long> sunsetAdapter) {
      this.dateAdapter = dateAdapter;
      this.sunriseAdapter = sunriseAdapter;
      this.sunsetAdapter = sunsetAdapter;
    }

    /**
     * Copies all twelve columns, _id included. Each adapter field is assigned right before the
     * setter that calls it, because a setter run earlier would find the final field still null and
     * fail on encode.
     */
    public WeatherInfoMarshal(WeatherInfoModel copy, ColumnAdapter<Calendar, Long> dateAdapter,
        ColumnAdapter<Calendar, Long> sunriseAdapter, ColumnAdapter<Calendar, Long> sunsetAdapter) {
      _id(copy._id());
      this.dateAdapter = dateAdapter;
      date(copy.date());
      mainCondition(copy.mainCondition());
      description(copy.description());
      iconId(copy.iconId());
      conditionId(copy.conditionId());
      temperature(copy.temperature());
      this.sunriseAdapter = sunriseAdapter;
      sunrise(copy.sunrise());
      this.sunsetAdapter = sunsetAdapter;
      sunset(copy.sunset());
      cloudiness(copy.cloudiness());
      windSpeed(copy.windSpeed());
      windDirection(copy.windDirection());
    }

    /**
     * Hands out the map itself, so later setter calls still change what the caller holds.
     */
    public final ContentValues asContentValues() {
      return contentValues;
    }

    public T _id(long _id) {
      contentValues.put("_id", _id);
      return (T) this;
    }

    /**
     * A null date is stored as NULL without calling the adapter, so the adapter is never asked to
     * encode null.
     */
    public T date(@Nullable Calendar date) {
      contentValues.put("date", date == null ? null : dateAdapter.encode(date));
      return (T) this;
    }

    public T mainCondition(@Nullable String mainCondition) {
      contentValues.put("mainCondition", mainCondition);
      return (T) this;
    }

    public T description(@Nullable String description) {
      contentValues.put("description", description);
      return (T) this;
    }

    public T iconId(@Nullable String iconId) {
      contentValues.put("iconId", iconId);
      return (T) this;
    }

    public T conditionId(@Nullable Integer conditionId) {
      contentValues.put("conditionId", conditionId);
      return (T) this;
    }

    /**
     * The Float is stored as given; SQLite keeps REAL as an 8-byte double, and Mapper narrows it
     * back with getFloat.
     */
    public T temperature(@Nullable Float temperature) {
      contentValues.put("temperature", temperature);
      return (T) this;
    }

    /**
     * sunrise and sunset use separate adapters, so each may encode differently from date.
     */
    public T sunrise(@Nullable Calendar sunrise) {
      contentValues.put("sunrise", sunrise == null ? null : sunriseAdapter.encode(sunrise));
      return (T) this;
    }

    public T sunset(@Nullable Calendar sunset) {
      contentValues.put("sunset", sunset == null ? null : sunsetAdapter.encode(sunset));
      return (T) this;
    }

    public T cloudiness(@Nullable Float cloudiness) {
      contentValues.put("cloudiness", cloudiness);
      return (T) this;
    }

    public T windSpeed(@Nullable Float windSpeed) {
      contentValues.put("windSpeed", windSpeed);
      return (T) this;
    }

    public T windDirection(@Nullable Float windDirection) {
      contentValues.put("windDirection", windDirection);
      return (T) this;
    }
  }

  public static final class Mapper<T extends WeatherInfoModel> implements RowMapper<T> {
    private final Creator<T> creator;

    private final ColumnAdapter<Calendar, Long> dateAdapter;

    private final ColumnAdapter<Calendar, Long> sunriseAdapter;

    private final ColumnAdapter<Calendar, Long> sunsetAdapter;

    protected Mapper(Creator<T> creator, ColumnAdapter<Calendar, Long> dateAdapter,
        ColumnAdapter<Calendar, Long> sunriseAdapter, ColumnAdapter<Calendar, Long> sunsetAdapter) {
      this.creator = creator;
      this.dateAdapter = dateAdapter;
      this.sunriseAdapter = sunriseAdapter;
      this.sunsetAdapter = sunsetAdapter;
    }

    @NonNull
    @Override
    public T map(@NonNull Cursor cursor) {
      // Columns are found by name, so SELECT * works in any column order. Each nullable column is
      // tested with isNull because getInt, getFloat and getLong cannot report NULL. Where null
      // meets a primitive in a conditional, Java types the expression as the boxed class, so null
      // reaches the Creator as null instead of being unboxed.
      return creator.create(
          cursor.getLong(cursor.getColumnIndex("_id")),
          cursor.isNull(cursor.getColumnIndex("date")) ? null : dateAdapter.decode(cursor.getLong(cursor.getColumnIndex("date"))),
          cursor.isNull(cursor.getColumnIndex("mainCondition")) ? null : cursor.getString(cursor.getColumnIndex("mainCondition")),
          cursor.isNull(cursor.getColumnIndex("description")) ? null : cursor.getString(cursor.getColumnIndex("description")),
          cursor.isNull(cursor.getColumnIndex("iconId")) ? null : cursor.getString(cursor.getColumnIndex("iconId")),
          cursor.isNull(cursor.getColumnIndex("conditionId")) ? null : cursor.getInt(cursor.getColumnIndex("conditionId")),
          cursor.isNull(cursor.getColumnIndex("temperature")) ? null : cursor.getFloat(cursor.getColumnIndex("temperature")),
          cursor.isNull(cursor.getColumnIndex("sunrise")) ? null : sunriseAdapter.decode(cursor.getLong(cursor.getColumnIndex("sunrise"))),
          cursor.isNull(cursor.getColumnIndex("sunset")) ? null : sunsetAdapter.decode(cursor.getLong(cursor.getColumnIndex("sunset"))),
          cursor.isNull(cursor.getColumnIndex("cloudiness")) ? null : cursor.getFloat(cursor.getColumnIndex("cloudiness")),
          cursor.isNull(cursor.getColumnIndex("windSpeed")) ? null : cursor.getFloat(cursor.getColumnIndex("windSpeed")),
          cursor.isNull(cursor.getColumnIndex("windDirection")) ? null : cursor.getFloat(cursor.getColumnIndex("windDirection"))
      );
    }

    /**
     * Implemented by the caller to construct its concrete record; the parameters follow the
     * table's column order, and all except _id may be null.
     */
    public interface Creator<R extends WeatherInfoModel> {
      R create(long _id, @Nullable Calendar date, @Nullable String mainCondition,
          @Nullable String description, @Nullable String iconId, @Nullable Integer conditionId,
          @Nullable Float temperature, @Nullable Calendar sunrise, @Nullable Calendar sunset,
          @Nullable Float cloudiness, @Nullable Float windSpeed, @Nullable Float windDirection);
    }
  }
}
