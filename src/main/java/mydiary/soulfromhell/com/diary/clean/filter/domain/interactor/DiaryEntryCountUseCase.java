package mydiary.soulfromhell.com.diary.clean.filter.domain.interactor;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;

import rx.Observable;

/**
 * Run by the list's clear-filter button: turns every tag's filter off and emits the number of tags changed.
 */
public class DiaryEntryCountUseCase extends UseCase<Integer, Void> {

    private final ResourceRepository repository;

    public DiaryEntryCountUseCase(ResourceRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Integer> buildObservable(Void params) {
        return repository.clearTagFilter();
    }
}
