/*
 * Holds one backup file's JSON as Gson maps it: current diary and note lists, three lists under
 * older snake_case keys, and a format version.
 */
package mydiary.soulfromhell.com.diary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.legacy.LegacyDiary;
import mydiary.soulfromhell.com.diary.model.legacy.LegacyNote;
import mydiary.soulfromhell.com.diary.model.legacy.LegacyTask;

public class BackupFileContents {
    @Expose
    @SerializedName("diaryEntries")
    public List<DiaryEntry> diaryEntries;

    @Expose
    @SerializedName("noteEntries")
    public List<NoteEntry> noteEntries;

    /**
     * The legacy lists use the older key names; any list absent from the JSON stays null.
     */
    @Expose
    @SerializedName("notes_data")
    public List<LegacyNote> legacyNoteEntries;

    @Expose
    @SerializedName("diary_data")
    public List<LegacyDiary> legacyDiaryEntries;

    @Expose
    @SerializedName("tasks_data")
    public List<LegacyTask> legacyTaskEntries;

    /**
     * A newly constructed instance reports version 1.
     */
    @Expose
    @SerializedName("version")
    public int version = 1;
}
