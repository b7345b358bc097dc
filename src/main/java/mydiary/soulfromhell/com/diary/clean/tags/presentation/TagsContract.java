package mydiary.soulfromhell.com.diary.clean.tags.presentation;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

/**
 * The tags screen (AddTagActivity) and its presenter.
 */
public interface TagsContract {

    interface TagsView {

        /**
         * The listed tags; each is shown checked when presenter.isSelected(tag).
         */
        void showTags(List<Tag> tags);

        void clearInput();

        /**
         * The screen closes, handing the entry's chosen tags back.
         */
        void close(List<Tag> selectedTags);
    }

    interface TagsPresenter {

        void attachView(TagsView view);

        void detachView();

        void onDestroy();

        /**
         * Starts with the tags the entry already has as chosen, and lists all tags.
         */
        void loadTags(DiaryEntry entry);

        void filterTags(String text);

        void createTag(String name);

        void toggleTag(Tag tag);

        void editTag(Tag tag, String name);

        boolean isSelected(Tag tag);

        void finish();
    }
}
