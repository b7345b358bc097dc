/*
 * Contract of the diary list screen. Once attachView has linked a view, the presenter hands it
 * entries and tag lists, or tells it to hide the tags; detachView breaks that link.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.presentation;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

/**
 * The diary list screen and its presenter.
 */
public interface DiaryListContract {

    interface DiaryListView {

        void showTags(List<Tag> tags);

        void hideTags();

        void showEntries(List<DiaryEntry> entries);
    }

    interface DiaryListPresenterView {

        void attachView(DiaryListView view);

        void detachView();
    }
}
