package mydiary.soulfromhell.com.diary.clean.diary.entries.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.diary.entries.data.DiaryUseCaseImpl;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryRepository;

/**
 * The diary entries under the name the backup/restore graph uses: hands every call on to the
 * app's DiaryRepository (BackupUseCase reads getEntries()).
 */
public class DiaryUseCase extends DiaryUseCaseImpl {

    public DiaryUseCase(DiaryRepository repository) {
        super(repository);
    }
}
