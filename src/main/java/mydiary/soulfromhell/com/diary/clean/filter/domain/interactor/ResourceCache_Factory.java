/*
 * Dagger factory for ResourceCache. It keeps no instance, so every get() gives a new use case
 * around the current ResourceRepository. The static create() is how the component obtains the
 * factory.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;

/**
 * Each get() builds a new ResourceCache from the ResourceRepository provider, then runs member injection on it.
 */
public final class ResourceCache_Factory implements Factory<ResourceCache> {
  private final MembersInjector<ResourceCache> membersInjector;

  /**
   * Exact Provider<ResourceRepository>, with no wildcard for subtypes.
   */
  private final Provider<ResourceRepository> repositoryProvider;

  public ResourceCache_Factory(
      MembersInjector<ResourceCache> membersInjector, Provider<ResourceRepository> repositoryProvider) {
    // Active only with assertions enabled; a null provider otherwise fails at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ResourceCache get() {
    // Fetches the repository per call, so sharing depends on the provider's scope.
    return MembersInjectors.injectMembers(
        membersInjector, new ResourceCache(repositoryProvider.get()));
  }

  public static Factory<ResourceCache> create(
      MembersInjector<ResourceCache> membersInjector, Provider<ResourceRepository> repositoryProvider) {
    return new ResourceCache_Factory(membersInjector, repositoryProvider);
  }
}
