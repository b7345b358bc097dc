package mydiary.soulfromhell.com.diary.clean.combined.domain;

import mydiary.soulfromhell.com.diary.clean.storage.domain.StorageRepository;

/**
 * What AppModule builds for the list resources, from the local and the application data source.
 */
public interface CombinedUseCase extends StorageRepository {
}
