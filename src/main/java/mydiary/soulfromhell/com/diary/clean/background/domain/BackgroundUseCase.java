package mydiary.soulfromhell.com.diary.clean.background.domain;

import mydiary.soulfromhell.com.diary.clean.location.domain.PreferencesRepository;

/**
 * What AppModule builds for the stored locations.
 */
public interface BackgroundUseCase extends PreferencesRepository {
}
