/*
 * Builds the graph for the fullscreen gallery activity. The Application comes from the
 * AppComponent and feeds ImagesRepositoryFactory. The resulting repository feeds ImageSource, and
 * ImageSource feeds GalleryPresenterFactory. Both factories receive the same ImagesModule
 * instance, which build() always creates because the builder has no module setter. The repository
 * and presenter are memoized per component, while ImageSource is not.
 */
package mydiary.soulfromhell.com.diary.di.components;

import dagger.internal.DoubleCheck;
import android.app.Application;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImagesRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.ImageSource;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.ImageSource_Factory;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract.GalleryPresenter;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivityInjector;
import mydiary.soulfromhell.com.diary.di.GalleryPresenterFactory;
import mydiary.soulfromhell.com.diary.di.ImagesModule;
import mydiary.soulfromhell.com.diary.di.ImagesRepositoryFactory;

public final class DaggerGalleryComponent implements GalleryComponent {
  private Provider<Application> applicationProvider;

  private Provider<ImagesRepository> imagesRepositoryProvider;

  private Provider<ImageSource> imageSourceProvider;

  private Provider<GalleryPresenter> galleryPresenterProvider;

  private MembersInjector<FullscreenGalleryActivity> fullscreenGalleryActivityMembersInjector;

  private DaggerGalleryComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Calls getApplication() on the captured AppComponent at each get(). A null result throws
    // NullPointerException with the message below.
    this.applicationProvider =
        new Factory<Application>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Application get() {
            return Preconditions.checkNotNull(
                appComponent.getApplication(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck makes ImagesRepositoryFactory run at most once, so every consumer in this
    // component shares one ImagesRepository.
    this.imagesRepositoryProvider =
        DoubleCheck.provider(
            ImagesRepositoryFactory.create(builder.imagesModule, applicationProvider));

    // Not memoized, but any ImageSource built here still wraps the single repository above.
    this.imageSourceProvider =
        ImageSource_Factory.create(
            MembersInjectors.<ImageSource>noOp(), imagesRepositoryProvider);

    // Memoized, so activities injected through one component share one presenter. The same
    // builder.imagesModule is passed here as to the repository factory.
    this.galleryPresenterProvider =
        DoubleCheck.provider(
            GalleryPresenterFactory.create(builder.imagesModule, imageSourceProvider));

    this.fullscreenGalleryActivityMembersInjector =
        FullscreenGalleryActivityInjector.create(galleryPresenterProvider);
  }

  @Override
  public void inject(FullscreenGalleryActivity activity) {
    // Fills the activity's injected members from the memoized gallery presenter provider.
    fullscreenGalleryActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ImagesModule imagesModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Always creates a new ImagesModule. A missing AppComponent throws IllegalStateException.
     */
    public GalleryComponent build() {
      if (imagesModule == null) {
        this.imagesModule = new ImagesModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGalleryComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
