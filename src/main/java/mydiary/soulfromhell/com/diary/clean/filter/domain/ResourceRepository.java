package mydiary.soulfromhell.com.diary.clean.filter.domain;

import rx.Observable;

/**
 * What the diary list and its filter drawer read and change besides entries and tags: the sort
 * order (1 = ascending, anything else descending), the number of entries, and the tag filter.
 */
public interface ResourceRepository {

    /**
     * The stored sort order; emits again when it changes. Never null.
     */
    Observable<Integer> getSortOrder();

    Observable<Integer> setSortOrder(int sortOrder);

    /**
     * The number of diary entries; emits again when it changes.
     */
    Observable<Integer> getEntryCount();

    /**
     * Marks a tag as active filter of the list, or not. Emits the number of rows changed.
     */
    Observable<Integer> setTagFilter(long tagId, boolean active);

    /**
     * Turns every tag's filter off. Emits the number of rows changed.
     */
    Observable<Integer> clearTagFilter();
}
