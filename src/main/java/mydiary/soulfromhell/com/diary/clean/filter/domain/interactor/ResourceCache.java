package mydiary.soulfromhell.com.diary.clean.filter.domain.interactor;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;

import rx.Observable;

/**
 * Stores a choice made in the filter drawer: the sort order, or one tag's filter state. Emits the
 * number of values changed.
 */
public class ResourceCache extends UseCase<Integer, ResourceCache.Params> {

    private final ResourceRepository repository;

    public ResourceCache(ResourceRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Integer> buildObservable(Params params) {
        if (params.tagId != null) {
            return repository.setTagFilter(params.tagId, params.active);
        }
        return repository.setSortOrder(params.sortOrder);
    }

    /**
     * Either a sort order (1 = ascending, else descending) or a tag id with its new filter state.
     */
    public static final class Params {

        private final Long tagId;
        private final boolean active;
        private final int sortOrder;

        private Params(Long tagId, boolean active, int sortOrder) {
            this.tagId = tagId;
            this.active = active;
            this.sortOrder = sortOrder;
        }

        public static Params sortOrder(int sortOrder) {
            return new Params(null, false, sortOrder);
        }

        public static Params tagFilter(long tagId, boolean active) {
            return new Params(tagId, active, 0);
        }
    }
}
