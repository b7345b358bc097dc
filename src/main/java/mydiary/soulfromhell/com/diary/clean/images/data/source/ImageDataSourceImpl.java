/*
 * Reads and writes ImageItems rows through a BriteDatabase. getImages is a live query that re-runs
 * and emits a fresh list whenever ImageItems is written through the same BriteDatabase; saveImage
 * writes through ImageItemDao when subscribed.
 */
package mydiary.soulfromhell.com.diary.clean.images.data.source;

import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;
import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSource;

import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.repository.ImageItemDao;

import rx.Observable;
import rx.functions.Func1;

/**
 * ImageItems rows on the app's BriteDatabase.
 */
public class ImageDataSourceImpl implements ImageDataSource {

    /**
     * Keeps rows whose isDeleted is NULL or 0, so rows never given a value count as not deleted;
     * ordering by _id gives insertion order when ids increase.
     */
    private static final String SELECT_FOR_ENTRY = "SELECT * FROM ImageItems"
            + " WHERE diaryEntryId = ? AND (isDeleted IS NULL OR isDeleted = 0) ORDER BY _id";

    private final BriteDatabase database;

    public ImageDataSourceImpl(BriteDatabase database) {
        this.database = database;
    }

    @Override
    public Observable<List<ImageItem>> getImages(long diaryEntryId) {
        // The table name is what ties the query to change notifications; the entry id goes in as a
        // bound string argument.
        return database.createQuery("ImageItems", SELECT_FOR_ENTRY, String.valueOf(diaryEntryId))
                .mapToList(new Func1<Cursor, ImageItem>() {
                    @Override
                    public ImageItem call(Cursor cursor) {
                        return ImageItem.MAPPER.map(cursor);
                    }
                });
    }

    @Override
    public Observable<ImageItem> saveImage(final ImageItem item) {
        return Observable.fromCallable(new Callable<ImageItem>() {
            @Override
            public ImageItem call() {
                ImageItemDao.insert(item, database);
                // Emits the same object that was passed in, after the write.
                return item;
            }
        });
    }
}
