/*
 * Combines two SettingsRepository providers into a SettingsUseCase via
 * AppModule.provideSettingsUseCase. Because both have the same type, only constructor order keeps
 * the database-backed source in the first slot and the weather-backed repository in the second.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;
import mydiary.soulfromhell.com.diary.clean.settings.domain.SettingsUseCase;

public final class SettingsUseCaseFactory implements Factory<SettingsUseCase> {
  private final AppModule module;

  /**
   * First slot: its value is passed as the settingsDataSourceImpl parameter of
   * provideSettingsUseCase.
   */
  private final Provider<SettingsRepository> settingsDataSourceImplProvider;

  private final Provider<SettingsRepository> settingsRepositoryImplProvider;

  public SettingsUseCaseFactory(
      AppModule module,
      Provider<SettingsRepository> settingsDataSourceImplProvider,
      Provider<SettingsRepository> settingsRepositoryImplProvider) {
    assert module != null;
    this.module = module;
    assert settingsDataSourceImplProvider != null;
    this.settingsDataSourceImplProvider = settingsDataSourceImplProvider;
    assert settingsRepositoryImplProvider != null;
    this.settingsRepositoryImplProvider = settingsRepositoryImplProvider;
  }

  @Override
  public SettingsUseCase get() {
    // The first provider is called before the second; if it throws, the second is never asked. A
    // null use case throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSettingsUseCase(
            settingsDataSourceImplProvider.get(), settingsRepositoryImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsUseCase> create(
      AppModule module,
      Provider<SettingsRepository> settingsDataSourceImplProvider,
      Provider<SettingsRepository> settingsRepositoryImplProvider) {
    return new SettingsUseCaseFactory(
        module, settingsDataSourceImplProvider, settingsRepositoryImplProvider);
  }
}
