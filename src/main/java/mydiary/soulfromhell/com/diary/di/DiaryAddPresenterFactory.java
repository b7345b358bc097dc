package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DeleteDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRepository;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRouter;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryEntryContract.AddDiaryEntryPresenter;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.GeocodeUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LastLocationUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.GetTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCase;

/**
 * Factory for the add-entry presenter. Every get() resolves all nine providers and hands them to
 * DiaryAddPresenterModule, so nothing is reused between calls.
 */
public final class DiaryAddPresenterFactory implements Factory<AddDiaryEntryPresenter> {
  private final DiaryAddPresenterModule module;
  private final Provider<DiaryAddRepository> repository;
  private final Provider<DiaryAddRouter> router;
  private final Provider<DeleteDiaryEntryUseCase> interactor;
  private final Provider<GetTagsUseCase> tagsValidator;
  private final Provider<RemoveTagUseCase> tagsNavigator;
  private final Provider<GeocodeUseCase> timeProvider;
  private final Provider<LastLocationUseCase> locationProvider;
  private final Provider<GetWeatherUseCase> notificationScheduler;
  private final Provider<GetImagesUseCase> imageFileWriter;

  public DiaryAddPresenterFactory(DiaryAddPresenterModule module,
      Provider<DiaryAddRepository> repository, Provider<DiaryAddRouter> router,
      Provider<DeleteDiaryEntryUseCase> interactor, Provider<GetTagsUseCase> tagsValidator,
      Provider<RemoveTagUseCase> tagsNavigator, Provider<GeocodeUseCase> timeProvider,
      Provider<LastLocationUseCase> locationProvider, Provider<GetWeatherUseCase> notificationScheduler,
      Provider<GetImagesUseCase> imageFileWriter) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails with NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert repository != null;
    this.repository = repository;
    assert router != null;
    this.router = router;
    assert interactor != null;
    this.interactor = interactor;
    assert tagsValidator != null;
    this.tagsValidator = tagsValidator;
    assert tagsNavigator != null;
    this.tagsNavigator = tagsNavigator;
    assert timeProvider != null;
    this.timeProvider = timeProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert notificationScheduler != null;
    this.notificationScheduler = notificationScheduler;
    assert imageFileWriter != null;
    this.imageFileWriter = imageFileWriter;
  }

  @Override
  public AddDiaryEntryPresenter get() {
    return provideDiaryAddPresenter();
  }

  public AddDiaryEntryPresenter provideDiaryAddPresenter() {
    // Java evaluates arguments left to right, so the providers resolve in declaration order, and
    // one that throws stops the rest from running. A null presenter from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideDiaryAddPresenter(repository.get(),
            router.get(),
            interactor.get(),
            tagsValidator.get(),
            tagsNavigator.get(),
            timeProvider.get(),
            locationProvider.get(),
            notificationScheduler.get(),
            imageFileWriter.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, but the result is typed as the Factory interface.
   */
  public static Factory<AddDiaryEntryPresenter> create(DiaryAddPresenterModule module,
      Provider<DiaryAddRepository> repository, Provider<DiaryAddRouter> router,
      Provider<DeleteDiaryEntryUseCase> interactor, Provider<GetTagsUseCase> tagsValidator,
      Provider<RemoveTagUseCase> tagsNavigator, Provider<GeocodeUseCase> timeProvider,
      Provider<LastLocationUseCase> locationProvider, Provider<GetWeatherUseCase> notificationScheduler,
      Provider<GetImagesUseCase> imageFileWriter) {
    return new DiaryAddPresenterFactory(module, repository, router, interactor, tagsValidator,
        tagsNavigator, timeProvider, locationProvider, notificationScheduler, imageFileWriter);
  }
}
