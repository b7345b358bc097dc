/*
 * Dagger factory for ResourceLoader. It caches nothing between calls, so each get() builds a
 * separate use case over whatever ResourceRepository the provider returns. create() is the static
 * entry point the component uses.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;

/**
 * Each get() builds a new ResourceLoader from the ResourceRepository provider, then runs member injection on it.
 */
public final class ResourceLoader_Factory implements Factory<ResourceLoader> {
  private final MembersInjector<ResourceLoader> membersInjector;

  /**
   * Exact Provider<ResourceRepository> type, so a subtype's provider needs adapting before use.
   */
  private final Provider<ResourceRepository> repositoryProvider;

  public ResourceLoader_Factory(
      MembersInjector<ResourceLoader> membersInjector, Provider<ResourceRepository> repositoryProvider) {
    // These checks run only with assertions enabled; a null provider otherwise fails inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ResourceLoader get() {
    // The repository is requested per call, so whether instances share it follows the provider's
    // scope.
    return MembersInjectors.injectMembers(
        membersInjector, new ResourceLoader(repositoryProvider.get()));
  }

  public static Factory<ResourceLoader> create(
      MembersInjector<ResourceLoader> membersInjector, Provider<ResourceRepository> repositoryProvider) {
    return new ResourceLoader_Factory(membersInjector, repositoryProvider);
  }
}
