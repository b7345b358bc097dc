/*
 * Writes GregorianCalendar values to JSON as text in the first pattern, both as a streaming
 * TypeAdapter and as a tree JsonSerializer; reading always yields null.
 */
package mydiary.soulfromhell.com.diary.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class GregorianCalendarJsonAdapter extends TypeAdapter<GregorianCalendar> implements JsonSerializer<GregorianCalendar> {

    //the first format is used when writing our date
    private static final String[] DATE_FORMATS = new String[] {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
    };

    /**
     * Always returns null without consuming the token, so this adapter can only serialize.
     */
    @Override
    public GregorianCalendar read(JsonReader in) throws IOException {
        //reading is not supported
        return null;
    }

    @Override
    public void write(JsonWriter out, GregorianCalendar value) throws IOException {
        if(value == null) {
            out.nullValue();
        } else {
            // Uses the default locale and time zone of SimpleDateFormat, giving date, literal T,
            // and time with milliseconds.
            String formatString = DATE_FORMATS[0];
            SimpleDateFormat format = new SimpleDateFormat(formatString);
            out.value(format.format(value.getTime()));
        }
    }

    @Override
    public JsonElement serialize(GregorianCalendar src, Type typeOfSrc, JsonSerializationContext context) {
        if(src == null) {
            return null;
        }
        // Produces the same text as write, so both Gson paths give identical output.
        String formatString = DATE_FORMATS[0];
        SimpleDateFormat format = new SimpleDateFormat(formatString);
        return new JsonPrimitive(format.format(src.getTime()));
    }
}
