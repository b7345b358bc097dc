package mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase;

import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;
import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.location.domain.LocationProvider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;

import rx.Observable;

/**
 * Saves an entry: its weather and location first (their ids go into the entry row), then the row
 * itself (a negative id inserts and the entry gets its new id, any other id updates), then its
 * images and tags under the entry's id. Saves of one entry run one after the other, so saving
 * twice never inserts two rows.
 */
public class DiaryAddRepository extends UseCase<DiaryEntry, DiaryAddRepository.SaveParams> {

    private final DiaryLocalRepository diaryRepository;
    private final BackupRepository weatherRepository;
    private final LocationProvider locationProvider;
    private final ImageRepository imageRepository;
    private final TagsGateway tagsGateway;

    public DiaryAddRepository(DiaryLocalRepository diaryRepository, BackupRepository weatherRepository,
                              LocationProvider locationProvider, ImageRepository imageRepository,
                              TagsGateway tagsGateway) {
        this.diaryRepository = diaryRepository;
        this.weatherRepository = weatherRepository;
        this.locationProvider = locationProvider;
        this.imageRepository = imageRepository;
        this.tagsGateway = tagsGateway;
    }

    @Override
    public Observable<DiaryEntry> buildObservable(final SaveParams params) {
        return Observable.fromCallable(new Callable<DiaryEntry>() {
            @Override
            public DiaryEntry call() throws Exception {
                synchronized (params.entry) {
                    return save(params.entry);
                }
            }
        });
    }

    private DiaryEntry save(DiaryEntry entry) {
        if (entry.weatherInfo() != null) {
            WeatherInfo weatherInfo = weatherRepository.saveWeatherInfo(entry.weatherInfo()).toBlocking().first();
            entry.setWeatherInfo(weatherInfo);
            entry.setWeatherInfoId(weatherInfo._id());
        }

        if (entry.createdAtLocation() != null) {
            Location location = locationProvider.saveLocation(entry.createdAtLocation()).toBlocking().first();
            entry.setCreatedAtLocation(location);
            entry.setCreatedAtLocationId(location._id());
        }

        diaryRepository.saveEntry(entry).toBlocking().first();

        // Only images added on this screen (negative id) are written; stored ones are changed
        // (deleted, restored) by the gallery itself.
        for (ImageItem image : entry.getImages()) {
            if (image.getId() < 0) {
                image.setDiaryEntryId(entry.getId());
                image.setId(imageRepository.saveImage(image).toBlocking().first().getId());
            }
        }

        for (Tag tag : entry.getTags()) {
            tagsGateway.addTagToEntry(tag, entry).toBlocking().first();
        }
        return entry;
    }

    public static final class SaveParams {

        private final DiaryEntry entry;

        private SaveParams(Builder builder) {
            this.entry = builder.entry;
        }

        public static Builder create(DiaryEntry entry) {
            return new Builder(entry);
        }

        public static final class Builder {

            private final DiaryEntry entry;

            private Builder(DiaryEntry entry) {
                this.entry = entry;
            }

            public SaveParams build() {
                return new SaveParams(this);
            }
        }
    }
}
