/*
 * Builds the object graph behind the add-diary-entry screen. Getters on an AppComponent are turned
 * into providers, and those feed repository, router and use-case factories. Nine of the resulting
 * providers, plus a DiaryAddPresenterModule, are combined into one memoized AddDiaryEntryPresenter
 * provider, which the activity's members injector reads. Callers go through builder(), must set an
 * AppComponent, may set the module, and then call build(). The constructor runs initialize exactly
 * once, so every provider field is wired before inject can be called. Inject may then be called
 * for any number of activities.
 */
package mydiary.soulfromhell.com.diary.di.components;

import dagger.internal.DoubleCheck;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.location.domain.LocationProvider;
import mydiary.soulfromhell.com.diary.clean.location.usecase.GeocodeUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.GeocodeUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LastLocationUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LastLocationUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCase;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DeleteDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DeleteDiaryEntryUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRepository;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRepository_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRouter;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRouter_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryEntryContract.AddDiaryEntryPresenter;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity_MembersInjector;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.GetImagesUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.GetTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.GetTagsUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase_Factory;
import mydiary.soulfromhell.com.diary.di.DiaryAddPresenterFactory;
import mydiary.soulfromhell.com.diary.di.DiaryAddPresenterModule;

public final class DaggerAddDiaryEntryComponent implements AddDiaryEntryComponent {
  /**
   * Pass-through to the AppComponent. It is shared by the add-repository, router and delete
   * use-case factories.
   */
  private Provider<DiaryLocalRepository> diaryProvider;

  /**
   * Feeds four consumers: the add-repository, the router, the delete use case and the weather use
   * case.
   */
  private Provider<BackupRepository> backupRepositoryProvider;

  /**
   * Consumed only by the add-repository and delete use-case factories.
   */
  private Provider<LocationProvider> locationProviderProvider;

  /**
   * Shared by the add-repository, the delete use case and the get-images use case.
   */
  private Provider<ImageRepository> imageRepositoryProvider;

  /**
   * Shared by the add-repository, the delete use case and both tag use cases.
   */
  private Provider<TagsGateway> tagsGatewayProvider;

  private Provider<DiaryAddRepository> diaryAddRepositoryProvider;

  private Provider<DiaryAddRouter> diaryAddRouterProvider;

  private Provider<DeleteDiaryEntryUseCase> deleteDiaryEntryUseCaseProvider;

  private Provider<GetTagsUseCase> getTagsUseCaseProvider;

  private Provider<RemoveTagUseCase> removeTagUseCaseProvider;

  private Provider<LocationRepository> locationRepositoryProvider;

  private Provider<GeocodeUseCase> geocodeUseCaseProvider;

  private Provider<LastLocationUseCase> lastLocationUseCaseProvider;

  private Provider<GetWeatherUseCase> getWeatherUseCaseProvider;

  private Provider<GetImagesUseCase> getImagesUseCaseProvider;

  /**
   * Memoized by DoubleCheck, so one component hands out a single presenter instance however many
   * times it is asked.
   */
  private Provider<AddDiaryEntryPresenter> addDiaryEntryPresenterProvider;

  private MembersInjector<AddDiaryEntryActivity> addDiaryEntryActivityMembersInjector;

