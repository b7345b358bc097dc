/*
 * Creates TagsFilter instances for Dagger. Each get() takes a TagsGateway from the provider,
 * constructs the filter with it and then runs members injection. No instance is cached, so each
 * call returns a new filter, and whether the gateway is shared is up to the provider.
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * Each get() builds a new TagsFilter from the gateway provider, then runs member injection on
 * it.
 */
public final class TagsFilter_Factory implements Factory<TagsFilter> {
  private final MembersInjector<TagsFilter> membersInjector;

  private final Provider<? extends TagsGateway> gatewayProvider;

  public TagsFilter_Factory(
      MembersInjector<TagsFilter> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    // Only checked with assertions enabled; otherwise a null provider fails later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert gatewayProvider != null;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public TagsFilter get() {
    // Builds the filter first and then injects its members, so anything injected into fields is
    // not yet set while the constructor runs.
    return MembersInjectors.injectMembers(
        membersInjector, new TagsFilter(gatewayProvider.get()));
  }

  /**
   * Equivalent to the constructor.
   */
  public static Factory<TagsFilter> create(
      MembersInjector<TagsFilter> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    return new TagsFilter_Factory(membersInjector, gatewayProvider);
  }
}
