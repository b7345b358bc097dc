/*
 * Creates TagsRepository use cases for Dagger. Each get() asks the provider for a TagsGateway,
 * builds the use case around it and then applies the members injector. No instance is cached, so
 * repeated calls give separate objects; whether they share one gateway depends on the provider.
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * Each get() builds a new TagsRepository from the gateway provider, then runs member injection on
 * it.
 */
public final class TagsRepository_Factory implements Factory<TagsRepository> {
  private final MembersInjector<TagsRepository> membersInjector;

  private final Provider<? extends TagsGateway> gatewayProvider;

  public TagsRepository_Factory(
      MembersInjector<TagsRepository> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    // The null checks only fire when assertions are enabled. Otherwise a null provider is kept and
    // fails in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert gatewayProvider != null;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public TagsRepository get() {
    // The gateway is requested on every call rather than captured once when the factory is built.
    return MembersInjectors.injectMembers(
        membersInjector, new TagsRepository(gatewayProvider.get()));
  }

  /**
   * Static creator that returns the same thing as the constructor.
   */
  public static Factory<TagsRepository> create(
      MembersInjector<TagsRepository> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    return new TagsRepository_Factory(membersInjector, gatewayProvider);
  }
}
