/*
 * Drives the backup screen without keeping screen state. loadBackups scans two folders on external
 * storage synchronously and hands a sorted list to the view if one is attached. createBackup and
 * restoreBackup start their use cases and report outcomes only through sticky BackupEvents on the
 * default EventBus. The screen reloads the list when such an event arrives, so this presenter does
 * not refresh it after a create or a restore.
 */
package mydiary.soulfromhell.com.diary.clean.backup.presentation.presenter;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;
import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.backup.data.source.BackupView;
import mydiary.soulfromhell.com.diary.clean.backup.domain.usecase.RestoreUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.contract.BackupPresenter;
import mydiary.soulfromhell.com.diary.clean.backup.usecase.BackupUseCase;
import mydiary.soulfromhell.com.diary.clean.base.BasePresenter;
import mydiary.soulfromhell.com.diary.events.BackupEvent;
import mydiary.soulfromhell.com.diary.model.Backup;
import mydiary.soulfromhell.com.diary.service.BackupService;

import rx.Subscriber;

public class BackupPresenterImpl extends BasePresenter<BackupView> implements BackupPresenter {

    private final BackupUseCase backupUseCase;
    private final RestoreUseCase restoreUseCase;

    public BackupPresenterImpl(BackupUseCase backupUseCase, RestoreUseCase restoreUseCase) {
        this.backupUseCase = backupUseCase;
        this.restoreUseCase = restoreUseCase;
    }

    @Override
    public void loadBackups() {
        List<Backup> backups = new ArrayList<>();
        File storage = Environment.getExternalStorageDirectory();
        addBackups(backups, new File(storage, BackupService.BACKUPS_DIR), true);
        addBackups(backups, new File(storage, BackupService.BACKUPS_DIR_LEGACY), false);
        // Descending by modification time: with a at 100 and b at 200, compare returns a positive
        // number, so b comes first. Collections.sort is stable, so ties keep folder order, with
        // the current folder before the legacy one.
        Collections.sort(backups, new Comparator<Backup>() {
            @Override
            public int compare(Backup a, Backup b) {
                return Long.compare(b.getLastModified(), a.getLastModified());
            }
        });
        // The scan runs even without a view; its result is then dropped.
        if (isViewAttached()) {
            getView().showBackups(backups);
        }
    }

    /**
     * The backup folder holds .zip (BackupUseCase) and .dr (BackupService) files; every file of
     * the legacy folder is a backup.
     */
    private void addBackups(List<Backup> backups, File dir, boolean backupFilesOnly) {
        File[] files = dir.listFiles();
        // listFiles gives null when the folder does not exist or cannot be read, so a missing
        // folder adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // Subfolders are skipped in both folders.
            if (file.isFile() && (!backupFilesOnly || name.endsWith(".zip") || name.endsWith(".dr"))) {
                backups.add(new Backup(file));
            }
        }
    }

    @Override
    public void createBackup() {
        backupUseCase.execute(new Subscriber<File>() {
            @Override
            public void onNext(File file) {
                // a failed write or zip has already posted its failed event
                if (file != null && file.exists()) {
                    EventBus.getDefault().postSticky(new BackupEvent(true, BackupEvent.TYPE_CREATE_BACKUP, file.getName()));
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DiaryApplication.getInstance().getSettingsComponent().logException(e);
                // The failure event for a create carries a null name.
                EventBus.getDefault().postSticky(new BackupEvent(false, BackupEvent.TYPE_CREATE_BACKUP, null));
            }
        }, new BackupUseCase.BackupParams.Builder().build());
    }

    @Override
    public void restoreBackup(final Backup backup, boolean merge) {
        // Only failures are reported here. onNext and onCompleted post nothing, so the event for a
        // successful restore has to come from the restore itself.
        restoreUseCase.execute(new Subscriber<Backup>() {
            @Override
            public void onNext(Backup restored) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DiaryApplication.getInstance().getSettingsComponent().logException(e);
                // Unlike a failed create, a failed restore names the backup it tried.
                EventBus.getDefault().postSticky(new BackupEvent(false, BackupEvent.TYPE_RESTORE_BACKUP, backup.getName()));
            }
        }, RestoreUseCase.RestoreParams.create(backup, merge));
    }

    @Override
    public void onDestroy() {
        // Both use cases are unsubscribed first, so their subscribers stop receiving results, and
        // stop posting events, after the screen is gone.
        backupUseCase.unsubscribe();
        restoreUseCase.unsubscribe();
        super.onDestroy();
    }
}
