/*
 * Fetches the current weather for a coordinate pair through the REST client and broadcasts it on
 * the default EventBus. The request runs asynchronously and the method returns at once, so callers
 * receive results only as a WeatherUpdatedEvent.
 */
package mydiary.soulfromhell.com.diary.weather;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import mydiary.soulfromhell.com.diary.weather.model.CurrentWeather;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherSyncHelper {


    public static void getCurrentWeather(final Context context, double lat, double lon) {

        Log.d("WeatherSyncHelper", "Getting weather for lat = " + lat + " lon = " + lon);
        Call<CurrentWeather> call =
                RestClient.get().getCurrentWeatherService()
                        .getCurrentWeatherForCoordinates("metric", lat, lon, "YOUR_WEATHER_API_KEY");
        call.enqueue(new Callback<CurrentWeather>() {

            @Override
            public void onResponse(Call<CurrentWeather> call, Response<CurrentWeather> response) {
                // Non-successful HTTP responses are dropped without an event, so subscribers keep
                // whatever weather they last had.
                if (response.isSuccessful()) {
                    WeatherUpdatedEvent weatherUpdatedEvent = new WeatherUpdatedEvent(response.body());
                    // The event is posted sticky, so a subscriber that registers later still
                    // receives the latest weather.
                    EventBus.getDefault().postSticky(weatherUpdatedEvent);
                }

            }

            @Override
            public void onFailure(Call<CurrentWeather> call, Throwable t) {
                // Network or conversion failures are only printed; no event is posted.
                t.printStackTrace();
            }
        });
    }
}
