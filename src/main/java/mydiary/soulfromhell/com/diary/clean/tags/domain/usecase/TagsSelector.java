package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Chooses a tag for an entry: a stored entry gets its DiaryTags row at once; an entry not saved yet
 * gets the tag when it is saved, so nothing is written. Emits the tag.
 */
public class TagsSelector extends UseCase<Tag, TagsSelector.SelectParams> {

    private final TagsGateway gateway;

    public TagsSelector(TagsGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Observable<Tag> buildObservable(SelectParams params) {
        if (params.entry.getId() < 0) {
            return Observable.just(params.tag);
        }
        return gateway.addTagToEntry(params.tag, params.entry);
    }

    public static final class SelectParams {

        private final DiaryEntry entry;
        private final Tag tag;

        private SelectParams(DiaryEntry entry, Tag tag) {
            this.entry = entry;
            this.tag = tag;
        }

        public static SelectParams create(DiaryEntry entry, Tag tag) {
            return new SelectParams(entry, tag);
        }
    }
}
