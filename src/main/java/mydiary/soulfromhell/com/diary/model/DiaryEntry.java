/*
 * Holds one diary entry in three forms: a database row through DiaryEntryModel, MAPPER and
 * asContentValues; JSON through the @Expose fields; and a Parcel for passing between screens.
 * MAPPER, and MAPPER_FUNC for rx code, fills only the column fields, so the weather, location
 * objects, tags, images and imagePath must be set by the caller afterwards. Every Calendar goes
 * through DatabaseHelper.calendarLongConverter both for the database and for the Parcel, so one
 * encoding is used in both places. Several getters and setters are second names for one field,
 * such as getDescription and content(), or setDate and setDiaryDate.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.squareup.sqldelight.RowMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;

import rx.functions.Func1;

/**
 * One row of DiaryEntries plus what the screens attach to it (tags, images, header image path,
 * weather and locations). A negative id means the entry has not been saved yet.
 */
public class DiaryEntry implements DiaryEntryModel, Parcelable {

    /**
     * Turns a cursor row into an entry; one converter is passed for each of the four Calendar
     * columns, which are stored as longs.
     */
    public static final RowMapper<DiaryEntry> MAPPER = new Mapper<>(new Mapper.Creator<DiaryEntry>() {
        @Override
        public DiaryEntry create(long _id, @Nullable String title, @Nullable String content,
                @Nullable Calendar createdAt, @Nullable Calendar modifiedAt, @Nullable Calendar diaryDate,
                @Nullable String mood, @Nullable Boolean isFavourite, @Nullable Boolean isDeleted,
                @Nullable Calendar deletionDate, @Nullable Long weatherInfoId,
                @Nullable Long createdAtLocationId, @Nullable Long attachedLocationId) {
            // Fields are only assigned, so the related objects and imagePath stay null and tags
            // and images keep their empty default lists.
            DiaryEntry entry = new DiaryEntry();
            entry.id = _id;
            entry.title = title;
            entry.content = content;
            entry.createdAt = createdAt;
            entry.modifiedAt = modifiedAt;
            entry.diaryDate = diaryDate;
            entry.mood = mood;
            entry.isFavourite = isFavourite;
            entry.isDeleted = isDeleted;
            entry.deletionDate = deletionDate;
            entry.weatherInfoId = weatherInfoId;
            entry.createdAtLocationId = createdAtLocationId;
            entry.attachedLocationId = attachedLocationId;
            return entry;
        }
    }, DatabaseHelper.calendarLongConverter, DatabaseHelper.calendarLongConverter,
            DatabaseHelper.calendarLongConverter, DatabaseHelper.calendarLongConverter);

    /**
     * Wraps MAPPER as an rx Func1 so the mapping can be given wherever such a function is
     * expected; it maps the cursor's current row only.
     */
    public static final Func1<Cursor, DiaryEntry> MAPPER_FUNC = new Func1<Cursor, DiaryEntry>() {
        @Override
        public DiaryEntry call(Cursor cursor) {
            return MAPPER.map(cursor);
        }
    };

    public static final Creator<DiaryEntry> CREATOR = new Creator<DiaryEntry>() {
        @Override
        public DiaryEntry createFromParcel(Parcel in) {
            return new DiaryEntry(in);
        }

        @Override
        public DiaryEntry[] newArray(int size) {
            return new DiaryEntry[size];
        }
    };

    /**
     * -1 marks an entry not yet saved; asContentValues drops _id while the id is negative.
     */
    @Expose
    private long id = -1;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private Calendar createdAt;
    @Expose
    private Calendar modifiedAt;
    @Expose
    private Calendar diaryDate;
    @Expose
    private String mood;
    @Expose
    private Boolean isFavourite;
    @Expose
    private Boolean isDeleted;
    @Expose
    private Calendar deletionDate;
    @Expose
    private Long weatherInfoId;
    @Expose
    private Long createdAtLocationId;
    @Expose
    private Long attachedLocationId;

    /**
     * Objects that go with the three id columns; they are not columns themselves, MAPPER never
     * sets them, and setting an object does not change its id field.
     */
    @Expose
    private WeatherInfo weatherInfo;
    @Expose
    private Location createdAtLocation;
    @Expose
    private Location attachedLocation;
    /**
     * A new entry and one built by MAPPER start with empty lists, so callers can add to them at
     * once.
     */
    @Expose
    private List<Tag> tags = new ArrayList<>();
    @Expose
    private List<ImageItem> images = new ArrayList<>();
    private String imagePath;

