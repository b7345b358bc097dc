package mydiary.soulfromhell.com.diary.clean.background.data.source;

import mydiary.soulfromhell.com.diary.model.Location;
import rx.Observable;

/**
 * The Locations rows stored with the diary entries.
 */
public interface BackgroundDataSource {

    /**
     * Inserts the row (negative id) or updates it; emits the Location with its row id set.
     */
    Observable<Location> saveLocation(Location location);

    /**
     * Emits the row with this id, or null when there is none.
     */
    Observable<Location> getLocation(long id);

    /**
     * Deletes the row with this id; emits the number of rows deleted.
     */
    Observable<Integer> deleteLocation(long id);
}
