package mydiary.soulfromhell.com.diary.clean.settings.data.source;

import mydiary.soulfromhell.com.diary.network.weather.WeatherService;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;

/**
 * The current weather from the weather service.
 */
public class SettingsRepositoryImpl implements SettingsRepository {

    private final WeatherService weatherService;

    public SettingsRepositoryImpl(WeatherService weatherService) {
        this.weatherService = weatherService;
    }
}
