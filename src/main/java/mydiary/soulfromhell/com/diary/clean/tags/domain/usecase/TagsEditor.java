package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Stores one tag: a tag not saved yet (negative id) is inserted, any other is updated. Emits the
 * tag, with its new id after an insert.
 */
public class TagsEditor extends UseCase<Tag, Tag> {

    private final TagsGateway gateway;

    public TagsEditor(TagsGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Observable<Tag> buildObservable(Tag tag) {
        return tag.getId() < 0 ? gateway.insertTag(tag) : gateway.updateTag(tag);
    }
}
