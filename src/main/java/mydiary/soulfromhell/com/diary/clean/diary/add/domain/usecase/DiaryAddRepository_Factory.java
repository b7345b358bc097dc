/*
 * Dagger factory for DiaryAddRepository, the save use case: it keeps a member injector and one
 * provider per constructor argument. Each get() reads every provider once, in constructor order,
 * builds a new use case from the results, and passes it through the member injector before
 * returning it.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.location.domain.LocationProvider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;

/**
 * Each get() builds a new DiaryAddRepository from the five repository providers, then runs member
 * injection on it.
 */
public final class DiaryAddRepository_Factory implements Factory<DiaryAddRepository> {
  /**
   * Runs on each instance that get() creates, only after the constructor.
   */
  private final MembersInjector<DiaryAddRepository> membersInjector;

  private final Provider<? extends DiaryLocalRepository> diaryRepositoryProvider;

  /**
   * Supplies the BackupRepository that becomes the weatherRepository argument.
   */
  private final Provider<? extends BackupRepository> weatherRepositoryProvider;

  private final Provider<? extends LocationProvider> locationProviderProvider;

  private final Provider<? extends ImageRepository> imageRepositoryProvider;

  private final Provider<? extends TagsGateway> tagsGatewayProvider;

  /**
   * Only stores the providers; no repository is obtained before get().
   */
  public DiaryAddRepository_Factory(
      MembersInjector<DiaryAddRepository> membersInjector,
      Provider<? extends DiaryLocalRepository> diaryRepositoryProvider,
      Provider<? extends BackupRepository> weatherRepositoryProvider,
      Provider<? extends LocationProvider> locationProviderProvider,
      Provider<? extends ImageRepository> imageRepositoryProvider,
      Provider<? extends TagsGateway> tagsGatewayProvider) {
    // Checked only with assertions enabled; a null that slips through makes get() throw a
    // NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert diaryRepositoryProvider != null;
    this.diaryRepositoryProvider = diaryRepositoryProvider;
    assert weatherRepositoryProvider != null;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    assert locationProviderProvider != null;
    this.locationProviderProvider = locationProviderProvider;
    assert imageRepositoryProvider != null;
    this.imageRepositoryProvider = imageRepositoryProvider;
    assert tagsGatewayProvider != null;
    this.tagsGatewayProvider = tagsGatewayProvider;
  }

  @Override
  public DiaryAddRepository get() {
    // Each call asks the providers again, so saves through different instances share a repository
    // only if its provider is scoped; the save use case still serialises saves of one entry across
    // instances, because it locks the entry object itself.
    return MembersInjectors.injectMembers(
        membersInjector,
        new DiaryAddRepository(
            diaryRepositoryProvider.get(),
            weatherRepositoryProvider.get(),
            locationProviderProvider.get(),
            imageRepositoryProvider.get(),
            tagsGatewayProvider.get()));
  }

  /**
   * Equivalent to the constructor; the wildcard types let providers of implementation types be
   * passed.
   */
  public static Factory<DiaryAddRepository> create(
      MembersInjector<DiaryAddRepository> membersInjector,
      Provider<? extends DiaryLocalRepository> diaryRepositoryProvider,
      Provider<? extends BackupRepository> weatherRepositoryProvider,
      Provider<? extends LocationProvider> locationProviderProvider,
      Provider<? extends ImageRepository> imageRepositoryProvider,
      Provider<? extends TagsGateway> tagsGatewayProvider) {
    return new DiaryAddRepository_Factory(membersInjector, diaryRepositoryProvider,
        weatherRepositoryProvider, locationProviderProvider, imageRepositoryProvider,
        tagsGatewayProvider);
  }
}
