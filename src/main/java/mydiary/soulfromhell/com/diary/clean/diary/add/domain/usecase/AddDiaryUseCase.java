package mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.location.domain.LocationProvider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * The save use case under the name the backup/restore graph uses; it is a DiaryAddRepository and
 * adds nothing (SaveParams included).
 */
public class AddDiaryUseCase extends DiaryAddRepository {

    public AddDiaryUseCase(DiaryLocalRepository diaryRepository, BackupRepository weatherRepository,
                           LocationProvider locationProvider, ImageRepository imageRepository,
                           TagsGateway tagsGateway) {
        super(diaryRepository, weatherRepository, locationProvider, imageRepository, tagsGateway);
    }
}
