/*
 * Models one stored image and converts it between three forms: a database row read through MAPPER,
 * ContentValues for writes through toContentValues, and a Parcel for passing between Android
 * components. The generated Mapper and ImageItemMarshal handle the model's own columns, using the
 * shared Calendar-to-Long converter. fileName and isHeaderImage are added by hand on both the read
 * path and the write path. Fields start unset, with id at -1, and are filled by the mapper, the
 * parcel constructor or the setters.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.squareup.sqldelight.RowMapper;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;

/**
 * One row of ImageItems: ImageItemModel's columns plus fileName and isHeaderImage (the cover
 * image of its entry). A negative id means the image has not been saved yet. Equality is
 * identity.
 */
public class ImageItem implements ImageItemModel, Parcelable {

    /**
     * Reads ImageItemModel's columns, and fileName and isHeaderImage when the cursor has them.
     */
    public static final RowMapper<ImageItem> MAPPER = new RowMapper<ImageItem>() {
        // The generated mapper covers the model columns; each of the two Calendar columns,
        // dateAdded and deletionDate, gets its own converter argument, and both are the same
        // instance.
        private final RowMapper<ImageItem> mapper = new Mapper<>(new Mapper.Creator<ImageItem>() {
            @Override
            public ImageItem create(long _id, @Nullable String path, @Nullable String description,
                    @Nullable Calendar dateAdded, @Nullable Long noteEntryId, @Nullable Long diaryEntryId,
                    @Nullable Boolean isDeleted, @Nullable Calendar deletionDate) {
                ImageItem item = new ImageItem();
                item.id = _id;
                item.path = path;
                item.description = description;
                item.dateAdded = dateAdded;
                item.noteEntryId = noteEntryId;
                item.diaryEntryId = diaryEntryId;
                item.isDeleted = isDeleted;
                item.deletionDate = deletionDate;
                return item;
            }
        }, DatabaseHelper.calendarLongConverter, DatabaseHelper.calendarLongConverter);

        @NonNull
        @Override
        public ImageItem map(@NonNull Cursor cursor) {
            // getColumnIndex returns -1 when a query did not select the column, so rows from a
            // narrower SELECT keep fileName null and isHeaderImage false instead of failing.
            ImageItem item = mapper.map(cursor);
            int fileName = cursor.getColumnIndex("fileName");
            if (fileName >= 0 && !cursor.isNull(fileName)) {
                item.fileName = cursor.getString(fileName);
            }
            int headerImage = cursor.getColumnIndex("isHeaderImage");
            if (headerImage >= 0 && !cursor.isNull(headerImage)) {
                // Only a stored 1 counts as a cover; 0, or any other integer such as 2, leaves the
                // flag false.
                item.isHeaderImage = cursor.getInt(headerImage) == 1;
            }
            return item;
        }
    };

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Expose
    private long id = -1;
    @Expose
    private String path;
    @Expose
    private String fileName;
    @Expose
    private String description;
    @Expose
    private Calendar dateAdded;
    @Expose
    private Long noteEntryId;
    @Expose
    private Long diaryEntryId;
    @Expose
    private Boolean isDeleted;
    @Expose
    private Calendar deletionDate;
    @Expose
    private boolean isHeaderImage;

    public ImageItem() {
    }

    /**
     * Reads the fields in exactly the order, and with the same read/write pairing, as
     * writeToParcel. Nullable boxed values and encoded Calendars go through readValue, so
     * reordering or retyping one side shifts and corrupts every later field.
     */
    protected ImageItem(Parcel in) {
        id = in.readLong();
        path = in.readString();
        fileName = in.readString();
        description = in.readString();
        dateAdded = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        noteEntryId = (Long) in.readValue(Long.class.getClassLoader());
        diaryEntryId = (Long) in.readValue(Long.class.getClassLoader());
        isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        deletionDate = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        isHeaderImage = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(fileName);
        dest.writeString(description);
        // A Calendar travels as its encoded Long through writeValue, which also accepts a null
        // Long, and the parcel constructor decodes it with the same converter.
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(dateAdded));
        dest.writeValue(noteEntryId);
        dest.writeValue(diaryEntryId);
        dest.writeValue(isDeleted);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(deletionDate));
        // The primitive flag is stored as one byte, 1 or 0, and is read back as true for any
        // non-zero byte.
        dest.writeByte((byte) (isHeaderImage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The row's values (DatabaseHelper's ImageItems columns); "_id" is left out while the id is
     * negative, so the insert assigns one.
     */
    public ContentValues toContentValues() {
        // The marshal covers only the model's columns, so fileName and isHeaderImage are put
        // afterwards. isHeaderImage is stored as 1 or 0, which is the form MAPPER reads back.
        ContentValues values = new ImageItemMarshal(this, DatabaseHelper.calendarLongConverter,
                DatabaseHelper.calendarLongConverter).asContentValues();
        values.put("fileName", fileName);
        values.put("isHeaderImage", isHeaderImage ? 1 : 0);
        // Example: a new item with id -1 yields values without _ID; after setId(12), the same call
        // keeps _id = 12.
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
    public String path() {
        return path;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public Calendar dateAdded() {
        return dateAdded;
    }

    @Override
    public Long noteEntryId() {
        return noteEntryId;
    }

    @Override
    public Long diaryEntryId() {
        return diaryEntryId;
    }

    @Override
    public Boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public Calendar deletionDate() {
        return deletionDate;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /**
     * Reports isHeaderImage; setCover writes it, and MAPPER sets it only when the cursor has that
     * column.
     */
    public boolean isCover() {
        return isHeaderImage;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String fileName) {
        this.fileName = fileName;
    }

    public void setDate(Calendar dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDiaryEntryId(Long diaryEntryId) {
        this.diaryEntryId = diaryEntryId;
    }

    public void setCover(boolean cover) {
        this.isHeaderImage = cover;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setDeletionDate(Calendar deletionDate) {
        this.deletionDate = deletionDate;
    }
}
