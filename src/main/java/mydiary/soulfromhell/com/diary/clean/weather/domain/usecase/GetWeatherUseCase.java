/*
 * Turns a pair of coordinates into a weather request. Settings are read from the application
 * context each time an observable is built, so a settings change affects the next build and not
 * one already built. The units string is chosen from the Fahrenheit setting and passed on to the
 * repository together with the coordinates.
 */
package mydiary.soulfromhell.com.diary.clean.weather.domain.usecase;

import android.content.Context;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;
import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.repository.AppPreferences;
import rx.Observable;

/**
 * The current weather at a place, in the temperature unit of the settings. With the weather
 * switched off in the settings there is no weather call: it emits a single null.
 */
public class GetWeatherUseCase extends UseCase<WeatherInfo, GetWeatherUseCase.WeatherParams> {

    private final BackupRepository repository;

    public GetWeatherUseCase(BackupRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<WeatherInfo> buildObservable(WeatherParams params) {
        Context context = DiaryApplication.getInstance();
        if (!AppPreferences.isWeatherEnabled(context)) {
            return Observable.just(null);
        }
        // The Fahrenheit setting selects "imperial", and anything else selects "metric".
        String units = AppPreferences.isTemperatureFahrenheit(context) ? "imperial" : "metric";
        // The repository's observable is returned unchanged, with no caching or error handling
        // here.
        return repository.getWeather(params.latitude, params.longitude, units);
    }

    /**
     * The coordinates of the place.
     */
    public static final class WeatherParams {

        /**
         * Fixed at construction and set only through the Builder.
         */
        private final double latitude;
        private final double longitude;

        private WeatherParams(Builder builder) {
            this.latitude = builder.latitude;
            this.longitude = builder.longitude;
        }

        public static Builder create(double latitude, double longitude) {
            return new Builder(latitude, longitude);
        }

        public static final class Builder {

            private final double latitude;
            private final double longitude;

            /**
             * Both coordinates are required up front, so build() can never produce half-filled
             * params.
             */
            private Builder(double latitude, double longitude) {
                this.latitude = latitude;
                this.longitude = longitude;
            }

            public WeatherParams build() {
                return new WeatherParams(this);
            }
        }
    }
}
