/*
 * Takes a BackgroundDataSource from its provider on each get() and passes it to AppModule, so
 * every call returns a new use case; BackgroundDataSourceFactory produces the type this provider
 * expects.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSource;
import mydiary.soulfromhell.com.diary.clean.background.domain.BackgroundUseCase;

/**
 * Yields a BackgroundUseCase built by provideBackgroundUseCase.
 */
public final class LocationUseCaseFactory implements Factory<BackgroundUseCase> {
  private final AppModule module;

  private final Provider<BackgroundDataSource> backgroundDataSourceProvider;

  public LocationUseCaseFactory(
      AppModule module, Provider<BackgroundDataSource> backgroundDataSourceProvider) {
    // assert only checks with assertions enabled.
    assert module != null;
    this.module = module;
    assert backgroundDataSourceProvider != null;
    this.backgroundDataSourceProvider = backgroundDataSourceProvider;
  }

  @Override
  public BackgroundUseCase get() {
    // A null use case from the module is rethrown as NullPointerException with the message below;
    // the data source itself is not null-checked.
    return Preconditions.checkNotNull(
        module.provideBackgroundUseCase(backgroundDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackgroundUseCase> create(
      AppModule module, Provider<BackgroundDataSource> backgroundDataSourceProvider) {
    return new LocationUseCaseFactory(module, backgroundDataSourceProvider);
  }
}
