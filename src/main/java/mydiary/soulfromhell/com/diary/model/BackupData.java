package mydiary.soulfromhell.com.diary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What BackupUseCase writes into the .dr file of a backup zip. The JSON keys are those of a
 * version 2 BackupFileContents, so the one restore (BackupService.restoreData) reads it back.
 * compressionLevel is not written.
 */
public class BackupData {

    @Expose
    @SerializedName("version")
    public int version = 2;

    public int compressionLevel;

    @Expose
    @SerializedName("noteEntries")
    public List<NoteEntry> notes;

    @Expose
    @SerializedName("diaryEntries")
    public List<DiaryEntry> entries;
}
