/*
 * Holds one weather reading and moves it between the database, Gson and Android Parcels. MAPPER
 * builds instances from query rows, and asContentValues turns one back into insert or update
 * values through the generated marshal. The Parcel constructor and writeToParcel copy every field
 * in one fixed order. The three Calendar fields are stored as longs through
 * DatabaseHelper.calendarLongConverter on all three of those paths. Otherwise an instance is built
 * with the no-arg constructor and filled through its setters.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.squareup.sqldelight.RowMapper;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;

/**
 * One row of WeatherInfo: the weather when an entry was written. A negative id means it has not
 * been saved yet.
 */
public class WeatherInfo implements WeatherInfoModel, Parcelable {

    /**
     * Rebuilds a WeatherInfo from a query row: the generated Mapper reads the columns and passes
     * them to create. The three converters turn the stored longs of date, sunrise and sunset back
     * into Calendar values. Any column except _id can arrive null, so the boxed fields may stay
     * null.
     */
    public static final RowMapper<WeatherInfo> MAPPER = new Mapper<>(new Mapper.Creator<WeatherInfo>() {
        @Override
        public WeatherInfo create(long _id, @Nullable Calendar date, @Nullable String mainCondition,
                @Nullable String description, @Nullable String iconId, @Nullable Integer conditionId,
                @Nullable Float temperature, @Nullable Calendar sunrise, @Nullable Calendar sunset,
                @Nullable Float cloudiness, @Nullable Float windSpeed, @Nullable Float windDirection) {
            // Uses the no-arg constructor and assigns each private field directly, copying all
            // twelve values passed in.
            WeatherInfo info = new WeatherInfo();
            info.id = _id;
            info.date = date;
            info.mainCondition = mainCondition;
            info.description = description;
            info.iconId = iconId;
            info.conditionId = conditionId;
            info.temperature = temperature;
            info.sunrise = sunrise;
            info.sunset = sunset;
            info.cloudiness = cloudiness;
            info.windSpeed = windSpeed;
            info.windDirection = windDirection;
            return info;
        }
    }, DatabaseHelper.calendarLongConverter, DatabaseHelper.calendarLongConverter,
            DatabaseHelper.calendarLongConverter);

    /**
     * Used by Android to rebuild instances that writeToParcel wrote; newArray only allocates the
     * array.
     */
    public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(Parcel in) {
            return new WeatherInfo(in);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };

    @Expose
    private long id = -1;
    @Expose
    private Calendar date;
    @Expose
    private String mainCondition;
    @Expose
    private String description;
    @Expose
    private String iconId;
    @Expose
    private Integer conditionId;
    @Expose
    private Float temperature;
    @Expose
    private Calendar sunrise;
    @Expose
    private Calendar sunset;
    @Expose
    private Float cloudiness;
    @Expose
    private Float windSpeed;
    @Expose
    private Float windDirection;

    public WeatherInfo() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. A change to the order
     * or types in one method must be made in the other, or fields are read from the wrong bytes.
     */
    protected WeatherInfo(Parcel in) {
        id = in.readLong();
        // These values were written with writeValue, which records a type tag and allows null, so
        // readValue returns a Long, Integer or Float, or null. The cast restores the boxed type,
        // and the Long is decoded to a Calendar.
        date = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        mainCondition = in.readString();
        description = in.readString();
        iconId = in.readString();
        conditionId = (Integer) in.readValue(Integer.class.getClassLoader());
        temperature = (Float) in.readValue(Float.class.getClassLoader());
        sunrise = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        sunset = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        cloudiness = (Float) in.readValue(Float.class.getClassLoader());
        windSpeed = (Float) in.readValue(Float.class.getClassLoader());
        windDirection = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is primitive and written with writeLong. The Calendars are first encoded to Long by
        // the same converter the database uses. Every boxed field goes through writeValue, so a
        // null survives the round trip.
        dest.writeLong(id);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(date));
        dest.writeString(mainCondition);
        dest.writeString(description);
        dest.writeString(iconId);
        dest.writeValue(conditionId);
        dest.writeValue(temperature);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(sunrise));
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(sunset));
        dest.writeValue(cloudiness);
        dest.writeValue(windSpeed);
        dest.writeValue(windDirection);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The row's values; "_id" is left out while the id is negative, so the insert assigns one.
     */
    public ContentValues asContentValues() {
        // The generated marshal writes every column and converts the three Calendars with the same
        // converter MAPPER uses. For example, with id -1 the result has no _id entry; with id 7 it
        // keeps _id = 7.
        ContentValues values = new WeatherInfoMarshal(this, DatabaseHelper.calendarLongConverter,
                DatabaseHelper.calendarLongConverter, DatabaseHelper.calendarLongConverter).asContentValues();
        if (id < 0) {
            values.remove(_ID);
        }
        return values;
    }

    @Override
    public long _id() {
        return id;
    }

    @Override
    public Calendar date() {
        return date;
    }

    @Override
    public String mainCondition() {
        return mainCondition;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public String iconId() {
        return iconId;
    }

    @Override
    public Integer conditionId() {
        return conditionId;
    }

    @Override
    public Float temperature() {
        return temperature;
    }

    @Override
    public Calendar sunrise() {
        return sunrise;
    }

    @Override
    public Calendar sunset() {
        return sunset;
    }

    @Override
    public Float cloudiness() {
        return cloudiness;
    }

    @Override
    public Float windSpeed() {
        return windSpeed;
    }

    @Override
    public Float windDirection() {
        return windDirection;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setMainCondition(String mainCondition) {
        this.mainCondition = mainCondition;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setConditionId(Integer conditionId) {
        this.conditionId = conditionId;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public void setSunrise(Calendar sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(Calendar sunset) {
        this.sunset = sunset;
    }

    public void setCloudiness(Float cloudiness) {
        this.cloudiness = cloudiness;
    }

    public void setWindSpeed(Float windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindDirection(Float windDirection) {
        this.windDirection = windDirection;
    }
}
