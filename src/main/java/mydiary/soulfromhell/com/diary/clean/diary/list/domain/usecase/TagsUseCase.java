package mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * The tags marked as active filter of the list (empty: no filter); emits again when they change.
 */
public class TagsUseCase extends UseCase<List<Tag>, Void> {

    private final TagsGateway repository;

    public TagsUseCase(TagsGateway repository) {
        this.repository = repository;
    }

    @Override
    public Observable<List<Tag>> buildObservable(Void params) {
        return repository.getTags();
    }
}
