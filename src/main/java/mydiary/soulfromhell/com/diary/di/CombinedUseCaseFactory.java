/*
 * Supplies a CombinedUseCase by drawing one DataSource from each of two providers and passing them
 * to AppModule.provideCombinedUseCase. Both providers have the same type, so only the
 * constructor's argument order keeps the local source in the first slot and the application source
 * in the second.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.combined.data.source.DataSource;
import mydiary.soulfromhell.com.diary.clean.combined.domain.CombinedUseCase;

public final class CombinedUseCaseFactory implements Factory<CombinedUseCase> {
  private final AppModule module;

  private final Provider<DataSource> localDataSourceProvider;

  private final Provider<DataSource> applicationDataSourceProvider;

  public CombinedUseCaseFactory(
      AppModule module,
      Provider<DataSource> localDataSourceProvider,
      Provider<DataSource> applicationDataSourceProvider) {
    assert module != null;
    this.module = module;
    assert localDataSourceProvider != null;
    this.localDataSourceProvider = localDataSourceProvider;
    assert applicationDataSourceProvider != null;
    this.applicationDataSourceProvider = applicationDataSourceProvider;
  }

  @Override
  public CombinedUseCase get() {
    // Local is fetched before application, matching the parameter order of provideCombinedUseCase;
    // a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCombinedUseCase(
            localDataSourceProvider.get(), applicationDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CombinedUseCase> create(
      AppModule module,
      Provider<DataSource> localDataSourceProvider,
      Provider<DataSource> applicationDataSourceProvider) {
    return new CombinedUseCaseFactory(
        module, localDataSourceProvider, applicationDataSourceProvider);
  }
}
