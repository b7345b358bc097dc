/*
 * Builds the database-backed DataSource via AppModule.provideLocalDataSource. It shares the
 * DataSource type with ApplicationDataSourceFactory, so only argument order tells them apart in
 * CombinedUseCaseFactory.
 */
package mydiary.soulfromhell.com.diary.di;

import com.squareup.sqlbrite.BriteDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.combined.data.source.DataSource;

public final class LocalDataSourceFactory implements Factory<DataSource> {
  private final AppModule module;

  private final Provider<BriteDatabase> appDatabaseProvider;

  public LocalDataSourceFactory(AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    assert module != null;
    this.module = module;
    assert appDatabaseProvider != null;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DataSource get() {
    // New source per call; a null from the module becomes NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLocalDataSource(appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataSource> create(
      AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    return new LocalDataSourceFactory(module, appDatabaseProvider);
  }
}
