package mydiary.soulfromhell.com.diary.clean.images.data.source;

import com.squareup.sqlbrite.BriteDatabase;
import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSource;

/**
 * ImageItems rows on the app's BriteDatabase.
 */
public class ImageDataSourceImpl implements ImageDataSource {

    private final BriteDatabase database;

    public ImageDataSourceImpl(BriteDatabase database) {
        this.database = database;
    }
}
