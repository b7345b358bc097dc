package mydiary.soulfromhell.com.diary.di.components;

import mydiary.soulfromhell.com.diary.clean.backup.usecase.BackupUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.usecase.BackupUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.backup.domain.usecase.RestoreUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.domain.usecase.RestoreUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.presenter.BackupPresenter;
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
 * Builds the backup and restore graph on top of an AppComponent. Repositories and com.d.a.a_2 come
 * from that component, not from modules here.
 */
public final class DaggerBackupRestoreComponent implements BackupRestoreComponent {
  private javax.a.a_2<DiaryRepository> diaryLocalRepositoryProvider;

  private javax.a.a_2<DiaryUseCase> diaryRepositoryProvider;

  private javax.a.a_2<TagRepository> tagRepositoryProvider;

  private javax.a.a_2<GetTagsUseCase> getTagsUseCaseProvider;

  private javax.a.a_2<ImageRepository> imageRepositoryProvider;

  private javax.a.a_2<GetImagesUseCase> getImagesUseCaseProvider;

  private javax.a.a_2<BackupUseCase> backupUseCaseProvider;

  private javax.a.a_2<com.d.a.a_2> refWatcherProvider;

  private javax.a.a_2<WeatherRepository> backupRepositoryProvider;

  private javax.a.a_2<PreferencesRepository> preferencesProvider;

  private javax.a.a_2<AddDiaryUseCase> diaryAddRepositoryProvider;

  private javax.a.a_2<TagsUseCase> tagsUseCaseProvider;

  private javax.a.a_2<RestoreUseCase> backupRestoreUseCaseProvider;

  private javax.a.a_2<BackupPresenter> backupPresenterProvider;

  private a.a_2<BackupRestoreActivity>
      backupRestoreActivityMembersInjector;

  private DaggerBackupRestoreComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // This anonymous provider captures builder.appComponent once. Each a() call then invokes the
    // getter again and passes the result to a.a.d.a with a message about null returns. The other
    // bridge providers below follow the same pattern.
    this.diaryLocalRepositoryProvider =
        new a.a.b_2<DiaryRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public DiaryRepository a() {
            return a.a.d.a(
                appComponent.getDiaryLocalRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The name does not match the type: this provider builds DiaryUseCase from the DiaryRepository
    // bridge above.
    this.diaryRepositoryProvider =
        DiaryUseCase_Factory.create(
            a.a.c_2.a(), diaryLocalRepositoryProvider);

    // Shared by getTagsUseCaseProvider, diaryAddRepositoryProvider and tagsUseCaseProvider, so it
    // must come before all three.
    this.tagRepositoryProvider =
        new a.a.b_2<TagRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public TagRepository a() {
            return a.a.d.a(
                appComponent.getTagRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getTagsUseCaseProvider =
        GetTagsUseCase_Factory.create(
            a.a.c_2.a(), tagRepositoryProvider);

    // Used by both the image use case and the add-diary use case.
    this.imageRepositoryProvider =
        new a.a.b_2<ImageRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ImageRepository a() {
            return a.a.d.a(
                appComponent.getImageRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getImagesUseCaseProvider =
        GetImagesUseCase_Factory.create(
            a.a.c_2.a(), imageRepositoryProvider);

    // Needs the diary, tag and image use-case providers assigned above.
    this.backupUseCaseProvider =
        BackupUseCase_Factory.create(
            a.a.c_2.a(),
            diaryRepositoryProvider,
            getTagsUseCaseProvider,
            getImagesUseCaseProvider);

    this.refWatcherProvider =
        new a.a.b_2<com.d.a.a_2>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public com.d.a.a_2 a() {
            return a.a.d.a(
                appComponent.getRefWatcher(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // The name does not match the type: this holds the WeatherRepository from getBackupRepository.
    this.backupRepositoryProvider =
        new a.a.b_2<WeatherRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public WeatherRepository a() {
            return a.a.d.a(
                appComponent.getBackupRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.preferencesProvider =
        new a.a.b_2<PreferencesRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public PreferencesRepository a() {
            return a.a.d.a(
                appComponent.getPreferences(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.diaryAddRepositoryProvider =
        AddDiaryUseCase_Factory.create(
            a.a.c_2.a(),
            diaryLocalRepositoryProvider,
            backupRepositoryProvider,
            preferencesProvider,
            imageRepositoryProvider,
            tagRepositoryProvider);

    this.tagsUseCaseProvider =
        TagsUseCase_Factory.create(
            a.a.c_2.a(), tagRepositoryProvider);

    // Restoring combines refWatcher with the add-diary and tags use cases, so all three must be
    // assigned first.
    this.backupRestoreUseCaseProvider =
        RestoreUseCase_Factory.create(
            a.a.c_2.a(),
            refWatcherProvider,
            diaryAddRepositoryProvider,
            tagsUseCaseProvider);

    // Only the presenter binding is wrapped with a.a.a_2.a. The use-case providers are passed
    // unwrapped.
    this.backupPresenterProvider =
        a.a.a_2.a(BackupPresenterFactory.create(builder.viewModule, backupUseCaseProvider, backupRestoreUseCaseProvider));

    this.backupRestoreActivityMembersInjector =
        BackupRestoreActivity_MembersInjector.create(backupPresenterProvider);
  }

  @Override
  public void inject(BackupRestoreActivity backupRestoreActivity) {
    backupRestoreActivityMembersInjector.a(backupRestoreActivity);
  }

  public static final class Builder {
    private BackupPresenterModule viewModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * appComponent is required. viewModule has no setter, so it is always a new
     * BackupPresenterModule.
     */
    public BackupRestoreComponent build() {
      if (viewModule == null) {
        this.viewModule = new BackupPresenterModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBackupRestoreComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = a.a.d.a(appComponent);
      return this;
    }
  }
}
