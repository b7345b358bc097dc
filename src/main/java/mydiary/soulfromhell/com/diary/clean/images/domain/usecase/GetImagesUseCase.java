/*
 * Wraps ImageRepository.getImages as a use case keyed by a Params that carries only the diary
 * entry id. Params is built through its Builder, or through GetImagesParams.create, which returns
 * that same Builder: GetImagesParams.create(7).build() makes buildObservable ask the repository
 * for the images of entry 7.
 */
package mydiary.soulfromhell.com.diary.clean.images.domain.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

/**
 * The images of one diary entry (live: emits again when ImageItems changes).
 */
public class GetImagesUseCase extends UseCase<List<ImageItem>, GetImagesUseCase.Params> {

    private final ImageRepository repository;

    public GetImagesUseCase(ImageRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<List<ImageItem>> buildObservable(Params params) {
        // A null params fails here with a NullPointerException.
        return repository.getImages(params.diaryEntryId);
    }

    public static final class Params {

        private final long diaryEntryId;

        /**
         * All constructors are private, so the builder is the only way to get a Params.
         */
        private Params(Builder builder) {
            this.diaryEntryId = builder.diaryEntryId;
        }

        public static Builder builder(long diaryEntryId) {
            return new Builder(diaryEntryId);
        }

        public static final class Builder {

            private final long diaryEntryId;

            private Builder(long diaryEntryId) {
                this.diaryEntryId = diaryEntryId;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }

    /**
     * The other name callers use for Params: create(id) is Params.builder(id).
     */
    public static final class GetImagesParams {

        /**
         * Private, because the class only serves its static create.
         */
        private GetImagesParams() {
        }

        public static Params.Builder create(long diaryEntryId) {
            return Params.builder(diaryEntryId);
        }
    }
}
