/*
 * Forwards every tag operation unchanged to the TagDataSource given at construction and returns
 * that source's Observable as is. Nothing is added: no caching, no threading and no checks.
 * Laziness, live re-emission and errors are therefore exactly those of the data source.
 */
package mydiary.soulfromhell.com.diary.clean.tags.data;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.tags.data.source.TagDataSource;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagUseCase;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Hands every tag operation on to the data source.
 */
public class TagUseCaseImpl implements TagUseCase {

    /**
     * The only state; it is set once and shared by all calls.
     */
    private final TagDataSource dataSource;

    public TagUseCaseImpl(TagDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Observable<List<Tag>> getAllTags() {
        // Returns the full tag list, as opposed to getTags below.
        return dataSource.getAllTags();
    }

    @Override
    public Observable<List<Tag>> getTagsForEntry(DiaryEntry entry) {
        // The entry is handed through untouched; any null handling is left to the data source.
        return dataSource.getTagsForEntry(entry);
    }

    @Override
    public Observable<List<Tag>> getTags() {
        // A different query from getAllTags; TagDataSource documents which tags each one returns.
        return dataSource.getTags();
    }

    @Override
    public Observable<Tag> insertTag(Tag tag) {
        // Any id assigned on insert comes from the data source's result, not from this class.
        return dataSource.insertTag(tag);
    }

    @Override
    public Observable<Tag> addTagToEntry(Tag tag, DiaryEntry diaryEntry) {
        return dataSource.addTagToEntry(tag, diaryEntry);
    }

    @Override
    public Observable<Tag> removeTagFromEntry(Tag tag, DiaryEntry diaryEntry) {
        return dataSource.removeTagFromEntry(tag, diaryEntry);
    }

    @Override
    public Observable<Integer> removeTagsFromEntry(List<Tag> tagList, DiaryEntry diaryEntry) {
        // The Integer comes straight from the data source, which reports the number of removed
        // links.
        return dataSource.removeTagsFromEntry(tagList, diaryEntry);
    }

    @Override
    public Observable<Tag> deleteTag(Tag tag) {
        // Whether the tag's entry links are also removed depends on the data source.
        return dataSource.deleteTag(tag);
    }

    @Override
    public Observable<Tag> updateTag(Tag tag) {
        return dataSource.updateTag(tag);
    }
}
