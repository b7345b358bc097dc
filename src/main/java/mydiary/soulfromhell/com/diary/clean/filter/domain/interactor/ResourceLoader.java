package mydiary.soulfromhell.com.diary.clean.filter.domain.interactor;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;

import rx.Observable;

/**
 * The number of diary entries, shown in the filter drawer's header. Emits again when it changes.
 */
public class ResourceLoader extends UseCase<Integer, Void> {

    private final ResourceRepository repository;

    public ResourceLoader(ResourceRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Integer> buildObservable(Void params) {
        return repository.getEntryCount();
    }
}
