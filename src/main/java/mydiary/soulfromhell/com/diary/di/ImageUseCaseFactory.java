/*
 * Turns an ImageDataSource from its provider into an ImageUseCase through
 * AppModule.provideImageUseCase, making a new one on each get().
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSource;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageUseCase;

public final class ImageUseCaseFactory implements Factory<ImageUseCase> {
  private final AppModule module;

  private final Provider<ImageDataSource> imageDataSourceProvider;

  public ImageUseCaseFactory(
      AppModule module, Provider<ImageDataSource> imageDataSourceProvider) {
    assert module != null;
    this.module = module;
    assert imageDataSourceProvider != null;
    this.imageDataSourceProvider = imageDataSourceProvider;
  }

  @Override
  public ImageUseCase get() {
    // Whether use cases share a data source depends on the provider; a null use case from the
    // module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideImageUseCase(imageDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageUseCase> create(
      AppModule module, Provider<ImageDataSource> imageDataSourceProvider) {
    return new ImageUseCaseFactory(module, imageDataSourceProvider);
  }
}
