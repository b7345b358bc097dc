package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Stores tags by name (creating a tag from typed text, restoring the tags of a backup): a tag whose
 * name is already stored takes that row's id, any other is inserted as a new row. Emits the given
 * tags, in order, each with its stored id; no name is stored twice.
 */
public class TagsUseCase extends UseCase<List<Tag>, List<Tag>> {

    private final TagsGateway gateway;

    public TagsUseCase(TagsGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Observable<List<Tag>> buildObservable(final List<Tag> tags) {
        return gateway.getAllTags()
                .first()
                .flatMap(new Func1<List<Tag>, Observable<List<Tag>>>() {
                    @Override
                    public Observable<List<Tag>> call(List<Tag> stored) {
                        final Map<String, Long> idsByName = new HashMap<>();
                        for (Tag tag : stored) {
                            idsByName.put(tag.getName(), tag.getId());
                        }
                        return Observable.from(tags)
                                .concatMap(new Func1<Tag, Observable<Tag>>() {
                                    @Override
                                    public Observable<Tag> call(Tag tag) {
                                        if (tag.getName() != null && idsByName.containsKey(tag.getName())) {
                                            tag.setId(idsByName.get(tag.getName()));
                                            return Observable.just(tag);
                                        }
                                        return gateway.insertTag(tag)
                                                .doOnNext(new Action1<Tag>() {
                                                    @Override
                                                    public void call(Tag inserted) {
                                                        if (inserted.getName() != null) {
                                                            idsByName.put(inserted.getName(), inserted.getId());
                                                        }
                                                    }
                                                });
                                    }
                                })
                                .toList();
                    }
                });
    }
}
