/*
 * Supplies GetWeatherUseCase instances to Dagger. create() stores a members injector and a
 * repository provider, which every get() reuses. Each request makes a new use case, built around
 * whatever BackupRepository the provider hands back.
 */
package mydiary.soulfromhell.com.diary.clean.weather.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;

/**
 * Each get() builds a new GetWeatherUseCase from the repository provider, then member-injects it.
 */
public final class GetWeatherUseCase_Factory implements Factory<GetWeatherUseCase> {
  private final MembersInjector<GetWeatherUseCase> membersInjector;

  private final Provider<BackupRepository> repositoryProvider;

  public GetWeatherUseCase_Factory(
      MembersInjector<GetWeatherUseCase> membersInjector,
      Provider<BackupRepository> repositoryProvider) {
    // The null checks only run when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetWeatherUseCase get() {
    // The repository is fetched anew on each call, then member injection runs and the same
    // instance is returned.
    return MembersInjectors.injectMembers(
        membersInjector, new GetWeatherUseCase(repositoryProvider.get()));
  }

  public static Factory<GetWeatherUseCase> create(
      MembersInjector<GetWeatherUseCase> membersInjector,
      Provider<BackupRepository> repositoryProvider) {
    return new GetWeatherUseCase_Factory(membersInjector, repositoryProvider);
  }
}
