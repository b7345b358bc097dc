/*
 * Maps six resolved tag collaborators to a new TagsPresenterImpl, returned as a TagsPresenter.
 * TagsPresenterFactory calls it on each get().
 */
package mydiary.soulfromhell.com.diary.di;

import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsEditor;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsFilter;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsSelector;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagsContract.TagsPresenter;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.impl.TagsPresenterImpl;

public class TagsPresenterModule {

    /**
     * Package-private and performs no checks: each argument goes to the constructor unchanged and
     * in the same order. The result comes from new, so it is never null, and the factory's null
     * check never fails for it.
     */
    TagsPresenter provideTagsPresenter(TagsRepository tagsRepository,
                                       TagsUseCase tagsUseCase,
                                       TagsSelector tagsSelector,
                                       TagsFilter tagsFilter,
                                       TagsEditor tagsEditor,
                                       RemoveTagUseCase removeTagUseCase){
        return new TagsPresenterImpl(
                tagsRepository,
                tagsUseCase,
                tagsSelector,
                tagsFilter,
                tagsEditor,
                removeTagUseCase);
    }
}
