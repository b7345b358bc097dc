/*
 * Forwards saving, loading and deleting of stored Location rows straight to the
 * BackgroundDataSource, with no logic, threading or caching of its own.
 */
package mydiary.soulfromhell.com.diary.clean.background.data;

import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSource;
import mydiary.soulfromhell.com.diary.clean.background.domain.BackgroundUseCase;
import mydiary.soulfromhell.com.diary.model.Location;
import rx.Observable;

/**
 * Hands every stored-location operation on to the data source.
 */
public class BackgroundUseCaseImpl implements BackgroundUseCase {

    /**
     * The only collaborator. Each Observable returned is the data source's own, so its laziness
     * and its errors pass through unchanged.
     */
    private final BackgroundDataSource dataSource;

    public BackgroundUseCaseImpl(BackgroundDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Observable<Location> saveLocation(Location location) {
        return dataSource.saveLocation(location);
    }

    @Override
    public Observable<Location> getLocation(long id) {
        return dataSource.getLocation(id);
    }

    @Override
    public Observable<Integer> deleteLocation(long id) {
        return dataSource.deleteLocation(id);
    }
}
