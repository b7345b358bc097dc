package mydiary.soulfromhell.com.diary.model.legacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A diary entry as stored in a legacy backup file.
 */
public class LegacyDiary {
    //region == Entity Attributes ==
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("entry")
    @Expose
    public String entry;
    /**
     * Restore parses this with the pattern dd.MM.yyyy and the time with HH:mm; a value of another
     * shape throws and stops the import of the remaining diary entries.
     */
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("time")
    @Expose
    public String time;
    /**
     * Legacy code, converted on restore by LegacyPasswordStore.getMood; weather goes through
     * LegacyPasswordStore.getWeather.
     */
    @SerializedName("mood")
    @Expose
    public int mood;
    @SerializedName("weather")
    @Expose
    public int weather;
    //endregion

    /**
     * Constructs a diary entity by providing the following args
     *
     * @param title   the title of the diary entity
     * @param entry   the contents of the diary entity
     * @param mood    the mood the user felt when composing this entry
     * @param date    the date this entry was composed
     * @param time    the time this entry was composed
     * @param weather the weather at the time of composing the entry
     */
    public LegacyDiary(String title, String entry, String date, String time, int mood, int weather) {
        this.title = title;
        this.entry = entry;
        this.date = date;
        this.time = time;
        this.mood = mood;
        this.weather = weather;
    }
}
