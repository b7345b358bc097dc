/*
 * Builds a FusedLocationProviderClient from the current Application via AppModule each time get()
 * is called; it is the type LocationRepositoryFactory's client provider consumes.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Application;
import com.google.android.gms.location.FusedLocationProviderClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FusedLocationClientFactory implements Factory<FusedLocationProviderClient> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public FusedLocationClientFactory(
      AppModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    // The Application is fetched per call; a null client from the module is reported as
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideFusedLocationProviderClient(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FusedLocationProviderClient> create(
      AppModule module, Provider<Application> applicationProvider) {
    return new FusedLocationClientFactory(module, applicationProvider);
  }
}
