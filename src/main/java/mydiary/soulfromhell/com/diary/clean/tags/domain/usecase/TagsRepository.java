package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * All named tags, by name (live: emits again when Tags changes). Takes no params.
 */
public class TagsRepository extends UseCase<List<Tag>, Void> {

    private final TagsGateway gateway;

    public TagsRepository(TagsGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Observable<List<Tag>> buildObservable(Void params) {
        return gateway.getAllTags();
    }
}
