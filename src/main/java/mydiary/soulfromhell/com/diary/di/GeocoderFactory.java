/*
 * Lets Dagger obtain a Geocoder: get() reads an Application from the provider and calls
 * AppModule.provideGeocoder, giving a new Geocoder each time.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Application;
import android.location.Geocoder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GeocoderFactory implements Factory<Geocoder> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public GeocoderFactory(AppModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Geocoder get() {
    // checkNotNull turns a null module result into a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideGeocoder(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Geocoder> create(
      AppModule module, Provider<Application> applicationProvider) {
    return new GeocoderFactory(module, applicationProvider);
  }
}
