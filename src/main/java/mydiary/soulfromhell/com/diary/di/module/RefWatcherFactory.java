/*
 * Supplies the app's BriteDatabase to the dependency graph. Each get() first asks its two
 * providers for a SqlBrite and an SQLiteOpenHelper, then hands both to
 * ApiClientSource.provideBriteDatabase and refuses a null result.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.di.ApiClientSource;

/**
 * Despite its name, supplies the app's BriteDatabase from the ApiClientSource.
 */
public final class RefWatcherFactory implements Factory<BriteDatabase> {
  private final ApiClientSource module;

  private final Provider<SqlBrite> sqlBriteProvider;

  private final Provider<SQLiteOpenHelper> helperProvider;

  public RefWatcherFactory(ApiClientSource module, Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    // Assertions run only when the runtime enables them; otherwise a null provider is stored and
    // shows up as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert sqlBriteProvider != null;
    this.sqlBriteProvider = sqlBriteProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public BriteDatabase get() {
    // Both providers are resolved on every call, although the module ignores their values; this
    // brings the helper and SqlBrite into existence before the database is returned.
    return Preconditions.checkNotNull(
        module.provideBriteDatabase(sqlBriteProvider.get(), helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BriteDatabase> create(ApiClientSource module,
      Provider<SqlBrite> sqlBriteProvider, Provider<SQLiteOpenHelper> helperProvider) {
    return new RefWatcherFactory(module, sqlBriteProvider, helperProvider);
  }
}
