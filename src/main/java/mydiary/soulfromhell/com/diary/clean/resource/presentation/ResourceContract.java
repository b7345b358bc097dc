package mydiary.soulfromhell.com.diary.clean.resource.presentation;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.Tag;

/**
 * The filter drawer of the diary list and its presenter.
 */
public interface ResourceContract {

    interface ResourceView {

        /**
         * All tags; a tag's isActiveFilter() tells whether it filters the list.
         */
        void showTags(List<Tag> tags);

        /**
         * 1 = ascending (oldest first), anything else descending.
         */
        void showSortOrder(int sortOrder);

        void showEntryCount(int count);
    }

    interface ResourcePresenter {

        void attachView(ResourceView view);

        void detachView();

        /**
         * Starts the live loads of the tags, the sort order and the entry count.
         */
        void loadResources();

        void setTagFilter(Tag tag, boolean active);

        void setSortOrder(int sortOrder);

        /**
         * Turns every tag's filter off.
         */
        void clearFilter();
    }
}
