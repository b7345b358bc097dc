/*
 * Dagger factory that builds a GeocodeUseCase. Each time it is asked for one, it takes the
 * location repository from its provider, constructs the use case and runs members injection on the
 * result.
 */
package mydiary.soulfromhell.com.diary.clean.location.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;

public final class GeocodeUseCase_Factory implements Factory {
  private final MembersInjector<GeocodeUseCase> membersInjector;

  private final Provider<LocationRepository> repositoryProvider;

  public GeocodeUseCase_Factory(
      MembersInjector<GeocodeUseCase> membersInjector,
      Provider<LocationRepository> repositoryProvider) {
    // These null checks apply only when assertions are enabled.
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
   * Makes a new instance on every call, so whether the repository is shared depends on the
   * provider's scoping.
   */
  public GeocodeUseCase createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector, new GeocodeUseCase(repositoryProvider.get()));
  }

  public static Factory<GeocodeUseCase> create(
      MembersInjector<GeocodeUseCase> membersInjector,
      Provider<LocationRepository> repositoryProvider) {
    return new GeocodeUseCase_Factory(membersInjector, repositoryProvider);
  }
}
