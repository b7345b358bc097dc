/*
 * Supplies ImageSource instances: each get() takes a repository from the provider, builds a new
 * ImageSource and passes it through the members injector, so every call gives a separate use case.
 */
package mydiary.soulfromhell.com.diary.clean.images.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImagesRepository;

/**
 * Each get() builds a new ImageSource from the repository provider, then runs member injection on
 * it.
 */
public final class ImageSource_Factory implements Factory<ImageSource> {
  private final MembersInjector<ImageSource> membersInjector;

  /**
   * Unlike the GetImagesUseCase factory, the type here has no wildcard, so the provider must be
   * declared for ImagesRepository itself and not for a subtype.
   */
  private final Provider<ImagesRepository> repositoryProvider;

  public ImageSource_Factory(
      MembersInjector<ImageSource> membersInjector, Provider<ImagesRepository> repositoryProvider) {
    // These null checks take effect only with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ImageSource get() {
    return MembersInjectors.injectMembers(
        membersInjector, new ImageSource(repositoryProvider.get()));
  }

  public static Factory<ImageSource> create(
      MembersInjector<ImageSource> membersInjector, Provider<ImagesRepository> repositoryProvider) {
    return new ImageSource_Factory(membersInjector, repositoryProvider);
  }
}