  /**
   * Reached only through Builder.build(), which has already rejected a missing AppComponent. The
   * assert runs only when assertions are enabled.
   */
  private DaggerAddDiaryEntryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call reads the provider fields as they stand at that moment, so every provider
   * must be assigned before the first line that passes it on. For example, moving the presenter
   * assignment above getImagesUseCaseProvider would hand null to DiaryAddPresenterFactory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.diaryProvider =
        new Factory<DiaryLocalRepository>() {
          // The AppComponent is copied when initialize runs. Calling appComponent() on the builder
          // again after build() therefore does not change this provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public DiaryLocalRepository get() {
            // Nothing is cached here: each get() asks the AppComponent again. A null result fails
            // fast with a NullPointerException carrying this message instead of spreading into the
            // graph.
            return Preconditions.checkNotNull(
                appComponent.getDiaryLocalRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.backupRepositoryProvider =
        new Factory<BackupRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public BackupRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getWeatherRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.locationProviderProvider =
        new Factory<LocationProvider>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LocationProvider get() {
            return Preconditions.checkNotNull(
                appComponent.getPreferences(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.imageRepositoryProvider =
        new Factory<ImageRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ImageRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getImageRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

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

    // With the noOp members injector, nothing is field-injected after construction. The five
    // providers must stay in the parameter order of DiaryAddRepository_Factory.create.
    this.diaryAddRepositoryProvider =
        DiaryAddRepository_Factory.create(
            MembersInjectors.<DiaryAddRepository>noOp(),
            diaryProvider,
            backupRepositoryProvider,
            locationProviderProvider,
            imageRepositoryProvider,
            tagsGatewayProvider);

    // The router needs only the diary and backup providers, unlike the repository and delete use
    // case, which take all five.
    this.diaryAddRouterProvider =
        DiaryAddRouter_Factory.create(MembersInjectors.<DiaryAddRouter>noOp(), diaryProvider, backupRepositoryProvider);

    this.deleteDiaryEntryUseCaseProvider =
        DeleteDiaryEntryUseCase_Factory.create(
            MembersInjectors.<DeleteDiaryEntryUseCase>noOp(),
            diaryProvider,
            backupRepositoryProvider,
            locationProviderProvider,
            imageRepositoryProvider,
            tagsGatewayProvider);

    // Both tag use cases below read the same tagsGatewayProvider, so they reach whatever
    // TagsGateway the AppComponent returns on each call.
    this.getTagsUseCaseProvider =
        GetTagsUseCase_Factory.create(
            MembersInjectors.<GetTagsUseCase>noOp(), tagsGatewayProvider);

    this.removeTagUseCaseProvider =
        RemoveTagUseCase_Factory.create(
            MembersInjectors.<RemoveTagUseCase>noOp(), tagsGatewayProvider);

    // LocationRepository comes from getLocationRepository(). The geocode and last-location use cases
    // share this one provider.
    this.locationRepositoryProvider =
        new Factory<LocationRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public LocationRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getLocationRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.geocodeUseCaseProvider =
        GeocodeUseCase_Factory.create(
            MembersInjectors.<GeocodeUseCase>noOp(), locationRepositoryProvider);

    this.lastLocationUseCaseProvider =
        LastLocationUseCase_Factory.create(
            MembersInjectors.<LastLocationUseCase>noOp(), locationRepositoryProvider);

    this.getWeatherUseCaseProvider =
        GetWeatherUseCase_Factory.create(
            MembersInjectors.<GetWeatherUseCase>noOp(), backupRepositoryProvider);

    this.getImagesUseCaseProvider =
        GetImagesUseCase_Factory.create(
            MembersInjectors.<GetImagesUseCase>noOp(), imageRepositoryProvider);

    // DoubleCheck makes the factory run at most once per component, and later get() calls return
    // that same presenter. builder.diaryAddPresenterModule is never null here, because build()
    // fills in a default first.
    this.addDiaryEntryPresenterProvider =
        DoubleCheck.provider(
            DiaryAddPresenterFactory.create(
                builder.diaryAddPresenterModule,
                diaryAddRepositoryProvider,
                diaryAddRouterProvider,
                deleteDiaryEntryUseCaseProvider,
                getTagsUseCaseProvider,
                removeTagUseCaseProvider,
                geocodeUseCaseProvider,
                lastLocationUseCaseProvider,
                getWeatherUseCaseProvider,
                getImagesUseCaseProvider));

    // Holds the memoized presenter provider, so every activity passed to inject draws from it.
    this.addDiaryEntryActivityMembersInjector =
        AddDiaryEntryActivity_MembersInjector.create(addDiaryEntryPresenterProvider);
  }

  @Override
  public void inject(AddDiaryEntryActivity activity) {
    // Delegates to the members injector, which sets the activity's injected presenter from
    // addDiaryEntryPresenterProvider.
    addDiaryEntryActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the two inputs, a module and an AppComponent, before the component is constructed.
   */
  public static final class Builder {
    private DiaryAddPresenterModule diaryAddPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module is optional and defaults to a fresh instance. The AppComponent is required;
     * without it, build() throws IllegalStateException naming AppComponent's canonical class name.
     */
    public AddDiaryEntryComponent build() {
      if (diaryAddPresenterModule == null) {
        this.diaryAddPresenterModule = new DiaryAddPresenterModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddDiaryEntryComponent(this);
    }

    /**
     * Optional, and it rejects null at once. It returns this so the calls can be chained before
     * build().
     */
    public Builder setModule(DiaryAddPresenterModule diaryAddPresenterModule) {
      this.diaryAddPresenterModule = Preconditions.checkNotNull(diaryAddPresenterModule);
      return this;
    }

    /**
     * Required before build(); it rejects null at once and returns this for chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
