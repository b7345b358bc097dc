/*
 * Creates the concrete ResourcePresenterImpl from five already resolved collaborators and returns
 * it as a ResourcePresenter. ResourcePresenterFactory calls it on each get().
 */
package mydiary.soulfromhell.com.diary.di;

import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.DiaryEntryCountUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceCache;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceLoader;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceRouter;
import mydiary.soulfromhell.com.diary.clean.resource.presentation.ResourceContract.ResourcePresenter;
import mydiary.soulfromhell.com.diary.clean.resource.presentation.impl.ResourcePresenterImpl;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository;

public class ResourcePresenterModule {

    /**
     * Package-private and unchecked: every argument, null included, goes unchanged and in the same
     * order to the constructor. The result is a new object, so it is never null.
     */
    ResourcePresenter provideResourcePresenter(TagsRepository tagsRepository,
                                               ResourceLoader resourceLoader,
                                               DiaryEntryCountUseCase clearFilterUseCase,
                                               ResourceCache resourceCache,
                                               ResourceRouter resourceRouter){
            return new ResourcePresenterImpl( tagsRepository,
                    resourceLoader, clearFilterUseCase,
                    resourceCache, resourceRouter);
    }
}
