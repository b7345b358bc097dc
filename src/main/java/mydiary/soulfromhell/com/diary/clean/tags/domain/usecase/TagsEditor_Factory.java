/*
 * Creates TagsEditor instances for Dagger. Each get() pulls a TagsGateway from the provider,
 * passes it to a new TagsEditor and then applies the members injector. No instance is kept, so
 * every call yields a new editor; gateway sharing depends on the provider.
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * Each get() builds a new TagsEditor from the gateway provider, then runs member injection on
 * it.
 */
public final class TagsEditor_Factory implements Factory<TagsEditor> {
  private final MembersInjector<TagsEditor> membersInjector;

  private final Provider<? extends TagsGateway> gatewayProvider;

  public TagsEditor_Factory(
      MembersInjector<TagsEditor> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    // These assertions run only when assertions are enabled. If they are off, null values are
    // accepted here and fail on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert gatewayProvider != null;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public TagsEditor get() {
    // The provider is asked again on each call, so the editor gets whatever gateway the provider
    // returns at that moment.
    return MembersInjectors.injectMembers(
        membersInjector, new TagsEditor(gatewayProvider.get()));
  }

  /**
   * Builds the same factory the constructor would.
   */
  public static Factory<TagsEditor> create(
      MembersInjector<TagsEditor> membersInjector,
      Provider<? extends TagsGateway> gatewayProvider) {
    return new TagsEditor_Factory(membersInjector, gatewayProvider);
  }
}
