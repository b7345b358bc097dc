/*
 * Creates GetTagsUseCase instances for Dagger. Each get() first asks the gateway provider for a
 * TagsGateway and passes it to the constructor. It then applies the members injector to the new
 * object. No instance is cached, so every call returns a fresh use case; whether the gateway
 * itself is shared depends on the provider.
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * Each get() builds a new GetTagsUseCase from the gateway provider, then runs member injection on
 * it.
 */
public final class GetTagsUseCase_Factory implements Factory<GetTagsUseCase> {
  private final MembersInjector<GetTagsUseCase> membersInjector;

  private final Provider<? extends TagsGateway> gatewayProvider;

  public GetTagsUseCase_Factory(
      MembersInjector<GetTagsUseCase> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null argument is stored here
    // and fails later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert gatewayProvider != null;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public GetTagsUseCase get() {
    // injectMembers returns the same instance it was given, after injection.
    return MembersInjectors.injectMembers(
        membersInjector, new GetTagsUseCase(gatewayProvider.get()));
  }

  /**
   * Static entry point for building the factory; it is the same as calling the constructor.
   */
  public static Factory<GetTagsUseCase> create(
      MembersInjector<GetTagsUseCase> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    return new GetTagsUseCase_Factory(membersInjector, gatewayProvider);
  }
}
