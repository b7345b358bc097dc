/*
 * Adapts AppModule.provideApplicationDataSource to Dagger's Factory interface: each get() fetches
 * an Application from the provider and builds a new DataSource from it.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.combined.data.source.DataSource;

public final class ApplicationDataSourceFactory implements Factory<DataSource> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationDataSourceFactory(
      AppModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataSource get() {
    // checkNotNull throws NullPointerException with the given message if the module returns null,
    // so get() never hands out null.
    return Preconditions.checkNotNull(
        module.provideApplicationDataSource(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataSource> create(
      AppModule module, Provider<Application> applicationProvider) {
    return new ApplicationDataSourceFactory(module, applicationProvider);
  }
}
