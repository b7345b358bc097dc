/*
 * Produces the WeatherService-backed SettingsRepository through
 * AppModule.provideSettingsRepository. It has the same type as SettingsDataSourceFactory's output
 * and belongs in the second slot of SettingsUseCaseFactory.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;
import mydiary.soulfromhell.com.diary.network.weather.WeatherService;

public final class SettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final AppModule module;

  private final Provider<WeatherService> weatherServiceProvider;

  public SettingsRepositoryFactory(
      AppModule module, Provider<WeatherService> weatherServiceProvider) {
    assert module != null;
    this.module = module;
    assert weatherServiceProvider != null;
    this.weatherServiceProvider = weatherServiceProvider;
  }

  @Override
  public SettingsRepository get() {
    // The weather service is fetched on each call, so whether it is shared depends on its
    // provider; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSettingsRepository(weatherServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsRepository> create(
      AppModule module, Provider<WeatherService> weatherServiceProvider) {
    return new SettingsRepositoryFactory(module, weatherServiceProvider);
  }
}
