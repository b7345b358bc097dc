package mydiary.soulfromhell.com.diary.storage.types;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqldelight.ColumnAdapter;

import java.util.Calendar;

/**
 * Stores a Calendar as epoch milliseconds in a long column. SQL NULL and a null Calendar map onto
 * each other.
 */
public class CalendarTypeAdapter implements ColumnAdapter<Calendar> {

  @Override public Calendar map(Cursor cursor, int columnIndex) {
    Calendar calendar = null;
    if (!cursor.isNull(columnIndex)) {
      // Only the instant is stored, so the result is in the device's default time zone.
      calendar = Calendar.getInstance();
      calendar.setTimeInMillis(cursor.getLong(columnIndex));
    }
    return calendar;
  }

  @Override public void marshal(ContentValues contentValues, String columnName, Calendar calendar) {
    if (calendar != null) {
      // A null Calendar leaves the key out rather than writing NULL.
      contentValues.put(columnName, calendar.getTimeInMillis());
    }
  }
}
