package mydiary.soulfromhell.com.diary.clean.settings.data.source;

import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import rx.Observable;

/**
 * Weather information: the local store (WeatherInfo rows) and the remote weather service.
 */
public interface SettingsRepository {

    /**
     * The current weather at the coordinates from the weather service; units is "metric" or "imperial".
     */
    Observable<WeatherInfo> getWeather(double latitude, double longitude, String units);

    /**
     * Inserts the row (negative id) or updates it; emits the WeatherInfo with its row id set.
     */
    Observable<WeatherInfo> saveWeatherInfo(WeatherInfo weatherInfo);

    /**
     * Emits the row with this id, or null when there is none.
     */
    Observable<WeatherInfo> getWeatherInfo(long id);

    /**
     * Deletes the row with this id; emits the number of rows deleted.
     */
    Observable<Integer> deleteWeatherInfo(long id);
}
