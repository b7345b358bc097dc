package mydiary.soulfromhell.com.diary.clean.settings.data.source;

import com.squareup.sqlbrite.BriteDatabase;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;

/**
 * WeatherInfo rows on the app's BriteDatabase.
 */
public class SettingsDataSourceImpl implements SettingsRepository {

    private final BriteDatabase database;

    public SettingsDataSourceImpl(BriteDatabase database) {
        this.database = database;
    }
}
