package mydiary.soulfromhell.com.diary.model.legacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A task entry as stored in a legacy backup file.
 */

public class LegacyTask {
    //region == Entity Attributes ==
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("note")
    @Expose
    public String note;
    /**
     * May be empty: restore then uses the current day. An empty startTime gives 00:00. Non-empty
     * values use dd.MM.yyyy and HH:mm.
     */
    @SerializedName("dueDate")
    @Expose
    public String dueDate;
    @SerializedName("startTime")
    @Expose
    public String startTime;
    /**
     * Legacy color position, mapped on restore by LegacyPasswordStore.getNewColor.
     */
    @SerializedName("color")
    @Expose
    public int color;
    //endregion

    /**
     * Constructs a task entity
     */
    public LegacyTask(String title, String note, String dueDate, String startTime, int color) {
        this.title = title;
        this.note = note;
        this.dueDate = dueDate;
        this.startTime = startTime;
        this.color = color;
    }
}
