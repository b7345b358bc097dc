/*
 * Dagger factory that builds a LastLocationUseCase. Each time it is asked for one, it takes the
 * repository from its provider, constructs the use case and runs members injection on it.
 */
package mydiary.soulfromhell.com.diary.clean.location.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;

public final class LastLocationUseCase_Factory implements Factory {
  private final MembersInjector<LastLocationUseCase> membersInjector;

  private final Provider<LocationRepository> repositoryProvider;

  public LastLocationUseCase_Factory(
      MembersInjector<LastLocationUseCase> membersInjector,
      Provider<LocationRepository> repositoryProvider) {
    // These checks run only with assertions enabled. Otherwise a null provider surfaces at get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Builds a new use case on each call and asks the provider for the repository each time.
   */
  public LastLocationUseCase createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector, new LastLocationUseCase(repositoryProvider.get()));
  }

  public static Factory<LastLocationUseCase> create(
      MembersInjector<LastLocationUseCase> membersInjector,
      Provider<LocationRepository> repositoryProvider) {
    return new LastLocationUseCase_Factory(membersInjector, repositoryProvider);
  }
}
