package mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

/**
 * Loads one stored diary entry by its id.
 */
public class DiaryAddRouter extends UseCase<DiaryEntry, DiaryAddRouter.LoadEntryParams> {

    private final DiaryLocalRepository diaryRepository;

    public DiaryAddRouter(DiaryLocalRepository diaryRepository) {
        this.diaryRepository = diaryRepository;
    }

    @Override
    public Observable<DiaryEntry> buildObservable(LoadEntryParams params) {
        return diaryRepository.getEntry(params.entryId);
    }

    public static final class LoadEntryParams {

        private final long entryId;

        private LoadEntryParams(Builder builder) {
            this.entryId = builder.entryId;
        }

        public static Builder create(long entryId) {
            return new Builder(entryId);
        }

        public static final class Builder {

            private final long entryId;

            private Builder(long entryId) {
                this.entryId = entryId;
            }

            public LoadEntryParams build() {
                return new LoadEntryParams(this);
            }
        }
    }
}
