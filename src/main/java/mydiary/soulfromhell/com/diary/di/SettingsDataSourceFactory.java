/*
 * Produces the database-backed settings repository by reading a BriteDatabase from its provider
 * and calling AppModule.provideSettingsDataSource, with a new instance per get().
 */
package mydiary.soulfromhell.com.diary.di;

import com.squareup.sqlbrite.BriteDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;

/**
 * Supplies the BriteDatabase-backed SettingsRepository. It shares that type with SettingsRepositoryFactory,
 * so wiring must keep this one in the first slot of SettingsUseCaseFactory.
 */
public final class SettingsDataSourceFactory implements Factory<SettingsRepository> {
  private final AppModule module;

  private final Provider<BriteDatabase> appDatabaseProvider;

  public SettingsDataSourceFactory(AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    // Java asserts do nothing unless assertions are enabled at runtime, so null arguments are
    // stored unchecked.
    assert module != null;
    this.module = module;
    assert appDatabaseProvider != null;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SettingsRepository get() {
    // checkNotNull covers only the returned repository; a null database is passed straight to the
    // module.
    return Preconditions.checkNotNull(
        module.provideSettingsDataSource(appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsRepository> create(
      AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
    return new SettingsDataSourceFactory(module, appDatabaseProvider);
  }
}
