/*
 * Builds the stream that gives back one diary entry complete with its weather. The entry comes
 * from the diary repository. If its row points to a weather record, flatMap fetches that record
 * from the second repository, sets it on the same entry object and only then emits the entry.
 * Callers pass the id through LoadEntryParams, built with create(id).build().
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;
import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads one stored diary entry by its id, with its stored WeatherInfo (the row holds only its id).
 */
public class DiaryAddRouter extends UseCase<DiaryEntry, DiaryAddRouter.LoadEntryParams> {

    private final DiaryLocalRepository diaryRepository;
    private final BackupRepository weatherRepository;

    public DiaryAddRouter(DiaryLocalRepository diaryRepository, BackupRepository weatherRepository) {
        this.diaryRepository = diaryRepository;
        this.weatherRepository = weatherRepository;
    }

    @Override
    public Observable<DiaryEntry> buildObservable(LoadEntryParams params) {
        // flatMap replaces each entry that getEntry emits with an inner stream, which may wait on
        // a second lookup before it emits.
        return diaryRepository.getEntry(params.entryId).flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
            @Override
            public Observable<DiaryEntry> call(final DiaryEntry entry) {
                // With a null weather id there is nothing to fetch, so the entry is emitted
                // unchanged and the weather repository is never called.
                if (entry.weatherInfoId() == null) {
                    return Observable.just(entry);
                }
                return weatherRepository.getWeatherInfo(entry.weatherInfoId()).map(new Func1<WeatherInfo, DiaryEntry>() {
                    @Override
                    public DiaryEntry call(WeatherInfo weatherInfo) {
                        // The entry is changed in place, so the subscriber receives the very
                        // instance the diary repository emitted. If the weather stream emits
                        // twice, that one object is updated and emitted twice.
                        entry.setWeatherInfo(weatherInfo);
                        return entry;
                    }
                });
            }
        });
    }

    public static final class LoadEntryParams {

        private final long entryId;

        private LoadEntryParams(Builder builder) {
            this.entryId = builder.entryId;
        }

        /**
         * Both constructors are private, so create(entryId).build() is the only way to make
         * params.
         */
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
