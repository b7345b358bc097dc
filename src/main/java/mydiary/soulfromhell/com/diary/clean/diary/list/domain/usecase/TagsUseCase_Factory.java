/*
 * Dagger factory that supplies TagsUseCase objects. It keeps no instance it has built, so each
 * get() makes a new use case around the TagsGateway the provider returns. The static create() is
 * how the component builds the factory.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * Each get() builds a new TagsUseCase from the TagsGateway provider, then runs member injection on it.
 */
public final class TagsUseCase_Factory implements Factory<TagsUseCase> {
  private final MembersInjector<TagsUseCase> membersInjector;

  /**
   * Exact Provider<TagsGateway> type, with no wildcard for subtypes.
   */
  private final Provider<TagsGateway> repositoryProvider;

  public TagsUseCase_Factory(
      MembersInjector<TagsUseCase> membersInjector, Provider<TagsGateway> repositoryProvider) {
    // Only checked with assertions enabled; a null provider otherwise fails at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TagsUseCase get() {
    // The gateway is fetched fresh each call, so reuse depends on the provider's scope.
    return MembersInjectors.injectMembers(
        membersInjector, new TagsUseCase(repositoryProvider.get()));
  }

  public static Factory<TagsUseCase> create(
      MembersInjector<TagsUseCase> membersInjector, Provider<TagsGateway> repositoryProvider) {
    return new TagsUseCase_Factory(membersInjector, repositoryProvider);
  }
}
