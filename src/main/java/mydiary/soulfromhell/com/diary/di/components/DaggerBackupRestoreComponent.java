/*
 * Assembles the graph behind BackupRestoreActivity. Six bridge providers fetch objects from the
 * parent AppComponent, and use-case factories build the backup and restore use cases over them.
 * BackupPresenterFactory then combines those two into the presenter. inject() passes the activity
 * to a members injector built over the presenter provider. Only the presenter is memoized here;
 * whether the bridged objects repeat depends on the AppComponent that was passed in.
 */
package mydiary.soulfromhell.com.diary.di.components;

import mydiary.soulfromhell.com.diary.clean.backup.usecase.BackupUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.usecase.BackupUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.backup.domain.usecase.RestoreUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.domain.usecase.RestoreUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.contract.BackupPresenter;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.view.BackupRestoreActivity_MembersInjector;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.AddDiaryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.AddDiaryUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.usecase.DiaryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.usecase.DiaryUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.GetImagesUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.location.domain.PreferencesRepository;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagRepository;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.GetTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.GetTagsUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.di.BackupPresenterFactory;
import mydiary.soulfromhell.com.diary.di.BackupPresenterModule;

/**
 * Builds the backup and restore graph on top of an AppComponent. Repositories and BriteDatabase come
 * from that component, not from modules here.
 */
public final class DaggerBackupRestoreComponent implements BackupRestoreComponent {
  /**
   * Bridge to AppComponent.getDiaryLocalRepository. It feeds both the diary use case on the backup
   * side and the add-diary use case on the restore side.
   */
  private javax.inject.Provider<DiaryRepository> diaryLocalRepositoryProvider;

  private javax.inject.Provider<DiaryUseCase> diaryUseCaseProvider;

  private javax.inject.Provider<TagRepository> tagRepositoryProvider;

  private javax.inject.Provider<GetTagsUseCase> getTagsUseCaseProvider;

  /**
   * Bridge shared by getImagesUseCaseProvider and addDiaryUseCaseProvider.
   */
  private javax.inject.Provider<ImageRepository> imageRepositoryProvider;

  private javax.inject.Provider<GetImagesUseCase> getImagesUseCaseProvider;

  private javax.inject.Provider<BackupUseCase> backupUseCaseProvider;

  /**
   * Bridge read only by restoreUseCaseProvider; the backup side does not take it.
   */
  private javax.inject.Provider<com.squareup.sqlbrite.BriteDatabase> briteDatabaseProvider;

  /**
   * With DaggerAppComponent as the parent, this resolves to its settingsUseCase binding.
   */
  private javax.inject.Provider<WeatherRepository> weatherRepositoryProvider;

  private javax.inject.Provider<PreferencesRepository> preferencesProvider;

  private javax.inject.Provider<AddDiaryUseCase> addDiaryUseCaseProvider;

  private javax.inject.Provider<TagsUseCase> tagsUseCaseProvider;

  private javax.inject.Provider<RestoreUseCase> restoreUseCaseProvider;

  private javax.inject.Provider<BackupPresenter> backupPresenterProvider;

  private dagger.MembersInjector<BackupRestoreActivity>
      backupRestoreActivityMembersInjector;

