package mydiary.soulfromhell.com.diary.clean.settings.data.source;

/**
 * Weather information: the local store (WeatherInfo rows) and the remote weather service.
 */
public interface SettingsRepository {
}
