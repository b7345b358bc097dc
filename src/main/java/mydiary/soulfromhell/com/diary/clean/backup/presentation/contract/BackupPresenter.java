package mydiary.soulfromhell.com.diary.clean.backup.presentation.contract;

import mydiary.soulfromhell.com.diary.clean.backup.data.source.BackupView;
import mydiary.soulfromhell.com.diary.model.Backup;

/**
 * The presenter of the backup screen. Results of creating and restoring arrive as sticky
 * BackupEvents on the EventBus.
 */
public interface BackupPresenter {

    void attachView(BackupView view);

    void detachView();

    /**
     * Lists the backups of the backup folder and of the legacy folder.
     */
    void loadBackups();

    void createBackup();

    /**
     * merge keeps the stored rows; otherwise they are replaced by the backup's.
     */
    void restoreBackup(Backup backup, boolean merge);

    void onDestroy();
}