  private DaggerBackupRestoreComponent(Builder builder) {
    // The assert runs only with assertions enabled, and build() has already rejected a missing
    // appComponent.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Only way to get a Builder; its constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // This anonymous provider captures builder.appComponent once. Each get() call then invokes the
    // getter again and passes it to checkNotNull with a message about null returns. The other
    // bridge providers below follow the same pattern.
    this.diaryLocalRepositoryProvider =
        new dagger.internal.Factory<DiaryRepository>() {
          // Captured when the provider is created inside build(), so setting a different
          // appComponent on the builder afterwards does not affect this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public DiaryRepository get() {
            // A null from the getter throws NullPointerException at this get(), inside whichever
            // use-case or presenter creation asked for it.
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getDiaryLocalRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Builds DiaryUseCase from the DiaryRepository bridge above.
    this.diaryUseCaseProvider =
        DiaryUseCase_Factory.create(
            dagger.internal.MembersInjectors.noOp(), diaryLocalRepositoryProvider);

    // Shared by getTagsUseCaseProvider, addDiaryUseCaseProvider and tagsUseCaseProvider, so it
    // must come before all three.
    this.tagRepositoryProvider =
        new dagger.internal.Factory<TagRepository>() {
          // Captured at the same moment as the diary bridge, so all bridges read the same parent.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public TagRepository get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getTagRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Tag use case for backup. tagsUseCaseProvider below wraps the same tag repository for
    // restore.
    this.getTagsUseCaseProvider =
        GetTagsUseCase_Factory.create(
            dagger.internal.MembersInjectors.noOp(), tagRepositoryProvider);

    this.imageRepositoryProvider =
        new dagger.internal.Factory<ImageRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ImageRepository get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getImageRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Image use case for backup, over the image bridge assigned just above.
    this.getImagesUseCaseProvider =
        GetImagesUseCase_Factory.create(
            dagger.internal.MembersInjectors.noOp(), imageRepositoryProvider);

    // Needs the diary, tag and image use cases above, so it is assigned after all three.
    this.backupUseCaseProvider =
        BackupUseCase_Factory.create(
            dagger.internal.MembersInjectors.noOp(),
            diaryUseCaseProvider,
            getTagsUseCaseProvider,
            getImagesUseCaseProvider);

    this.briteDatabaseProvider =
        new dagger.internal.Factory<com.squareup.sqlbrite.BriteDatabase>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public com.squareup.sqlbrite.BriteDatabase get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getBriteDatabase(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.weatherRepositoryProvider =
        new dagger.internal.Factory<WeatherRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public WeatherRepository get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getWeatherRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Bridge to getPreferences, read only by addDiaryUseCaseProvider.
    this.preferencesProvider =
        new dagger.internal.Factory<PreferencesRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public PreferencesRepository get() {
            return dagger.internal.Preconditions.checkNotNull(
                appComponent.getPreferences(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Takes five bridges directly rather than their use cases. The tag and image bridges are
    // shared with the backup side.
    this.addDiaryUseCaseProvider =
        AddDiaryUseCase_Factory.create(
            dagger.internal.MembersInjectors.noOp(),
            diaryLocalRepositoryProvider,
            weatherRepositoryProvider,
            preferencesProvider,
            imageRepositoryProvider,
            tagRepositoryProvider);

    // A second use case over the same tag repository, separate from getTagsUseCaseProvider.
    this.tagsUseCaseProvider =
        TagsUseCase_Factory.create(
            dagger.internal.MembersInjectors.noOp(), tagRepositoryProvider);

    // Restoring combines briteDatabase with the add-diary and tags use cases, so all three must be
    // assigned first.
    this.restoreUseCaseProvider =
        RestoreUseCase_Factory.create(
            dagger.internal.MembersInjectors.noOp(),
            briteDatabaseProvider,
            addDiaryUseCaseProvider,
            tagsUseCaseProvider);

    // Only the presenter binding is wrapped with DoubleCheck.provider. The use-case providers are passed
    // unwrapped.
    this.backupPresenterProvider =
        dagger.internal.DoubleCheck.provider(BackupPresenterFactory.create(builder.backupPresenterModule, backupUseCaseProvider, restoreUseCaseProvider));

    // Needs backupPresenterProvider, so it is created last in initialize.
    this.backupRestoreActivityMembersInjector =
        BackupRestoreActivity_MembersInjector.create(backupPresenterProvider);
  }

  /**
   * Delegates to the members injector built over backupPresenterProvider. Because that provider is
   * DoubleCheck-wrapped, any presenter it supplies is the same for each activity injected through
   * this component.
   */
  @Override
  public void inject(BackupRestoreActivity backupRestoreActivity) {
    backupRestoreActivityMembersInjector.injectMembers(backupRestoreActivity);
  }

  public static final class Builder {
    private BackupPresenterModule backupPresenterModule;

    /**
     * Required; it holds the parent whose getters feed every bridge provider.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * appComponent is required. backupPresenterModule has no setter, so it is always a new
     * BackupPresenterModule.
     */
    public BackupRestoreComponent build() {
      if (backupPresenterModule == null) {
        this.backupPresenterModule = new BackupPresenterModule();
      }
      // Checked after the module default is filled, so a missing parent fails at build() and never
      // reaches the constructor.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBackupRestoreComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected here, not at build().
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
