package mydiary.soulfromhell.com.diary.clean.tags.data.source;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Tag storage: all tags, the tags of one entry, the tags that are active list filters, and their
 * writes.
 */
public interface TagDataSource {

    Observable<List<Tag>> getAllTags();

    Observable<List<Tag>> getTagsForEntry(DiaryEntry entry);

    /**
     * The tags marked as active filter of the diary list (live).
     */
    Observable<List<Tag>> getTags();

    Observable<Tag> insertTag(Tag tag);

    Observable<Tag> addTagToEntry(Tag tag, DiaryEntry diaryEntry);

    Observable<Tag> removeTagFromEntry(Tag tag, DiaryEntry diaryEntry);

    Observable<Integer> removeTagsFromEntry(List<Tag> tagList, DiaryEntry diaryEntry);

    Observable<Tag> deleteTag(Tag tag);

    Observable<Tag> updateTag(Tag tag);
}
