/*
 * Produces a TagUseCase on each get() by taking a TagDataSource from its provider and passing it
 * to AppModule.provideTagUseCase.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.data.source.TagDataSource;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagUseCase;

public final class TagUseCaseFactory implements Factory<TagUseCase> {
  private final AppModule module;

  private final Provider<TagDataSource> tagDataSourceProvider;

  public TagUseCaseFactory(AppModule module, Provider<TagDataSource> tagDataSourceProvider) {
    assert module != null;
    this.module = module;
    assert tagDataSourceProvider != null;
    this.tagDataSourceProvider = tagDataSourceProvider;
  }

  @Override
  public TagUseCase get() {
    // The source is requested afresh per call; a null use case from the module becomes a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideTagUseCase(tagDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; each call returns a separate factory.
   */
  public static Factory<TagUseCase> create(
      AppModule module, Provider<TagDataSource> tagDataSourceProvider) {
    return new TagUseCaseFactory(module, tagDataSourceProvider);
  }
}
