/*
 * Holds one note read from a legacy backup file as four strings filled by Gson from the matching
 * JSON keys; BackupService.restoreLegacyBackup parses date as dd.MM.yyyy and time as HH:mm and
 * saves each one as an untagged, uncompleted NoteEntry with a white tag.
 */
package mydiary.soulfromhell.com.diary.model.legacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A note entry as stored in a legacy backup file.
 */

public class LegacyNote {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("entry")
    @Expose
    public String entry;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("time")
    @Expose
    public String time;

    public LegacyNote(String title, String entry, String date, String time) {
        this.title = title;
        this.entry = entry;
        this.date = date;
        this.time = time;
    }
}
