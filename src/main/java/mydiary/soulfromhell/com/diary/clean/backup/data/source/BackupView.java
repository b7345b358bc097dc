package mydiary.soulfromhell.com.diary.clean.backup.data.source;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.Backup;

/**
 * The backup screen as its presenter sees it.
 */
public interface BackupView {

    /**
     * The backup files, newest first.
     */
    void showBackups(List<Backup> backups);
}
