/*
 * Carries the outcome of a backup operation: whether it finished, whether it restored or created a
 * backup, and the backup's name.
 */
package mydiary.soulfromhell.com.diary.events;

public class BackupEvent {

    public boolean isCompleted = false;
    public int type;
    public String backupName;

    /**
     * The type field holds one of these two values.
     */
    public static final int TYPE_RESTORE_BACKUP = 1;
    public static final int TYPE_CREATE_BACKUP = 2;

    public BackupEvent(boolean isCompleted, int type, String backupName) {
        this.isCompleted = isCompleted;
        this.type = type;
        this.backupName = backupName;
    }
}
