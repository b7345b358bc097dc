/*
 * Passes each diary-entry call straight to one DiaryDataSource and changes neither arguments nor
 * results. The returned streams, when they run, and whether they emit again on table changes all
 * come from that data source.
 */
package mydiary.soulfromhell.com.diary.clean.diary.entries.data;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.diary.entries.data.source.DiaryDataSource;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryUseCase;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

/**
 * Hands every entry operation on to the data source.
 */
public class DiaryUseCaseImpl implements DiaryUseCase {

    /**
     * The only state; it is set once in the constructor, so every call goes to the same data
     * source for the life of this object.
     */
    private final DiaryDataSource dataSource;

    public DiaryUseCaseImpl(DiaryDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Observable<List<DiaryEntry>> getEntries() {
        return dataSource.getEntries();
    }

    @Override
    public Observable<List<DiaryEntry>> getFilteredEntries() {
        return dataSource.getFilteredEntries();
    }

    @Override
    public Observable<DiaryEntry> getEntry(long id) {
        return dataSource.getEntry(id);
    }

    @Override
    public Observable<DiaryEntry> saveEntry(DiaryEntry entry) {
        return dataSource.saveEntry(entry);
    }

    @Override
    public Observable<DiaryEntry> deleteEntry(DiaryEntry entry) {
        return dataSource.deleteEntry(entry);
    }
}
