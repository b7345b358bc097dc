/*
 * Creates TagsSelector instances for Dagger. Each get() takes a TagsGateway from the provider,
 * builds a new selector with it and then runs members injection. No instance is cached, so each
 * call returns a fresh selector; gateway sharing is up to the provider.
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * Each get() builds a new TagsSelector from the gateway provider, then runs member injection on
 * it.
 */
public final class TagsSelector_Factory implements Factory<TagsSelector> {
  private final MembersInjector<TagsSelector> membersInjector;

  private final Provider<? extends TagsGateway> gatewayProvider;

  public TagsSelector_Factory(
      MembersInjector<TagsSelector> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    // Effective only with assertions enabled; otherwise a null provider shows up as a failure in
    // get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert gatewayProvider != null;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public TagsSelector get() {
    // The provider is asked again on each get(), not once when the factory is constructed.
    return MembersInjectors.injectMembers(
        membersInjector, new TagsSelector(gatewayProvider.get()));
  }

  /**
   * Same as calling the constructor.
   */
  public static Factory<TagsSelector> create(
      MembersInjector<TagsSelector> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    return new TagsSelector_Factory(membersInjector, gatewayProvider);
  }
}
