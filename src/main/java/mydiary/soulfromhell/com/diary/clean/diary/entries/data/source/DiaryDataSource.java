package mydiary.soulfromhell.com.diary.clean.diary.entries.data.source;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

/**
 * The rows of the DiaryEntries table. The list streams are live: they emit again whenever the
 * tables they read change.
 */
public interface DiaryDataSource {

    /**
     * Every entry that is not deleted.
     */
    Observable<List<DiaryEntry>> getEntries();

    /**
     * The entries that carry at least one tag marked as active filter.
     */
    Observable<List<DiaryEntry>> getFilteredEntries();

    /**
     * One entry, read once.
     */
    Observable<DiaryEntry> getEntry(long id);

    /**
     * Inserts an entry with a negative id (and gives it its new id) or updates the stored row.
     */
    Observable<DiaryEntry> saveEntry(DiaryEntry entry);

    Observable<DiaryEntry> deleteEntry(DiaryEntry entry);
}
