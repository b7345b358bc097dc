package mydiary.soulfromhell.com.diary.json;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts a Calendar date to JSON equivalent and viceversa
 *
 */
public class CalendarJsonAdapter implements JsonDeserializer, JsonSerializer<Calendar> {
    //the date formats we support when reading our date
    private static final String[] DATE_FORMATS = new String[] {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
    };

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An empty string yields null rather than a parse error.
        if(!TextUtils.isEmpty(json.getAsString())) {
            GregorianCalendar calendar = new GregorianCalendar();
            //try passing our date against different formats
            for(String pattern : DATE_FORMATS) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                    // Incoming text is read in the default time zone, as serialize writes it.
                    format.setTimeZone(TimeZone.getDefault());
                    calendar.setTimeInMillis(format.parse(json.getAsString()).getTime());
                    return calendar;
                } catch(ParseException exception) {
                    //failed for that pattern try the next one
                }
            }
            throw new JsonParseException("Unparsable date: \"" + json.getAsString() + "\". Supported formats: "
                    + Arrays.toString(DATE_FORMATS));
        }
        return null;
    }

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
        if(src == null) {
            return null;
        }
        // Output uses the first pattern with three millisecond digits, in the default time zone
        // and locale.
        String formatString = DATE_FORMATS[0];
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        return new JsonPrimitive(format.format(src.getTime()));
    }
}
