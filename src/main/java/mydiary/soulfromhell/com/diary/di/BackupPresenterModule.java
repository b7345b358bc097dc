package mydiary.soulfromhell.com.diary.di;

import mydiary.soulfromhell.com.diary.clean.backup.usecase.BackupUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.data.source.BackupView;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.contract.BackupPresenter;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.presenter.BackupPresenterImpl;
import mydiary.soulfromhell.com.diary.clean.backup.domain.usecase.RestoreUseCase;

public class BackupPresenterModule {

    /**
     * Builds a new presenter on each call, pairing the two use cases. Neither argument is
     * checked for null here.
     */
    BackupPresenter createBackupPresenter(BackupUseCase backupUseCase, RestoreUseCase restoreUseCase) {
        return new BackupPresenterImpl(backupUseCase, restoreUseCase);
    }

}
