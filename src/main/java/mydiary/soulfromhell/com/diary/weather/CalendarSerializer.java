/*
 * Gson adapter that turns JSON date strings into Calendar objects and back. Reading tries each
 * pattern of DATE_FORMATS in order and keeps the first that parses. Writing always emits the first
 * and most detailed pattern, so the same adapter can read its own output.
 */
package mydiary.soulfromhell.com.diary.weather;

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

public class CalendarSerializer implements JsonDeserializer<Calendar>, JsonSerializer<Calendar> {

    /**
     * Order matters: SimpleDateFormat.parse(String) may stop before the end of the text, so a
     * shorter pattern listed first would accept a full timestamp and drop its time part.
     */
    private static final String DATE_FORMATS[] = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public Calendar deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // An empty string yields null instead of an exception.
        if (!TextUtils.isEmpty(jsonElement.getAsString())) {
            GregorianCalendar _date = new GregorianCalendar();
            SimpleDateFormat _df;
            for (String format : DATE_FORMATS) {
                try {
                    _df = new SimpleDateFormat(format, Locale.getDefault());
                    // A value with a space instead of the T fails the first pattern and succeeds
                    // with the second; parsing uses the default locale and time zone.
                    _date.setTimeInMillis(_df.parse(jsonElement.getAsString()).getTime());
                    return _date;
                } catch (ParseException e) {
                    // try the next format
                }
            }
            // Reached only when no pattern matched; the message lists every accepted pattern.
            throw new JsonParseException("Unparseable date: \"" + jsonElement.getAsString()
                    + "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
        }
        return null;
    }

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
        // A null Calendar maps to null; otherwise milliseconds are kept, e.g. 13:05:09.042, in the
        // default time zone.
        return src == null ? null :
                new JsonPrimitive(new SimpleDateFormat(DATE_FORMATS[0]).format(src.getTime()));
    }
}
