package mydiary.soulfromhell.com.diary.clean.settings.domain;

import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;

/**
 * What AppModule builds for the weather information, from the local and the remote source.
 */
public interface SettingsUseCase extends WeatherRepository {
}
