/*
 * Routes the list settings to two data sources: sort order reads and writes go to the application
 * source, and the entry-count and tag-filter calls go to the local source, whose keys this class
 * builds.
 */
package mydiary.soulfromhell.com.diary.clean.combined.data;

import mydiary.soulfromhell.com.diary.clean.combined.data.source.DataSource;
import mydiary.soulfromhell.com.diary.clean.combined.data.source.LocalDataSourceImpl;
import mydiary.soulfromhell.com.diary.clean.combined.domain.CombinedUseCase;

import rx.Observable;

/**
 * The sort order lives in the application data source; the entry count and the tag filter in the
 * local (database) one.
 */
public class CombinedUseCaseImpl implements CombinedUseCase {

    static final String KEY_SORT_ORDER = "sortOrder";

    private final DataSource localDataSource;
    private final DataSource applicationDataSource;

    public CombinedUseCaseImpl(DataSource localDataSource, DataSource applicationDataSource) {
        this.localDataSource = localDataSource;
        this.applicationDataSource = applicationDataSource;
    }

    @Override
    public Observable<Integer> getSortOrder() {
        return applicationDataSource.get(KEY_SORT_ORDER);
    }

    @Override
    public Observable<Integer> setSortOrder(int sortOrder) {
        return applicationDataSource.set(KEY_SORT_ORDER, sortOrder);
    }

    @Override
    public Observable<Integer> getEntryCount() {
        return localDataSource.get(LocalDataSourceImpl.KEY_ENTRY_COUNT);
    }

    @Override
    public Observable<Integer> setTagFilter(long tagId, boolean active) {
        // The key names one tag, e.g. tagId 7 gives "activeFilter:7" with value 1 or 0; the local
        // source updates that tag's row and emits the number of rows changed.
        return localDataSource.set(LocalDataSourceImpl.KEY_ACTIVE_FILTER + ":" + tagId, active ? 1 : 0);
    }

    @Override
    public Observable<Integer> clearTagFilter() {
        // The bare key with 0 updates every tag whose flag is not already 0.
        return localDataSource.set(LocalDataSourceImpl.KEY_ACTIVE_FILTER, 0);
    }
}
