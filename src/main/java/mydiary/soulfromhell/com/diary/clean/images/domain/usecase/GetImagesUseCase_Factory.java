/*
 * Supplies GetImagesUseCase instances for injection: each get() takes a repository from the
 * provider, builds a new use case with it and passes it through the members injector. Nothing is
 * cached, so two get() calls give two use cases.
 */
package mydiary.soulfromhell.com.diary.clean.images.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;

/**
 * Each get() builds a new GetImagesUseCase from the repository provider, then runs member
 * injection on it.
 */
public final class GetImagesUseCase_Factory implements Factory<GetImagesUseCase> {
  private final MembersInjector<GetImagesUseCase> membersInjector;

  /**
   * The wildcard accepts a provider of any ImageRepository subtype, such as one of ImageUseCase,
   * which extends it.
   */
  private final Provider<? extends ImageRepository> repositoryProvider;

  public GetImagesUseCase_Factory(
      MembersInjector<GetImagesUseCase> membersInjector,
      Provider<? extends ImageRepository> repositoryProvider) {
    // These asserts run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetImagesUseCase get() {
    return MembersInjectors.injectMembers(
        membersInjector, new GetImagesUseCase(repositoryProvider.get()));
  }

  public static Factory<GetImagesUseCase> create(
      MembersInjector<GetImagesUseCase> membersInjector,
      Provider<? extends ImageRepository> repositoryProvider) {
    return new GetImagesUseCase_Factory(membersInjector, repositoryProvider);
  }
}
