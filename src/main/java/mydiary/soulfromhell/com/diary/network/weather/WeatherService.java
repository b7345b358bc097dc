package mydiary.soulfromhell.com.diary.network.weather;

/**
 * The weather service's HTTP API, created by Retrofit.
 */
public interface WeatherService {
}