    public DiaryEntry() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; nullable values use readValue so a
     * written null comes back as null, and each date is rebuilt from the Long the converter wrote.
     */
    protected DiaryEntry(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        createdAt = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        modifiedAt = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        diaryDate = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        mood = in.readString();
        isFavourite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deletionDate = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        weatherInfoId = (Long) in.readValue(Long.class.getClassLoader());
        createdAtLocationId = (Long) in.readValue(Long.class.getClassLoader());
        attachedLocationId = (Long) in.readValue(Long.class.getClassLoader());
        weatherInfo = in.readParcelable(WeatherInfo.class.getClassLoader());
        createdAtLocation = in.readParcelable(Location.class.getClassLoader());
        attachedLocation = in.readParcelable(Location.class.getClassLoader());
        tags = in.createTypedArrayList(Tag.CREATOR);
        images = in.createTypedArrayList(ImageItem.CREATOR);
        imagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        // writeValue keeps a type tag and allows null, which is why the reader casts readValue
        // back to Long before decoding.
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(createdAt));
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(modifiedAt));
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(diaryDate));
        dest.writeString(mood);
        dest.writeValue(isFavourite);
        dest.writeValue(isDeleted);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(deletionDate));
        dest.writeValue(weatherInfoId);
        dest.writeValue(createdAtLocationId);
        dest.writeValue(attachedLocationId);
        // A null Parcelable is written as a marker and read back as null, so unset weather or
        // locations round-trip unchanged.
        dest.writeParcelable(weatherInfo, flags);
        dest.writeParcelable(createdAtLocation, flags);
        dest.writeParcelable(attachedLocation, flags);
        // Read back with Tag.CREATOR and ImageItem.CREATOR; a null list is read back as null, not
        // as an empty list.
        dest.writeTypedList(tags);
        dest.writeTypedList(images);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The row's values; "_id" is left out while the id is negative, so the insert assigns one.
     */
    public ContentValues asContentValues() {
        // The marshal builds the values from this entry's model getters, using the converters to
        // turn each Calendar into its stored long.
        ContentValues values = new DiaryEntryMarshal(this, DatabaseHelper.calendarLongConverter,
                DatabaseHelper.calendarLongConverter, DatabaseHelper.calendarLongConverter,
                DatabaseHelper.calendarLongConverter).asContentValues();
        // For example, a fresh entry with id -1 gives values without _id, so an insert lets the
        // database pick one; an id of 0 or more is kept in the values.
        if (id < 0) {
            values.remove(_ID);
        }
        return values;
    }

    /**
     * Same field as getId(); a negative value here means the entry is unsaved.
     */
    @Override
    public long _id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String content() {
        return content;
    }

    @Override
    public Calendar createdAt() {
        return createdAt;
    }

    @Override
    public Calendar modifiedAt() {
        return modifiedAt;
    }

    @Override
    public Calendar diaryDate() {
        return diaryDate;
    }

    @Override
    public String mood() {
        return mood;
    }

    @Override
    public Boolean isFavourite() {
        return isFavourite;
    }

    @Override
    public Boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public Calendar deletionDate() {
        return deletionDate;
    }

    @Override
    public Long weatherInfoId() {
        return weatherInfoId;
    }

    @Override
    public Long createdAtLocationId() {
        return createdAtLocationId;
    }

    @Override
    public Long attachedLocationId() {
        return attachedLocationId;
    }

    /**
     * Returns the object set by setWeatherInfo, a Parcel or JSON; MAPPER leaves it null.
     */
    public WeatherInfo weatherInfo() {
        return weatherInfo;
    }

    public Location createdAtLocation() {
        return createdAtLocation;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The entry's text, the same field as content().
     */
    public String getDescription() {
        return content;
    }

    /**
     * Another name for diaryDate().
     */
    public Calendar getDate() {
        return diaryDate;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The sign is not checked; a value of 0 or more makes asContentValues keep _id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes content, like setContent; whichever runs last wins.
     */
    public void setDescription(String description) {
        this.content = description;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setDiaryDate(Calendar diaryDate) {
        this.diaryDate = diaryDate;
    }

    /**
     * Writes diaryDate, like setDiaryDate.
     */
    public void setDate(Calendar date) {
        this.diaryDate = date;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Writes createdAt, like setCreatedAt.
     */
    public void setCreationDate(Calendar creationDate) {
        this.createdAt = creationDate;
    }

    /**
     * Changes only the id; the weatherInfo object is left as it was, and setWeatherInfo likewise
     * leaves the id alone.
     */
    public void setWeatherInfoId(Long weatherInfoId) {
        this.weatherInfoId = weatherInfoId;
    }

    public void setCreatedAtLocationId(Long createdAtLocationId) {
        this.createdAtLocationId = createdAtLocationId;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public void setCreatedAtLocation(Location createdAtLocation) {
        this.createdAtLocation = createdAtLocation;
    }

    public void setAttachedLocation(Location attachedLocation) {
        this.attachedLocation = attachedLocation;
    }

    /**
     * Stores the caller's list itself, so later changes to it show in this entry; a null list
     * stays null.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    /**
     * MAPPER never fills it; only this setter and the Parcel give it a value.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
