/*
 * Routes the weather calls between two SettingsRepository instances: getWeather goes to the remote
 * one, while saving, reading and deleting stored WeatherInfo rows go to the local one. Both have
 * the same type, so only the constructor's argument order decides the routing.
 */
package mydiary.soulfromhell.com.diary.clean.settings.data;

import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;
import mydiary.soulfromhell.com.diary.clean.settings.domain.SettingsUseCase;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import rx.Observable;

/**
 * The weather information: stored rows from the local source, the current weather from the
 * remote one.
 */
public class SettingsUseCaseImpl implements SettingsUseCase {

    private final SettingsRepository localDataSource;
    private final SettingsRepository remoteDataSource;

    public SettingsUseCaseImpl(SettingsRepository localDataSource, SettingsRepository remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public Observable<WeatherInfo> getWeather(double latitude, double longitude, String units) {
        // Must go to the remote source: SettingsDataSourceImpl, a local source, answers getWeather
        // with an error.
        return remoteDataSource.getWeather(latitude, longitude, units);
    }

    @Override
    public Observable<WeatherInfo> saveWeatherInfo(WeatherInfo weatherInfo) {
        return localDataSource.saveWeatherInfo(weatherInfo);
    }

    @Override
    public Observable<WeatherInfo> getWeatherInfo(long id) {
        return localDataSource.getWeatherInfo(id);
    }

    @Override
    public Observable<Integer> deleteWeatherInfo(long id) {
        return localDataSource.deleteWeatherInfo(id);
    }
}
