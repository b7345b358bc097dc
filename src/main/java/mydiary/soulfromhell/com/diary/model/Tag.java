/*
 * Converts a tag between a database row, ContentValues and a Parcel, and lets the same object be
 * shown as a chip through getText. TagMapper reads the generated Mapper's columns and then
 * isActiveFilter when the cursor has it. asContentValues writes the marshalled columns plus
 * isActiveFilter when that flag is set. Factory supplies the two SELECT statements and the
 * dateCreated adapter that TagQueries binds with.
 */
package mydiary.soulfromhell.com.diary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.plumillonforge.android.chipview.Chip;
import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.Calendar;
import java.util.Collections;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;

import rx.functions.Func1;

/**
 * One row of Tags: a named diary tag (shown as a chip) or the colour tag of a note. A negative id
 * means the tag has not been saved yet. Icon and position have no column and live only in memory.
 */
public class Tag implements TagModel, Parcelable, Chip {

    /**
     * FACTORY, MAPPER and ALL_MAPPER are shared singletons; ALL_MAPPER is the same TagMapper
     * instance as MAPPER.
     */
    public static final Factory FACTORY = new Factory(DatabaseHelper.calendarLongConverter);

    public static final TagMapper MAPPER = new TagMapper();

    public static final TagMapper ALL_MAPPER = MAPPER;

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    @Expose
    private long id = -1;
    @Expose
    private String name;
    @Expose
    private Boolean isDeleted;
    @Expose
    private Integer color;
    @Expose
    private Calendar dateCreated;
    @Expose
    private Boolean isActiveFilter;
    private String icon;
    private Integer position;

    public Tag() {
    }

    /**
     * Mirrors writeToParcel in this order: id, name, isDeleted, color, encoded dateCreated,
     * isActiveFilter. icon and position are not carried, so a tag read from a parcel has both
     * null.
     */
    protected Tag(Parcel in) {
        id = in.readLong();
        name = in.readString();
        isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        color = (Integer) in.readValue(Integer.class.getClassLoader());
        dateCreated = DatabaseHelper.calendarLongConverter.decode((Long) in.readValue(Long.class.getClassLoader()));
        isActiveFilter = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeValue(isDeleted);
        dest.writeValue(color);
        dest.writeValue(DatabaseHelper.calendarLongConverter.encode(dateCreated));
        dest.writeValue(isActiveFilter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The row's values; "_id" is left out while the id is negative, so the insert assigns one.
     */
    public ContentValues asContentValues() {
        ContentValues values = new TagMarshal(this, DatabaseHelper.calendarLongConverter).asContentValues();
        // A null isActiveFilter is left out rather than written, so an update with these values
        // keeps the stored flag. true and false become 1 and 0, the form TagMapper reads back.
        if (isActiveFilter != null) {
            values.put("isActiveFilter", isActiveFilter ? 1 : 0);
        }
        if (id < 0) {
            values.remove(_ID);
        }
        return values;
    }

    public ContentValues toContentValues() {
        return asContentValues();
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
    public Boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public Integer color() {
        return color;
    }

    @Override
    public Calendar dateCreated() {
        return dateCreated;
    }

    /**
     * The chip label.
     */
    @Override
    public String getText() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getPosition() {
        return position;
    }

    public Calendar getCreatedAt() {
        return dateCreated;
    }

    /**
     * Treats an unset (null) flag as false, so a tag that was never read with the isActiveFilter
     * column counts as inactive.
     */
    public boolean isActiveFilter() {
        return isActiveFilter != null && isActiveFilter;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public void setDate(Calendar date) {
        this.dateCreated = date;
    }

    public void setDateCreated(Calendar dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setActiveFilter(boolean activeFilter) {
        this.isActiveFilter = activeFilter;
    }

    /**
     * Reads a Tags row (TagModel's columns plus isActiveFilter when the cursor has it); usable as
     * RowMapper and, for sqlbrite's mapToList, as Func1.
     */
    public static final class TagMapper implements RowMapper<Tag>, Func1<Cursor, Tag> {
        /**
         * The generated mapper covers TagModel's columns, with the shared converter for
         * dateCreated; fields are assigned directly, bypassing the setters.
         */
        private final RowMapper<Tag> mapper = new Mapper<>(new Mapper.Creator<Tag>() {
            @Override
            public Tag create(long _id, @Nullable String name, @Nullable Boolean isDeleted,
                    @Nullable Integer color, @Nullable Calendar dateCreated) {
                Tag tag = new Tag();
                tag.id = _id;
                tag.name = name;
                tag.isDeleted = isDeleted;
                tag.color = color;
                tag.dateCreated = dateCreated;
                return tag;
            }
        }, DatabaseHelper.calendarLongConverter);

        private TagMapper() {
        }

        @NonNull
        @Override
        public Tag map(@NonNull Cursor cursor) {
            // The column is optional: queries that do not select isActiveFilter leave it null.
            // Only a stored 1 sets the flag true; 0 or any other integer gives false.
            Tag tag = mapper.map(cursor);
            int activeFilter = cursor.getColumnIndex("isActiveFilter");
            if (activeFilter >= 0 && !cursor.isNull(activeFilter)) {
                tag.isActiveFilter = cursor.getInt(activeFilter) == 1;
            }
            return tag;
        }

        @Override
        public Tag call(Cursor cursor) {
            // Delegates to map, so the RowMapper and Func1 paths always yield the same Tag.
            return map(cursor);
        }
    }

    /**
     * Select statements on Tags, and the dateCreated adapter the TagQueries statements bind with.
     */
    public static final class Factory {
        public final ColumnAdapter<Calendar, Long> dateCreatedAdapter;

        public Factory(ColumnAdapter<Calendar, Long> dateCreatedAdapter) {
            this.dateCreatedAdapter = dateCreatedAdapter;
        }

        /**
         * All named tags (note colour tags have no name), by name.
         */
        public SqlDelightStatement selectAll() {
            // The name IS NOT NULL filter is what leaves out nameless rows; tags marked deleted
            // are still included.
            return new SqlDelightStatement("SELECT * FROM Tags WHERE name IS NOT NULL ORDER BY name",
                    new String[0], Collections.singleton(TABLE_NAME));
        }

        /**
         * The tags that are active filters of the diary list, by name.
         */
        public SqlDelightStatement selectTags() {
            // The flag value goes in as the string bind argument "1"; rows whose isActiveFilter is
            // 0 or NULL are left out.
            return new SqlDelightStatement("SELECT * FROM Tags WHERE isActiveFilter = ? ORDER BY name",
                    new String[]{"1"}, Collections.singleton(TABLE_NAME));
        }
    }
}
