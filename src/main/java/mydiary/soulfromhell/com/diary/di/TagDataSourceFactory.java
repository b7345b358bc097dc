/*
 * Puts AppModule.provideTagDataSource behind Dagger's Factory interface, so the BriteDatabase is
 * requested at get() time rather than at construction.
 */
package mydiary.soulfromhell.com.diary.di;

import com.squareup.sqlbrite.BriteDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.data.source.TagDataSource;

/**
 * Creates a new TagDataSource on each get(), passing whatever BriteDatabase the provider returns.
 */
public final class TagDataSourceFactory implements Factory<TagDataSource> {
  private final AppModule module;

  private final Provider<BriteDatabase> appDatabaseProvider;

  public TagDataSourceFactory(AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    // assert has no effect unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert appDatabaseProvider != null;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public TagDataSource get() {
    // Only the returned TagDataSource is null-checked; a null one throws NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideTagDataSource(appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TagDataSource> create(
      AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    return new TagDataSourceFactory(module, appDatabaseProvider);
  }
}
