/*
 * Builds the stream that deletes one diary entry through the diary repository and then removes the
 * weather and location rows the entry points to. A caller builds DeleteParams from the entry and
 * runs it through UseCase.execute(), which subscribes it on the io scheduler.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;
import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.location.domain.LocationProvider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;
import rx.functions.Action1;

/**
 * Deletes an entry's row (with its tag links, image rows, weather and location rows) and emits
 * the entry. An entry that was never saved (negative id) touches no row and is emitted as it is.
 */
public class DeleteDiaryEntryUseCase extends UseCase<DiaryEntry, DeleteDiaryEntryUseCase.DeleteParams> {

    private final DiaryLocalRepository diaryRepository;
    private final BackupRepository weatherRepository;
    private final LocationProvider locationProvider;
    private final ImageRepository imageRepository;
    private final TagsGateway tagsGateway;

    public DeleteDiaryEntryUseCase(DiaryLocalRepository diaryRepository, BackupRepository weatherRepository,
                                   LocationProvider locationProvider, ImageRepository imageRepository,
                                   TagsGateway tagsGateway) {
        this.diaryRepository = diaryRepository;
        this.weatherRepository = weatherRepository;
        this.locationProvider = locationProvider;
        this.imageRepository = imageRepository;
        this.tagsGateway = tagsGateway;
    }

    @Override
    public Observable<DiaryEntry> buildObservable(DeleteParams params) {
        // A negative id means no row exists: e.g. id -1 returns the same entry at once, and no
        // repository is called.
        if (params.entry.getId() < 0) {
            return Observable.just(params.entry);
        }
        // For each entry that deleteEntry emits, the side deletions wait for their first result;
        // if one fails, doOnNext turns the exception into onError for the subscriber.
        return diaryRepository.deleteEntry(params.entry).doOnNext(new Action1<DiaryEntry>() {
            @Override
            public void call(DiaryEntry entry) {
                // The entry's own weather and location rows go with it.
                if (entry.weatherInfoId() != null)
                    weatherRepository.deleteWeatherInfo(entry.weatherInfoId()).toBlocking().first();
                // A null id means no location row was saved, so nothing is deleted.
                if (entry.createdAtLocationId() != null)
                    locationProvider.deleteLocation(entry.createdAtLocationId()).toBlocking().first();
            }
        });
    }

    /**
     * params must not be null: execute(subscriber) passes null, and buildObservable would then
     * throw on params.entry.
     */
    public static final class DeleteParams {

        private final DiaryEntry entry;

        private DeleteParams(Builder builder) {
            this.entry = builder.entry;
        }

        /**
         * The entry reference is kept as given; the builder is the only way to make DeleteParams.
         */
        public static Builder create(DiaryEntry entry) {
            return new Builder(entry);
        }

        public static final class Builder {

            private final DiaryEntry entry;

            private Builder(DiaryEntry entry) {
                this.entry = entry;
            }

            public DeleteParams build() {
                return new DeleteParams(this);
            }
        }
    }
}
