/*
 * Hooks AppModule.provideImageDataSource into Dagger as a Factory, yielding the type that
 * ImageUseCaseFactory's provider field is declared with.
 */
package mydiary.soulfromhell.com.diary.di;

import com.squareup.sqlbrite.BriteDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSource;

/**
 * Builds a new ImageDataSource on each get() from whatever BriteDatabase the provider returns at
 * that moment.
 */
public final class ImageDataSourceFactory implements Factory<ImageDataSource> {
  private final AppModule module;

  private final Provider<BriteDatabase> appDatabaseProvider;

  public ImageDataSourceFactory(AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    // Assertions are off by default, so these lines guard nothing unless enabled; a null then
    // fails at get().
    assert module != null;
    this.module = module;
    assert appDatabaseProvider != null;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ImageDataSource get() {
    // Only the returned data source is checked for null, not the database passed in.
    return Preconditions.checkNotNull(
        module.provideImageDataSource(appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageDataSource> create(
      AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    return new ImageDataSourceFactory(module, appDatabaseProvider);
  }
}
