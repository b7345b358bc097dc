/*
 * Creates RemoveTagUseCase instances for Dagger. Each get() takes a TagsGateway from the provider,
 * builds the use case around it and then runs members injection on the new object. Nothing is
 * cached, so repeated calls produce separate use cases; whether they share a gateway is up to the
 * provider.
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * Each get() builds a new RemoveTagUseCase from the gateway provider, then runs member injection on
 * it.
 */
public final class RemoveTagUseCase_Factory implements Factory<RemoveTagUseCase> {
  private final MembersInjector<RemoveTagUseCase> membersInjector;

  private final Provider<? extends TagsGateway> gatewayProvider;

  public RemoveTagUseCase_Factory(
      MembersInjector<RemoveTagUseCase> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    // The null checks only take effect when assertions are enabled; otherwise a null provider
    // surfaces in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert gatewayProvider != null;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public RemoveTagUseCase get() {
    // The gateway is fetched anew on every get(), not once in the constructor.
    return MembersInjectors.injectMembers(
        membersInjector, new RemoveTagUseCase(gatewayProvider.get()));
  }

  /**
   * Same as calling the constructor; this is the form generated wiring calls.
   */
  public static Factory<RemoveTagUseCase> create(
      MembersInjector<RemoveTagUseCase> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    return new RemoveTagUseCase_Factory(membersInjector, gatewayProvider);
  }
}
