/*
 * Fetches the current weather for a coordinate pair from WeatherService and turns each response
 * into a WeatherInfo. getWeather passes units, latitude, longitude and the API key to the service,
 * then maps every emitted response through toWeatherInfo. That mapper copies only the response
 * sections that are non-null, so a WeatherInfo may come back without cloudiness, condition, sun
 * times, temperature or wind set. The three row methods do no work and return an Observable that
 * fails with UnsupportedOperationException.
 */
package mydiary.soulfromhell.com.diary.clean.settings.data.source;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.network.weather.WeatherService;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;
import rx.Observable;
import rx.functions.Func1;

/**
 * The current weather from the weather service.
 */
public class SettingsRepositoryImpl implements SettingsRepository {

    /**
     * The weather service's API key (the placeholder of the older weather client).
     */
    private static final String API_KEY = "YOUR_WEATHER_API_KEY";

    /**
     * The one collaborator; every remote call goes through it.
     */
    private final WeatherService weatherService;

    public SettingsRepositoryImpl(WeatherService weatherService) {
        this.weatherService = weatherService;
    }

    @Override
    public Observable<WeatherInfo> getWeather(double latitude, double longitude, String units) {
        // The service takes units first and then latitude before longitude, which differs from
        // this method's own parameter order. Both coordinates are doubles, so swapping them would
        // still compile.
        return weatherService.getCurrentWeatherForCoordinates(units, latitude, longitude, API_KEY)
                .map(new Func1<CurrentWeather, WeatherInfo>() {
                    @Override
                    public WeatherInfo call(CurrentWeather currentWeather) {
                        // Runs once for each response the service emits.
                        return toWeatherInfo(currentWeather);
                    }
                });
    }

    /**
     * Copies the parts of the answer that are present; only the first weather condition is kept.
     */
    private static WeatherInfo toWeatherInfo(CurrentWeather currentWeather) {
        WeatherInfo weatherInfo = new WeatherInfo();

        // getDataReceivedTime is read as epoch milliseconds; the Calendar uses the device's
        // default time zone and locale.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(currentWeather.getDataReceivedTime());
        weatherInfo.setDate(date);

        if (currentWeather.getClouds() != null) {
            // Cloudiness is narrowed to float for WeatherInfo.
            weatherInfo.setCloudiness((float) currentWeather.getClouds().getCloudiness());
        }
        // Only the first condition in the list is copied. A null or empty list leaves description,
        // icon id, main condition and condition id unset.
        if (currentWeather.getWeatherCondition() != null && currentWeather.getWeatherCondition().size() > 0) {
            CurrentWeather.WeatherCondition condition = currentWeather.getWeatherCondition().get(0);
            weatherInfo.setDescription(condition.getDescription());
            weatherInfo.setIconId(condition.getIconId());
            weatherInfo.setMainCondition(condition.getMainCondition());
            weatherInfo.setConditionId(condition.getId());
        }
        if (currentWeather.getSysInfo() != null) {
            // Sunrise and sunset each get their own Calendar. If they shared one mutable instance,
            // setting the sunset time would also overwrite the sunrise.
            Calendar sunrise = Calendar.getInstance();
            Calendar sunset = Calendar.getInstance();
            sunrise.setTimeInMillis(currentWeather.getSysInfo().getSunrise());
            sunset.setTimeInMillis(currentWeather.getSysInfo().getSunset());
            weatherInfo.setSunrise(sunrise);
            weatherInfo.setSunset(sunset);
        }
        if (currentWeather.getMainData() != null) {
            weatherInfo.setTemperature(currentWeather.getMainData().getCurrentTemp());
        }
        if (currentWeather.getWindCondition() != null) {
            weatherInfo.setWindDirection(currentWeather.getWindCondition().getDirection());
            weatherInfo.setWindSpeed(currentWeather.getWindCondition().getSpeed());
        }
        return weatherInfo;
    }

    @Override
    public Observable<WeatherInfo> saveWeatherInfo(WeatherInfo weatherInfo) {
        // The failure arrives through onError when the Observable is subscribed to; nothing is
        // thrown when the method is called.
        return Observable.error(new UnsupportedOperationException("WeatherInfo rows are stored locally"));
    }

    @Override
    public Observable<WeatherInfo> getWeatherInfo(long id) {
        return Observable.error(new UnsupportedOperationException("WeatherInfo rows are stored locally"));
    }

    @Override
    public Observable<Integer> deleteWeatherInfo(long id) {
        return Observable.error(new UnsupportedOperationException("WeatherInfo rows are stored locally"));
    }
}
