/*
 * Builds the object graph behind the diary list fragment from three AppComponent getters. The
 * diary repository feeds DiaryRepository and FilteredDiaryEntriesUseCase, the tag gateway feeds a
 * list-specific TagsUseCase, and the storage resource repository feeds the entry-count use case
 * and ResourceRouter. These five providers go into DiaryListPresenterFactory, whose provider is
 * handed to the fragment's members injector. The builder takes only an AppComponent, and no module
 * is involved. As in the other components here, initialize runs once from the constructor, and
 * inject may follow any number of times.
 */
package mydiary.soulfromhell.com.diary.di.components;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.DiaryEntryCountUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.DiaryEntryCountUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceRouter;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceRouter_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.TagsUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.TagsUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.DiaryRepository_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.FilteredDiaryEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.FilteredDiaryEntriesUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.list.presenter.DiaryListPresenter;
import mydiary.soulfromhell.com.diary.clean.diary.list.presenter.DiaryListPresenterFactory;
import mydiary.soulfromhell.com.diary.clean.diary.list.view.DiaryListFragment;
import mydiary.soulfromhell.com.diary.clean.diary.list.view.DiaryListFragmentMembersInjector;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

public final class DaggerDiaryListComponent implements DiaryListComponent {
  /**
   * Consumed twice: by the diary repository and by the filtered-entries use case.
   */
  private Provider<DiaryLocalRepository> diaryProvider;

  /**
   * DiaryRepository from the list domain package, built only on diaryProvider.
   */
  private Provider<DiaryRepository> diaryRepositoryProvider;

  private Provider<FilteredDiaryEntriesUseCase> filteredEntriesUseCaseProvider;

  private Provider<TagsGateway> tagsGatewayProvider;

  /**
   * This TagsUseCase is the list-domain type from diary.list.domain.usecase, a distinct class from
   * the TagsUseCase that the add-tag screen uses.
   */
  private Provider<TagsUseCase> tagsUseCaseProvider;

  private Provider<ResourceRepository> resourceRepositoryProvider;

  private Provider<DiaryEntryCountUseCase> entryCountUseCaseProvider;

  private Provider<ResourceRouter> resourceRouterProvider;

  /**
   * Not memoized in this component. Whether each get() yields a new presenter depends on
   * DiaryListPresenterFactory.
   */
  private Provider<DiaryListPresenter> diaryListPresenterProvider;

  private MembersInjector<DiaryListFragment> diaryListFragmentMembersInjector;

  private DaggerDiaryListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The AppComponent is captured when initialize runs, and each get() calls
    // getDiaryLocalRepository() again. A null result throws NullPointerException with the message
    // below.
    this.diaryProvider =
        new Factory<DiaryLocalRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public DiaryLocalRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getDiaryLocalRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The noOp injector means nothing is field-injected into the repository after it is created.
    this.diaryRepositoryProvider =
        DiaryRepository_Factory.create(
            MembersInjectors.<DiaryRepository>noOp(), diaryProvider);

    this.filteredEntriesUseCaseProvider =
        FilteredDiaryEntriesUseCase_Factory.create(
            MembersInjectors.<FilteredDiaryEntriesUseCase>noOp(), diaryProvider);

    // Wraps the AppComponent's tag gateway getter, with the same per-call lookup and null check as
    // diaryProvider.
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

    // Built only on tagsGatewayProvider, so it must be assigned after that field.
    this.tagsUseCaseProvider =
        TagsUseCase_Factory.create(
            MembersInjectors.<TagsUseCase>noOp(), tagsGatewayProvider);

    // ResourceRepository is supplied by getStorageRepository(). The entry-count use case and the
    // router share this provider.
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

    this.entryCountUseCaseProvider =
        DiaryEntryCountUseCase_Factory.create(
            MembersInjectors.<DiaryEntryCountUseCase>noOp(), resourceRepositoryProvider);

    this.resourceRouterProvider =
        ResourceRouter_Factory.create(
            MembersInjectors.<ResourceRouter>noOp(), resourceRepositoryProvider);

    // The presenter comes straight from its factory, without the DoubleCheck wrapping used for the other
    // presenters here, and its members injector is noOp. The five providers must follow
    // DiaryListPresenterFactory's parameter order.
    this.diaryListPresenterProvider =
        DiaryListPresenterFactory.create(
            MembersInjectors.<DiaryListPresenter>noOp(),
            diaryRepositoryProvider,
            filteredEntriesUseCaseProvider,
            tagsUseCaseProvider,
            entryCountUseCaseProvider,
            resourceRouterProvider);

    // Assigned after the presenter provider because it captures that field's value at this point.
    this.diaryListFragmentMembersInjector =
        DiaryListFragmentMembersInjector.create(diaryListPresenterProvider);
  }

  @Override
  public void inject(DiaryListFragment fragment) {
    // Sets the fragment's injected members from diaryListPresenterProvider. Without memoization, a
    // second inject call asks the factory again rather than reusing the first presenter.
    diaryListFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * The AppComponent is the only input. If it is unset, build() throws IllegalStateException
     * naming AppComponent's canonical class name.
     */
    public DiaryListComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDiaryListComponent(this);
    }

    /**
     * Rejects null at once and returns this so build() can be chained.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
