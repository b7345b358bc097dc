/*
 * Builds the object graph behind FilterFragment from two AppComponent getters. The tag gateway
 * feeds a TagsRepository. The storage resource repository feeds four helpers: a loader, the
 * entry-count use case, a cache and a router. All five helpers go into ResourcePresenterFactory
 * with a ResourcePresenterModule, and the presenter is memoized by DoubleCheck. The fragment's
 * members injector reads that presenter. The builder sets only the AppComponent, and build()
 * always creates a default module.
 */
package mydiary.soulfromhell.com.diary.di.components;

import dagger.internal.DoubleCheck;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.DiaryEntryCountUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.DiaryEntryCountUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceCache;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceCache_Factory;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceLoader;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceLoader_Factory;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceRouter;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceRouter_Factory;
import mydiary.soulfromhell.com.diary.clean.resource.presentation.ResourceContract.ResourcePresenter;
import mydiary.soulfromhell.com.diary.clean.filter.presentation.view.FilterFragment;
import mydiary.soulfromhell.com.diary.clean.filter.presentation.view.FilterFragment_MembersInjector;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository_Factory;
import mydiary.soulfromhell.com.diary.di.ResourcePresenterFactory;
import mydiary.soulfromhell.com.diary.di.ResourcePresenterModule;

public final class DaggerTagListComponent implements TagListComponent {
  /**
   * Feeds only tagsRepositoryProvider in this component.
   */
  private Provider<TagsGateway> tagsGatewayProvider;

  private Provider<TagsRepository> tagsRepositoryProvider;

  /**
   * The one source behind four of the five presenter inputs.
   */
  private Provider<ResourceRepository> resourceRepositoryProvider;

  private Provider<ResourceLoader> resourceLoaderProvider;

  private Provider<DiaryEntryCountUseCase> entryCountUseCaseProvider;

  private Provider<ResourceCache> resourceCacheProvider;

  private Provider<ResourceRouter> resourceRouterProvider;

  private Provider<ResourcePresenter> resourcePresenterProvider;

  private MembersInjector<FilterFragment> filterFragmentMembersInjector;

  private DaggerTagListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Asks the AppComponent anew on each get(). A null result throws NullPointerException with the
    // message below.
    this.tagsGatewayProvider =
        new Factory<TagsGateway>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public TagsGateway get() {
            return Preconditions.checkNotNull(
                appComponent.getTagRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The noOp injector leaves the repository without field injection after it is constructed.
    this.tagsRepositoryProvider =
        TagsRepository_Factory.create(
            MembersInjectors.<TagsRepository>noOp(), tagsGatewayProvider);

    // ResourceRepository comes from getStorageRepository(). The loader, count use case, cache and
    // router all share this one provider.
    this.resourceRepositoryProvider =
        new Factory<ResourceRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ResourceRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getStorageRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The loader, count use case, cache and router are all created with noOp injectors from the
    // same resource repository provider.
    this.resourceLoaderProvider =
        ResourceLoader_Factory.create(
            MembersInjectors.<ResourceLoader>noOp(), resourceRepositoryProvider);

    this.entryCountUseCaseProvider =
        DiaryEntryCountUseCase_Factory.create(
            MembersInjectors.<DiaryEntryCountUseCase>noOp(), resourceRepositoryProvider);

    this.resourceCacheProvider =
        ResourceCache_Factory.create(
            MembersInjectors.<ResourceCache>noOp(), resourceRepositoryProvider);

    this.resourceRouterProvider =
        ResourceRouter_Factory.create(
            MembersInjectors.<ResourceRouter>noOp(), resourceRepositoryProvider);

    // The argument order must follow ResourcePresenterFactory.create. DoubleCheck runs the factory
    // at most once, so every fragment injected through one component gets the same presenter.
    this.resourcePresenterProvider =
        DoubleCheck.provider(
            ResourcePresenterFactory.create(
                builder.resourcePresenterModule,
                tagsRepositoryProvider,
                resourceLoaderProvider,
                entryCountUseCaseProvider,
                resourceCacheProvider,
                resourceRouterProvider));

    // Assigned last because it captures resourcePresenterProvider, which must already be set.
    this.filterFragmentMembersInjector =
        FilterFragment_MembersInjector.create(resourcePresenterProvider);
  }

  @Override
  public void inject(FilterFragment fragment) {
    // Sets the fragment's injected members from the memoized presenter provider.
    filterFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ResourcePresenterModule resourcePresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Always installs a new ResourcePresenterModule, since the builder has no setter. An unset
     * AppComponent throws IllegalStateException.
     */
    public TagListComponent build() {
      if (resourcePresenterModule == null) {
        this.resourcePresenterModule = new ResourcePresenterModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTagListComponent(this);
    }

    /**
     * Mandatory input. It rejects null immediately and returns this for chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
