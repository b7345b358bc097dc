package mydiary.soulfromhell.com.diary.di.components;

import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity;

/**
 * Build one through DaggerBackupRestoreComponent's Builder, which requires an AppComponent.
 */
public interface BackupRestoreComponent {

    /**
     * Fills the activity's injected members; call before using its presenter.
     */
    void inject(BackupRestoreActivity activity);
}
