/*
 * Builds the add-diary-entry presenter for the dependency graph from DiaryAddPresenterModule plus
 * one Provider per collaborator the presenter needs. Each get() resolves all nine providers in
 * parameter order and hands the results to the module, so every call creates a new presenter
 * rather than reusing one. A null result from the module becomes a NullPointerException carrying
 * the @Provides message.
 */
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

public final class DiaryAddPresenterFactory implements Factory<AddDiaryEntryPresenter> {
  private final DiaryAddPresenterModule module;
  /**
   * Dependencies are held as Providers and resolved lazily, only when a presenter is requested,
   * not when the factory is built.
   */
  private final Provider<DiaryAddRepository> repository;
  private final Provider<DiaryAddRouter> router;
  private final Provider<DeleteDiaryEntryUseCase> deleteDiaryEntryUseCase;
  private final Provider<GetTagsUseCase> getTagsUseCase;
  private final Provider<RemoveTagUseCase> removeTagUseCase;
  private final Provider<GeocodeUseCase> geocodeUseCase;
  private final Provider<LastLocationUseCase> lastLocationUseCase;
  private final Provider<GetWeatherUseCase> getWeatherUseCase;
  private final Provider<GetImagesUseCase> getImagesUseCase;

  public DiaryAddPresenterFactory(DiaryAddPresenterModule module,
      Provider<DiaryAddRepository> repository, Provider<DiaryAddRouter> router,
      Provider<DeleteDiaryEntryUseCase> deleteDiaryEntryUseCase, Provider<GetTagsUseCase> getTagsUseCase,
      Provider<RemoveTagUseCase> removeTagUseCase, Provider<GeocodeUseCase> geocodeUseCase,
      Provider<LastLocationUseCase> lastLocationUseCase, Provider<GetWeatherUseCase> getWeatherUseCase,
      Provider<GetImagesUseCase> getImagesUseCase) {
    // Assertions fire only when the runtime enables them; with them off, a null argument is stored
    // here and surfaces as a NullPointerException at get().
    assert module != null;
    this.module = module;
    assert repository != null;
    this.repository = repository;
    assert router != null;
    this.router = router;
    assert deleteDiaryEntryUseCase != null;
    this.deleteDiaryEntryUseCase = deleteDiaryEntryUseCase;
    assert getTagsUseCase != null;
    this.getTagsUseCase = getTagsUseCase;
    assert removeTagUseCase != null;
    this.removeTagUseCase = removeTagUseCase;
    assert geocodeUseCase != null;
    this.geocodeUseCase = geocodeUseCase;
    assert lastLocationUseCase != null;
    this.lastLocationUseCase = lastLocationUseCase;
    assert getWeatherUseCase != null;
    this.getWeatherUseCase = getWeatherUseCase;
    assert getImagesUseCase != null;
    this.getImagesUseCase = getImagesUseCase;
  }

  /**
   * Each call goes through provideDiaryAddPresenter, so two calls give two distinct presenters.
   */
  @Override
  public AddDiaryEntryPresenter get() {
    return provideDiaryAddPresenter();
  }

  public AddDiaryEntryPresenter provideDiaryAddPresenter() {
    // Java evaluates arguments left to right, so repository.get() runs first and
    // getImagesUseCase.get() last. If one provider throws, the later ones are never resolved and
    // no presenter is built.
    return Preconditions.checkNotNull(
        module.provideDiaryAddPresenter(repository.get(),
            router.get(),
            deleteDiaryEntryUseCase.get(),
            getTagsUseCase.get(),
            removeTagUseCase.get(),
            geocodeUseCase.get(),
            lastLocationUseCase.get(),
            getWeatherUseCase.get(),
            getImagesUseCase.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, returning the factory typed as
   * Factory<AddDiaryEntryPresenter> so callers depend only on the interface.
   */
  public static Factory<AddDiaryEntryPresenter> create(DiaryAddPresenterModule module,
      Provider<DiaryAddRepository> repository, Provider<DiaryAddRouter> router,
      Provider<DeleteDiaryEntryUseCase> deleteDiaryEntryUseCase, Provider<GetTagsUseCase> getTagsUseCase,
      Provider<RemoveTagUseCase> removeTagUseCase, Provider<GeocodeUseCase> geocodeUseCase,
      Provider<LastLocationUseCase> lastLocationUseCase, Provider<GetWeatherUseCase> getWeatherUseCase,
      Provider<GetImagesUseCase> getImagesUseCase) {
    return new DiaryAddPresenterFactory(module, repository, router, deleteDiaryEntryUseCase, getTagsUseCase,
        removeTagUseCase, geocodeUseCase, lastLocationUseCase, getWeatherUseCase, getImagesUseCase);
  }
}
