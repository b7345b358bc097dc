/*
 * Supplies a GalleryPresenter by resolving an ImageSource and passing it to
 * ImagesModule.provideGalleryPresenter, which builds a new presenter on each get(). The
 * ImageSource is fetched only when a presenter is requested.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.ImageSource;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract.GalleryPresenter;

public final class GalleryPresenterFactory implements Factory<GalleryPresenter> {
  private final ImagesModule module;
  private final Provider<ImageSource> imageSource;

  public GalleryPresenterFactory(ImagesModule module, Provider<ImageSource> imageSource) {
    assert module != null;
    this.module = module;
    assert imageSource != null;
    this.imageSource = imageSource;
  }

  @Override
  public GalleryPresenter get() {
    return provideGalleryPresenter();
  }

  public GalleryPresenter provideGalleryPresenter() {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    // ImagesModule builds the presenter with new, so that method never yields null.
    return Preconditions.checkNotNull(
        module.provideGalleryPresenter(imageSource.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GalleryPresenter> create(ImagesModule module,
      Provider<ImageSource> imageSource) {
    return new GalleryPresenterFactory(module, imageSource);
  }
}
