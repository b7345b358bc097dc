package mydiary.soulfromhell.com.diary.clean.filter.domain.interactor;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;

import rx.Observable;

/**
 * The list's sort order: 1 = ascending by date, anything else descending. Emits again when it changes.
 */
public class ResourceRouter extends UseCase<Integer, Void> {

    private final ResourceRepository repository;

    public ResourceRouter(ResourceRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Integer> buildObservable(Void params) {
        return repository.getSortOrder();
    }
}
