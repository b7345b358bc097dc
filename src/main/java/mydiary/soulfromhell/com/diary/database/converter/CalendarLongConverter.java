package mydiary.soulfromhell.com.diary.database.converter;

import com.squareup.sqldelight.ColumnAdapter;

import java.util.Calendar;

/**
 * Stores a Calendar as epoch milliseconds in an INTEGER column; null stays null both ways.
 */
public class CalendarLongConverter implements ColumnAdapter<Calendar, Long> {

    @Override
    public Calendar decode(Long databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(databaseValue);
        return calendar;
    }

    @Override
    public Long encode(Calendar value) {
        return value == null ? null : value.getTimeInMillis();
    }
}
