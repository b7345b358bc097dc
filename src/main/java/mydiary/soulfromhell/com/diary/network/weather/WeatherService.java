package mydiary.soulfromhell.com.diary.network.weather;

import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The weather service's HTTP API, created by Retrofit.
 */
public interface WeatherService {

    /**
     * The current weather at the coordinates; units is "metric" (Celsius) or "imperial" (Fahrenheit).
     */
    @GET("weather")
    Observable<CurrentWeather> getCurrentWeatherForCoordinates(@Query("units") String units, @Query("lat") double lat,
                                                               @Query("lon") double lon, @Query("appid") String appId);
}
