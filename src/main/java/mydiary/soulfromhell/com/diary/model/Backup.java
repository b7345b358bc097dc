/*
 * Describes one backup file as a Parcelable value that can be passed between screens. Its four
 * values are read once, from the arguments or from a File, so later changes on disk do not show in
 * an existing Backup.
 */
package mydiary.soulfromhell.com.diary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A backup file as the backup screen lists it: name, path, last-modified time and size.
 */
public class Backup implements Parcelable {

    public static final Creator<Backup> CREATOR = new Creator<Backup>() {
        @Override
        public Backup createFromParcel(Parcel in) {
            return new Backup(in);
        }

        @Override
        public Backup[] newArray(int size) {
            return new Backup[size];
        }
    };

    private final String name;
    private final String path;
    private final long lastModified;
    private final long fileSize;

    public Backup(String name, String path, long lastModified, long fileSize) {
        this.name = name;
        this.path = path;
        this.lastModified = lastModified;
        this.fileSize = fileSize;
    }

    /**
     * For a path that does not exist, File.lastModified and File.length give 0, so the Backup gets
     * zero time and size instead of an error.
     */
    public Backup(File file) {
        this(file.getName(), file.getAbsolutePath(), file.lastModified(), file.length());
    }

    /**
     * Reads in the order writeToParcel writes: two strings, then two longs; changing one order
     * without the other mixes up the fields.
     */
    protected Backup(Parcel in) {
        name = in.readString();
        path = in.readString();
        lastModified = in.readLong();
        fileSize = in.readLong();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(lastModified);
        dest.writeLong(fileSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
