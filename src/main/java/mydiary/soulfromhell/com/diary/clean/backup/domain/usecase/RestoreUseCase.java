package mydiary.soulfromhell.com.diary.clean.backup.domain.usecase;

import android.content.Context;

import com.squareup.sqlbrite.BriteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.AddDiaryUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsUseCase;
import mydiary.soulfromhell.com.diary.model.Backup;
import mydiary.soulfromhell.com.diary.model.BackupFileContents;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.service.BackupService;
import mydiary.soulfromhell.com.diary.util.ZipUtils;

import rx.Observable;

/**
 * Restores a backup into the database. A zip (BackupUseCase) is unpacked first and its .dr file
 * read; a .dr or legacy JSON file is read as it is. BackupService's restore writes the rows
 * (entries with their weather and location, notes with their tags, legacy conversion; without
 * merge the tables are emptied first, so restoring twice does not double them) and posts the
 * BackupEvent; then the diary entries get their tags (by name, through TagsUseCase and the entry
 * save) and their image rows. Emits the backup.
 */
public class RestoreUseCase extends UseCase<Backup, RestoreUseCase.RestoreParams> {

    private final BriteDatabase database;
    private final AddDiaryUseCase addDiaryUseCase;
    private final TagsUseCase tagsUseCase;

    public RestoreUseCase(BriteDatabase database, AddDiaryUseCase addDiaryUseCase, TagsUseCase tagsUseCase) {
        this.database = database;
        this.addDiaryUseCase = addDiaryUseCase;
        this.tagsUseCase = tagsUseCase;
    }

    @Override
    public Observable<Backup> buildObservable(final RestoreParams params) {
        return Observable.fromCallable(new Callable<Backup>() {
            @Override
            public Backup call() throws Exception {
                restore(params.backup, params.merge);
                return params.backup;
            }
        });
    }

    private void restore(Backup backup, boolean merge) throws Exception {
        Context context = DiaryApplication.getInstance();
        Backup source = backup;
        List<File> unpacked = new ArrayList<>();
        if (backup.getName().endsWith(".zip")) {
            unpacked = ZipUtils.unzip(new File(backup.getPath()), new File(context.getCacheDir(), "restore"));
            for (File file : unpacked) {
                if (file.getName().endsWith(".dr")) {
                    // the event names the zip, the data comes from its .dr file
                    source = new Backup(backup.getName(), file.getAbsolutePath(), backup.getLastModified(), file.length());
                }
            }
        }
        try {
            BackupFileContents contents = BackupService.restore(context, source, merge);
            if (contents != null && contents.version == 2 && contents.diaryEntries != null) {
                for (DiaryEntry entry : contents.diaryEntries) {
                    restoreTagsAndImages(entry);
                }
            }
        } finally {
            for (File file : unpacked) {
                file.delete();
            }
        }
    }

    /**
     * The entry already has its new id.
     */
    private void restoreTagsAndImages(DiaryEntry entry) {
        List<ImageItem> images = entry.getImages();
        entry.setImages(new ArrayList<ImageItem>());
        if (entry.getTags() != null && !entry.getTags().isEmpty()) {
            entry.setTags(tagsUseCase.buildObservable(entry.getTags()).toBlocking().first());
            addDiaryUseCase.buildObservable(AddDiaryUseCase.SaveParams.create(entry).build()).toBlocking().first();
        }
        if (images != null) {
            for (ImageItem image : images) {
                image.setId(-1);
                image.setDiaryEntryId(entry.getId());
                image.setId(database.insert("ImageItems", image.toContentValues()));
            }
            entry.setImages(images);
        }
    }

    public static final class RestoreParams {

        private final Backup backup;
        private final boolean merge;

        private RestoreParams(Backup backup, boolean merge) {
            this.backup = backup;
            this.merge = merge;
        }

        /**
         * merge keeps the rows already stored and adds the backup's rows to them.
         */
        public static RestoreParams create(Backup backup, boolean merge) {
            return new RestoreParams(backup, merge);
        }
    }
}
