/*
 * Assembles a LocationRepository from a FusedLocationProviderClient and a Geocoder, each taken
 * from its own provider on every get() and passed to AppModule.provideLocationRepository.
 */
package mydiary.soulfromhell.com.diary.di;

import android.location.Geocoder;
import com.google.android.gms.location.FusedLocationProviderClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;

public final class LocationRepositoryFactory implements Factory<LocationRepository> {
  private final AppModule module;

  private final Provider<FusedLocationProviderClient> fusedClientProvider;

  private final Provider<Geocoder> geocoderProvider;

  public LocationRepositoryFactory(
      AppModule module,
      Provider<FusedLocationProviderClient> fusedClientProvider,
      Provider<Geocoder> geocoderProvider) {
    // These asserts run only with assertions enabled; otherwise null providers are kept and fail
    // at get().
    assert module != null;
    this.module = module;
    assert fusedClientProvider != null;
    this.fusedClientProvider = fusedClientProvider;
    assert geocoderProvider != null;
    this.geocoderProvider = geocoderProvider;
  }

  @Override
  public LocationRepository get() {
    // The client is requested before the geocoder, since Java evaluates arguments left to right;
    // if the client provider throws, no Geocoder is fetched. A null repository throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLocationRepository(fusedClientProvider.get(), geocoderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationRepository> create(
      AppModule module,
      Provider<FusedLocationProviderClient> fusedClientProvider,
      Provider<Geocoder> geocoderProvider) {
    return new LocationRepositoryFactory(module, fusedClientProvider, geocoderProvider);
  }
}
