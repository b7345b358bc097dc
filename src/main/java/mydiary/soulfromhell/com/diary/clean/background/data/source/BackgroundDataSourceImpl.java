/*
 * Runs each Locations-table operation as an RxJava 1 Observable that does its database work only
 * when subscribed, on the subscribing thread, and emits one result. Writes go through
 * BriteDatabase's insert, update and delete. The lookup runs the FOR_ID query and maps only the
 * first row.
 */
package mydiary.soulfromhell.com.diary.clean.background.data.source;

import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSource;
import mydiary.soulfromhell.com.diary.model.Location;
import rx.Observable;

/**
 * Locations rows on the app's BriteDatabase.
 */
public class BackgroundDataSourceImpl implements BackgroundDataSource {

    private final BriteDatabase database;

    public BackgroundDataSourceImpl(BriteDatabase database) {
        this.database = database;
    }

    @Override
    public Observable<Location> saveLocation(final Location location) {
        return Observable.fromCallable(new Callable<Location>() {
            @Override
            public Location call() throws Exception {
                // Example: a new Location with id -1 is inserted and gets the new row id, say 7.
                // Saving it again then updates the row where _id = "7".
                if (location._id() < 0) {
                    // The same Location object is changed in place and then emitted, so the
                    // caller's reference also carries the new id.
                    location.setId(database.insert(Location.TABLE_NAME, location.asContentValues()));
                } else {
                    database.update(Location.TABLE_NAME, location.asContentValues(), Location._ID + " = ?",
                            String.valueOf(location._id()));
                }
                return location;
            }
        });
    }

    @Override
    public Observable<Location> getLocation(final long id) {
        return Observable.fromCallable(new Callable<Location>() {
            @Override
            public Location call() throws Exception {
                // The id is passed as a bound argument, in string form.
                Cursor cursor = database.query(Location.FOR_ID, String.valueOf(id));
                try {
                    return cursor.moveToFirst() ? Location.MAPPER.map(cursor) : null;
                } finally {
                    // Closed in finally, so the cursor is released even when mapping throws.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Observable<Integer> deleteLocation(final long id) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return database.delete(Location.TABLE_NAME, Location._ID + " = ?", String.valueOf(id));
            }
        });
    }
}
