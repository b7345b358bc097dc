/*
 * Supplies an ImagesRepository by passing the Application from its provider to
 * ImagesModule.provideImagesRepository, which constructs an ImagesRepositoryImpl. No instance is
 * kept, so each get() yields a new repository.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.images.domain.ImagesRepository;

public final class ImagesRepositoryFactory implements Factory<ImagesRepository> {
  private final ImagesModule module;
  private final Provider<Application> application;

  public ImagesRepositoryFactory(ImagesModule module, Provider<Application> application) {
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
  }

  @Override
  public ImagesRepository get() {
    return provideImagesRepository();
  }

  public ImagesRepository provideImagesRepository() {
    // application.get() runs on every call, so the Application provider must be usable whenever a
    // repository is requested. A null repository from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideImagesRepository(application.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImagesRepository> create(ImagesModule module,
      Provider<Application> application) {
    return new ImagesRepositoryFactory(module, application);
  }
}
