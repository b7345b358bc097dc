/*
 * Builds the tags presenter from TagsPresenterModule and six Providers: tags repository, use case,
 * selector, filter, editor and tag removal. Each get() resolves all six in that order and passes
 * them to the module, so every call yields a new presenter. A null result becomes a
 * NullPointerException with the @Provides message.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsEditor;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsFilter;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsSelector;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagsContract.TagsPresenter;

public final class TagsPresenterFactory implements Factory<TagsPresenter> {
  private final TagsPresenterModule module;
  /**
   * Held as Providers so nothing is created along with the factory, only when a presenter is
   * requested.
   */
  private final Provider<TagsRepository> tagsRepository;
  private final Provider<TagsUseCase> tagsUseCase;
  private final Provider<TagsSelector> tagsSelector;
  private final Provider<TagsFilter> tagsFilter;
  private final Provider<TagsEditor> tagsEditor;
  private final Provider<RemoveTagUseCase> removeTagUseCase;

  public TagsPresenterFactory(TagsPresenterModule module, Provider<TagsRepository> tagsRepository,
      Provider<TagsUseCase> tagsUseCase, Provider<TagsSelector> tagsSelector, Provider<TagsFilter> tagsFilter,
      Provider<TagsEditor> tagsEditor, Provider<RemoveTagUseCase> removeTagUseCase) {
    // These asserts are skipped unless assertions are enabled, so a null provider can be accepted
    // here and fail only at get().
    assert module != null;
    this.module = module;
    assert tagsRepository != null;
    this.tagsRepository = tagsRepository;
    assert tagsUseCase != null;
    this.tagsUseCase = tagsUseCase;
    assert tagsSelector != null;
    this.tagsSelector = tagsSelector;
    assert tagsFilter != null;
    this.tagsFilter = tagsFilter;
    assert tagsEditor != null;
    this.tagsEditor = tagsEditor;
    assert removeTagUseCase != null;
    this.removeTagUseCase = removeTagUseCase;
  }

  @Override
  public TagsPresenter get() {
    return provideTagsPresenter();
  }

  public TagsPresenter provideTagsPresenter() {
    // If, say, tagsFilter.get() throws, the repository, use case and selector have already been
    // resolved, the editor and removal use case have not, and no presenter is built.
    return Preconditions.checkNotNull(
        module.provideTagsPresenter(tagsRepository.get(), tagsUseCase.get(), tagsSelector.get(),
            tagsFilter.get(), tagsEditor.get(), removeTagUseCase.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TagsPresenter> create(TagsPresenterModule module,
      Provider<TagsRepository> tagsRepository, Provider<TagsUseCase> tagsUseCase,
      Provider<TagsSelector> tagsSelector, Provider<TagsFilter> tagsFilter, Provider<TagsEditor> tagsEditor,
      Provider<RemoveTagUseCase> removeTagUseCase) {
    return new TagsPresenterFactory(module, tagsRepository, tagsUseCase, tagsSelector, tagsFilter,
        tagsEditor, removeTagUseCase);
  }
}
