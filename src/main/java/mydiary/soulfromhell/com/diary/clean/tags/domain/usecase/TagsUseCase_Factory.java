/*
 * Supplies TagsUseCase instances to Dagger. create() keeps a members injector and a gateway
 * provider, and every later get() reuses both, so the factory itself holds no use case between
 * calls.
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * Each get() builds a new TagsUseCase from the gateway provider, then runs member injection on
 * it.
 */
public final class TagsUseCase_Factory implements Factory<TagsUseCase> {
  private final MembersInjector<TagsUseCase> membersInjector;

  private final Provider<? extends TagsGateway> gatewayProvider;

  public TagsUseCase_Factory(
      MembersInjector<TagsUseCase> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    // These null checks only run when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert gatewayProvider != null;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public TagsUseCase get() {
    // The provider is asked again on each call. The injector runs after construction, and the same
    // instance comes back.
    return MembersInjectors.injectMembers(
        membersInjector, new TagsUseCase(gatewayProvider.get()));
  }

  public static Factory<TagsUseCase> create(
      MembersInjector<TagsUseCase> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    return new TagsUseCase_Factory(membersInjector, gatewayProvider);
  }
}
