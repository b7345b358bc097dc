/*
 * Supplies WeatherService by resolving Retrofit and passing it to
 * NetworkModule.provideWeatherService, which generates the implementation with Retrofit.create.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.network.weather.WeatherService;
import retrofit2.Retrofit;

public final class WeatherServiceFactory implements Factory<WeatherService> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofit;

  public WeatherServiceFactory(NetworkModule module, Provider<Retrofit> retrofit) {
    assert module != null;
    this.module = module;
    assert retrofit != null;
    this.retrofit = retrofit;
  }

  public WeatherService provideWeatherService() {
    // Every get() resolves Retrofit again and asks it for a new service proxy. The null check
    // turns a null result into a NullPointerException.
    return Preconditions.checkNotNull(module.provideWeatherService(retrofit.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeatherService> create(NetworkModule module, Provider<Retrofit> retrofit) {
    return new WeatherServiceFactory(module, retrofit);
  }

  @Override public WeatherService get() {
    return provideWeatherService();
  }
}
