/*
 * Stores a Calendar in a long column as epoch milliseconds and turns it back into a Calendar, with
 * null becoming NULL both ways.
 */
package mydiary.soulfromhell.com.diary.storage.types;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqldelight.ColumnAdapter;

import java.util.Calendar;

public class CalendarTypeAdapter implements ColumnAdapter<Calendar, Long> {

  @Override public Calendar decode(Long columnValue) {
    Calendar calendar = null;
    if (columnValue != null) {
      // Only the instant comes from the column; the time zone and locale are the device defaults
      // when decoding.
      calendar = Calendar.getInstance();
      calendar.setTimeInMillis(columnValue);
    }
    return calendar;
  }

  @Override public Long encode(Calendar calendar) {
    if (calendar != null) {
      // Epoch milliseconds; a null Calendar is stored as NULL.
      return calendar.getTimeInMillis();
    }
    return null;
  }
}
