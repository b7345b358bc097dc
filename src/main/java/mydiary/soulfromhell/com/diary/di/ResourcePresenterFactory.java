/*
 * Builds the resource presenter from ResourcePresenterModule and five Providers, none of which is
 * resolved until get(). get() resolves the tags repository, loader, count use case, cache and
 * router in that order and hands them to the module. Each call yields a new presenter, and a null
 * one raises NullPointerException.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.DiaryEntryCountUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceCache;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceLoader;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceRouter;
import mydiary.soulfromhell.com.diary.clean.resource.presentation.ResourceContract.ResourcePresenter;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository;

public final class ResourcePresenterFactory implements Factory<ResourcePresenter> {
  private final ResourcePresenterModule module;
  private final Provider<TagsRepository> tagsRepository;
  private final Provider<ResourceLoader> resourceLoader;
  /**
   * Provider of the DiaryEntryCountUseCase that the module receives as clearFilterUseCase.
   */
  private final Provider<DiaryEntryCountUseCase> clearFilterUseCase;
  private final Provider<ResourceCache> resourceCache;
  private final Provider<ResourceRouter> resourceRouter;

  public ResourcePresenterFactory(ResourcePresenterModule module,
      Provider<TagsRepository> tagsRepository, Provider<ResourceLoader> resourceLoader,
      Provider<DiaryEntryCountUseCase> clearFilterUseCase, Provider<ResourceCache> resourceCache,
      Provider<ResourceRouter> resourceRouter) {
    // The asserts run only with assertions enabled; otherwise a null provider is stored and fails
    // with NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert tagsRepository != null;
    this.tagsRepository = tagsRepository;
    assert resourceLoader != null;
    this.resourceLoader = resourceLoader;
    assert clearFilterUseCase != null;
    this.clearFilterUseCase = clearFilterUseCase;
    assert resourceCache != null;
    this.resourceCache = resourceCache;
    assert resourceRouter != null;
    this.resourceRouter = resourceRouter;
  }

  @Override
  public ResourcePresenter get() {
    return provideResourcePresenter();
  }

  public ResourcePresenter provideResourcePresenter() {
    // Provider arguments are evaluated left to right, so if resourceLoader.get() throws, the count
    // use case, cache and router are never resolved.
    return Preconditions.checkNotNull(
        module.provideResourcePresenter(tagsRepository.get(),
            resourceLoader.get(),
            clearFilterUseCase.get(),
            resourceCache.get(),
            resourceRouter.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor, but returns the factory as its interface type.
   */
  public static Factory<ResourcePresenter> create(ResourcePresenterModule module,
      Provider<TagsRepository> tagsRepository, Provider<ResourceLoader> resourceLoader,
      Provider<DiaryEntryCountUseCase> clearFilterUseCase, Provider<ResourceCache> resourceCache,
      Provider<ResourceRouter> resourceRouter) {
    return new ResourcePresenterFactory(module, tagsRepository, resourceLoader, clearFilterUseCase,
        resourceCache, resourceRouter);
  }
}
