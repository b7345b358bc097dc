/*
 * Drives the tags screen from three pieces of state: the entry, the chosen tags and the tag list
 * last shown. loadTags seeds the chosen tags and starts the all-tags query, and typing swaps in a
 * filtered query. createTag stores the name through TagsUseCase, then chooses the result through
 * toggleTag. toggleTag updates the chosen list, runs the select or remove use case and redraws the
 * shown list. finish hands a copy of the chosen tags to the view, and onDestroy ends all six use
 * cases.
 */
package mydiary.soulfromhell.com.diary.clean.tags.presentation.impl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.BasePresenter;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsEditor;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsFilter;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsSelector;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagsContract.TagsPresenter;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagsContract.TagsView;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Subscriber;

/**
 * Presenter of the tags screen. It keeps the entry and its chosen tags; choosing or un-choosing a
 * tag of a stored entry writes DiaryTags at once, while an unsaved entry gets its tags when saved.
 */
public class TagsPresenterImpl extends BasePresenter<TagsView> implements TagsPresenter {

    private final TagsRepository allTagsUseCase;
    private final TagsUseCase storeTagsUseCase;
    private final TagsSelector selectTagUseCase;
    private final TagsFilter filterUseCase;
    private final TagsEditor editUseCase;
    private final RemoveTagUseCase removeTagUseCase;

    /**
     * Starts as a blank entry so toggleTag can read getId() even before loadTags runs.
     */
    private DiaryEntry entry = new DiaryEntry();
    /**
     * Tags are matched here with sameTag, not equals, because the entry's tags are separate
     * objects from the listed ones.
     */
    private final List<Tag> selected = new ArrayList<>();
    /**
     * Lets toggleTag redraw the current, possibly filtered, list without running a new query.
     */
    private List<Tag> shown = new ArrayList<>();

    public TagsPresenterImpl(TagsRepository allTagsUseCase,
                             TagsUseCase storeTagsUseCase,
                             TagsSelector selectTagUseCase,
                             TagsFilter filterUseCase,
                             TagsEditor editUseCase,
                             RemoveTagUseCase removeTagUseCase) {
        this.allTagsUseCase = allTagsUseCase;
        this.storeTagsUseCase = storeTagsUseCase;
        this.selectTagUseCase = selectTagUseCase;
        this.filterUseCase = filterUseCase;
        this.editUseCase = editUseCase;
        this.removeTagUseCase = removeTagUseCase;
    }

    @Override
    public void loadTags(DiaryEntry entry) {
        this.entry = entry;
        // A second loadTags replaces the earlier choice instead of adding to it. An entry whose
        // tag list is null starts with no tag chosen.
        selected.clear();
        if (entry.getTags() != null) {
            selected.addAll(entry.getTags());
        }
        // Null text makes filterTags run the all-tags query.
        filterTags(null);
    }

    @Override
    public void filterTags(String text) {
        // Both lists are live queries: the previous one is dropped before the next starts.
        allTagsUseCase.unsubscribe();
        filterUseCase.unsubscribe();

        Subscriber<List<Tag>> subscriber = new LoggingSubscriber<List<Tag>>() {
            @Override
            public void onNext(List<Tag> tags) {
                // Kept even while the view is detached, so the next redraw uses the latest list.
                shown = tags;
                if (isViewAttached()) {
                    getView().showTags(tags);
                }
            }
        };

        // Text that is blank after trimming lists all tags, e.g. "  ". Any other text, e.g. " wo",
        // goes to filterUseCase untrimmed.
        if (text == null || text.trim().isEmpty()) {
            allTagsUseCase.execute(subscriber);
        } else {
            filterUseCase.execute(subscriber, text);
        }
    }

    @Override
    public void createTag(String name) {
        // Blank names are dropped, and the input is left as typed.
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        Tag tag = new Tag();
        // Trimmed so that " work " and "work" look up the same stored name.
        tag.setName(name.trim());
        tag.setDateCreated(Calendar.getInstance());

        // A name that is already stored gives that tag; either way the tag is chosen.
        storeTagsUseCase.execute(new LoggingSubscriber<List<Tag>>() {
            @Override
            public void onNext(List<Tag> tags) {
                // One tag was sent in, so get(0) is that tag carrying its stored id, whether it
                // was found or newly inserted.
                Tag stored = tags.get(0);
                // Without this check, typing the name of a tag that is already checked would
                // un-check it.
                if (!isSelected(stored)) {
                    toggleTag(stored);
                }
                if (isViewAttached()) {
                    getView().clearInput();
                }
            }
        }, Collections.singletonList(tag));
    }

    @Override
    public void toggleTag(Tag tag) {
        if (isSelected(tag)) {
            removeSelected(tag);
            // Removal only runs when the entry id is 0 or more, while choosing a tag always calls
            // selectTagUseCase with the entry.
            if (entry.getId() >= 0) {
                removeTagUseCase.execute(new LoggingSubscriber<Tag>(),
                        RemoveTagUseCase.RemoveTagParams.create(entry, tag).build());
            }
        } else {
            selected.add(tag);
            selectTagUseCase.execute(new LoggingSubscriber<Tag>(), TagsSelector.SelectParams.create(entry, tag));
        }

        if (isViewAttached()) {
            // The ListView flips a row's check on each tap, so the whole list is redrawn to make
            // every check follow selected.
            getView().showTags(shown);
        }
    }

    @Override
    public void editTag(Tag tag, String name) {
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        // The tag passed in is renamed in place. It comes from the shown list, so that list holds
        // the new name too.
        tag.setName(name.trim());
        // The chosen copy of the tag (from the entry) is renamed too, so the entry gets the new name.
        for (Tag chosen : selected) {
            // Compared by id, because the entry's copy of a tag is a different object.
            if (chosen.getId() == tag.getId()) {
                chosen.setName(tag.getName());
            }
        }
        // The live tag list shows the stored change.
        editUseCase.execute(new LoggingSubscriber<Tag>(), tag);
    }

    @Override
    public boolean isSelected(Tag tag) {
        for (Tag chosen : selected) {
            if (sameTag(chosen, tag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        if (isViewAttached()) {
            // A copy, so the list the view keeps does not change with selected afterwards.
            getView().close(new ArrayList<>(selected));
        }
    }

    @Override
    public void onDestroy() {
        allTagsUseCase.unsubscribe();
        storeTagsUseCase.unsubscribe();
        selectTagUseCase.unsubscribe();
        filterUseCase.unsubscribe();
        editUseCase.unsubscribe();
        removeTagUseCase.unsubscribe();
        super.onDestroy();
    }

    /**
     * Every match is removed, so duplicate copies of one row all go at once.
     */
    private void removeSelected(Tag tag) {
        Iterator<Tag> iterator = selected.iterator();
        while (iterator.hasNext()) {
            Tag chosen = iterator.next();
            if (sameTag(chosen, tag)) {
                iterator.remove();
            }
        }
    }

    /**
     * The same object, or the same stored row (the entry's tags are copies of the listed ones).
     */
    private static boolean sameTag(Tag a, Tag b) {
        // && binds before ||. An unsaved tag with a negative id therefore matches only itself; two
        // tags with id -1 are not the same unless they are one object.
        return a == b || a.getId() >= 0 && a.getId() == b.getId();
    }

    /**
     * Ignores results unless overridden; errors are logged.
     */
    private static class LoggingSubscriber<T> extends Subscriber<T> {
        @Override
        public void onNext(T t) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // Errors are reported through the settings component as well as printed.
            DiaryApplication.getInstance().getSettingsComponent().logException(e);
        }
    }
}
