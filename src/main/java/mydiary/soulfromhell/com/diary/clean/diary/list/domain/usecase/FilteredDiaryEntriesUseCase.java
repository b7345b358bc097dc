package mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

/**
 * The entries that carry a tag marked as active filter; emits again when they change.
 */
public class FilteredDiaryEntriesUseCase extends UseCase<List<DiaryEntry>, Void> {

    private final DiaryLocalRepository repository;

    public FilteredDiaryEntriesUseCase(DiaryLocalRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<List<DiaryEntry>> buildObservable(Void params) {
        return repository.getFilteredEntries();
    }
}
