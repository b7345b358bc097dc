/*
 * Models a place record (name, address, coordinates, and creation and deletion data) and moves it
 * between a database row, ContentValues and a Parcel. MAPPER builds instances through the
 * generated Mapper, using the shared Calendar converter for dateCreated and deletionDate.
 * asContentValues goes the other way through LocationMarshal, and the Parcel constructor mirrors
 * writeToParcel field by field. New instances start with id -1 and are filled through the setters;
 * name has no setter here, so it is set only from a row or a parcel.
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
 * One row of Locations: where an entry was written, with its address. Not android.location.Location.
 * A negative id means the location has not been saved yet.
 */
public class Location implements LocationModel, Parcelable {

    /**
     * The creator receives the values in the generated Mapper's column order and assigns the
     * fields directly, bypassing the setters.
     */
    public static final RowMapper<Location> MAPPER = new Mapper<>(new Mapper.Creator<Location>() {
        @Override
        public Location create(long _id, @Nullable String name, @Nullable String address,
                @Nullable Double latitude, @Nullable Double longitude, @Nullable Calendar dateCreated,
                @Nullable Boolean isDeleted, @Nullable Calendar deletionDate) {
            Location location = new Location();
            location.id = _id;
            location.name = name;
            location.address = address;
            location.latitude = latitude;
            location.longitude = longitude;
            location.dateCreated = dateCreated;
            location.isDeleted = isDeleted;
            location.deletionDate = deletionDate;
            return location;
        }
    }, DatabaseHelper.calendarLongConverter, DatabaseHelper.calendarLongConverter);

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Expose
    private long id = -1;
    @Expose
    private String name;
    @Expose
    private String address;
    @Expose
    private Double latitude;
    @Expose
    private Double longitude;
    @Expose
    private Calendar dateCreated;
    @Expose
    private Boolean isDeleted;
    @Expose
    private Calendar deletionDate;

    public Location() {
    }

    /**
     * Must read in the same order, and with the same methods, as writeToParcel. id is a primitive
     * long and the strings use readString. The nullable Double, Boolean and encoded Calendar
     * values use readValue, so a null survives the round trip.
     */
    protected Location(Parcel in) {
        id = in.readLong();
        name = in.readString();
        address = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        dateCreated = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deletionDate = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(address);
        // writeValue keeps a missing coordinate as null rather than turning it into 0.0, which is
        // itself a valid coordinate.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(dateCreated));
        dest.writeValue(isDeleted);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(deletionDate));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The row's values; "_id" is left out while the id is negative, so the insert assigns one.
     */
    public ContentValues asContentValues() {
        ContentValues values = new LocationMarshal(this, DatabaseHelper.calendarLongConverter,
                DatabaseHelper.calendarLongConverter).asContentValues();
        // Example: a location built with new Location() has id -1, so _ID is removed and the
        // insert assigns the key; once setId(7) is called, the values carry _id = 7.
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
    public String name() {
        return name;
    }

    @Override
    public String address() {
        return address;
    }

    @Override
    public Double latitude() {
        return latitude;
    }

    @Override
    public Double longitude() {
        return longitude;
    }

    @Override
    public Calendar dateCreated() {
        return dateCreated;
    }

    @Override
    public Boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public Calendar deletionDate() {
        return deletionDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Latitude and longitude are set independently; nothing here checks their range or that both
     * are present.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDateCreated(Calendar dateCreated) {
        this.dateCreated = dateCreated;
    }
}
