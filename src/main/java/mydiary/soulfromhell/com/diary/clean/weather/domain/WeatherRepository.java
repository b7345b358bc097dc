package mydiary.soulfromhell.com.diary.clean.weather.domain;

import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;

/**
 * The app-wide weather information, handed to the screens' components by AppComponent.
 */
public interface WeatherRepository extends BackupRepository {
}
