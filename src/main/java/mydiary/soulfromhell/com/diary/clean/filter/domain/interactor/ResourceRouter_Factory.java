/*
 * Dagger factory for ResourceRouter. It holds only its collaborators and no built instance, so
 * every get() returns a new use case over the ResourceRepository then supplied. create() is the
 * static entry point.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;

/**
 * Each get() builds a new ResourceRouter from the ResourceRepository provider, then runs member injection on it.
 */
public final class ResourceRouter_Factory implements Factory<ResourceRouter> {
  private final MembersInjector<ResourceRouter> membersInjector;

  /**
   * Exact Provider<ResourceRepository> type, with no wildcard, so a subtype's provider must be
   * adapted.
   */
  private final Provider<ResourceRepository> repositoryProvider;

  public ResourceRouter_Factory(
      MembersInjector<ResourceRouter> membersInjector, Provider<ResourceRepository> repositoryProvider) {
    // Enforced only with assertions enabled; a null provider otherwise fails at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ResourceRouter get() {
    // The repository is fetched on every call, so sharing follows the provider's scope.
    return MembersInjectors.injectMembers(
        membersInjector, new ResourceRouter(repositoryProvider.get()));
  }

  public static Factory<ResourceRouter> create(
      MembersInjector<ResourceRouter> membersInjector, Provider<ResourceRepository> repositoryProvider) {
    return new ResourceRouter_Factory(membersInjector, repositoryProvider);
  }
}
