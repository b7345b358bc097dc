/*
 * Supplies the app's SQLiteOpenHelper to the dependency graph: each get() takes the Application
 * from its provider and passes it to ApiClientSource.provideSqliteOpenHelper, which returns
 * DatabaseHelper's instance for that Application.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.di.ApiClientSource;

/**
 * Asks the ApiClientSource for the app's SQLiteOpenHelper on each get().
 */
public final class SqliteOpenHelperFactory implements Factory<SQLiteOpenHelper> {
  private final ApiClientSource module;

  private final Provider<Application> applicationProvider;

  public SqliteOpenHelperFactory(ApiClientSource module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SQLiteOpenHelper get() {
    // A null from the module becomes a NullPointerException with this message instead of being
    // handed to whoever asked for the helper.
    return Preconditions.checkNotNull(
        module.provideSqliteOpenHelper(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SQLiteOpenHelper> create(
      ApiClientSource module, Provider<Application> applicationProvider) {
    // Same as the constructor; each call builds a new factory.
    return new SqliteOpenHelperFactory(module, applicationProvider);
  }
}
