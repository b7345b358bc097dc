package mydiary.soulfromhell.com.diary.clean.background.data.source;

import com.squareup.sqlbrite.BriteDatabase;
import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSource;

/**
 * Locations rows on the app's BriteDatabase.
 */
public class BackgroundDataSourceImpl implements BackgroundDataSource {

    private final BriteDatabase database;

    public BackgroundDataSourceImpl(BriteDatabase database) {
        this.database = database;
    }
}
