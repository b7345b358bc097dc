/*
 * Connects a BriteDatabase provider to AppModule.provideDiaryDataSource for Dagger, producing the
 * type that DiaryUseCaseFactory's provider field expects.
 */
package mydiary.soulfromhell.com.diary.di;

import com.squareup.sqlbrite.BriteDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.entries.data.source.DiaryDataSource;

/**
 * Builds a new DiaryDataSource on every get() and asks the BriteDatabase provider again each time. Nothing
 * is cached here.
 */
public final class DiaryDataSourceFactory implements Factory<DiaryDataSource> {
  private final AppModule module;

  private final Provider<BriteDatabase> appDatabaseProvider;

  public DiaryDataSourceFactory(AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    // assert is skipped unless assertions are enabled, so a null argument is not caught here.
    assert module != null;
    this.module = module;
    assert appDatabaseProvider != null;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DiaryDataSource get() {
    // The BriteDatabase is not null-checked here; checkNotNull only guards the object the module
    // returns.
    return Preconditions.checkNotNull(
        module.provideDiaryDataSource(appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiaryDataSource> create(
      AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    return new DiaryDataSourceFactory(module, appDatabaseProvider);
  }
}
