package mydiary.soulfromhell.com.diary.clean.storage.domain;

import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;

/**
 * The app-wide list resources, handed to the screens' components by AppComponent.
 */
public interface StorageRepository extends ResourceRepository {
}
