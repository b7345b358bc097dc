/*
 * Stores WeatherInfo rows in the BriteDatabase. saveWeatherInfo inserts or updates depending on
 * the id's sign, getWeatherInfo reads one row by id, and deleteWeatherInfo removes it. Each of
 * these is deferred to subscription through fromCallable, so exceptions reach onError. getWeather
 * is not served here and always emits an error.
 */
package mydiary.soulfromhell.com.diary.clean.settings.data.source;

import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import rx.Observable;

/**
 * WeatherInfo rows on the app's BriteDatabase.
 */
public class SettingsDataSourceImpl implements SettingsRepository {

    private final BriteDatabase database;

    public SettingsDataSourceImpl(BriteDatabase database) {
        this.database = database;
    }

    @Override
    public Observable<WeatherInfo> getWeather(double latitude, double longitude, String units) {
        // Fails through onError rather than throwing, so a caller sees it like any other failed
        // request.
        return Observable.error(new UnsupportedOperationException("The current weather comes from the weather service"));
    }

    @Override
    public Observable<WeatherInfo> saveWeatherInfo(final WeatherInfo weatherInfo) {
        return Observable.fromCallable(new Callable<WeatherInfo>() {
            @Override
            public WeatherInfo call() throws Exception {
                // A negative id means the row is not stored yet: with -1 the row is inserted and
                // its new row id, for example 12, becomes the item's id; 0 and above update the
                // row with that id.
                if (weatherInfo._id() < 0) {
                    weatherInfo.setId(database.insert(WeatherInfo.TABLE_NAME, weatherInfo.asContentValues()));
                } else {
                    database.update(WeatherInfo.TABLE_NAME, weatherInfo.asContentValues(), WeatherInfo._ID + " = ?",
                            String.valueOf(weatherInfo._id()));
                }
                return weatherInfo;
            }
        });
    }

    @Override
    public Observable<WeatherInfo> getWeatherInfo(final long id) {
        return Observable.fromCallable(new Callable<WeatherInfo>() {
            @Override
            public WeatherInfo call() throws Exception {
                // The id goes in as a bound string argument of the FOR_ID query.
                Cursor cursor = database.query(WeatherInfo.FOR_ID, String.valueOf(id));
                try {
                    // An empty result emits null rather than an error; the cursor is closed in
                    // every case, including when the mapping throws.
                    return cursor.moveToFirst() ? WeatherInfo.MAPPER.map(cursor) : null;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Observable<Integer> deleteWeatherInfo(final long id) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Emits the number of rows removed, which is 0 when no row had the id.
                return database.delete(WeatherInfo.TABLE_NAME, WeatherInfo._ID + " = ?", String.valueOf(id));
            }
        });
    }
}
