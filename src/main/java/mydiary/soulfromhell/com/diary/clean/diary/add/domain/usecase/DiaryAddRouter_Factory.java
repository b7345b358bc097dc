/*
 * Dagger factory that supplies DiaryAddRouter objects to the component. It keeps no instance it
 * has built, so every get() gives a new router, and any reuse comes from how the factory is
 * scoped. The order of the constructor arguments matters: the diary repository goes first and the
 * weather repository second.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.backup.domain.BackupRepository;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;

/**
 * Each get() builds a new DiaryAddRouter from the repository provider, then runs member injection
 * on it.
 */
public final class DiaryAddRouter_Factory implements Factory<DiaryAddRouter> {
  private final MembersInjector<DiaryAddRouter> membersInjector;

  private final Provider<? extends DiaryLocalRepository> diaryRepositoryProvider;

  private final Provider<? extends BackupRepository> weatherRepositoryProvider;

  public DiaryAddRouter_Factory(
      MembersInjector<DiaryAddRouter> membersInjector,
      Provider<? extends DiaryLocalRepository> diaryRepositoryProvider,
      Provider<? extends BackupRepository> weatherRepositoryProvider) {
    // The asserts act only when assertions are enabled. Otherwise a null provider is stored and
    // only shows up as a NullPointerException when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert diaryRepositoryProvider != null;
    this.diaryRepositoryProvider = diaryRepositoryProvider;
    assert weatherRepositoryProvider != null;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
  }

  @Override
  public DiaryAddRouter get() {
    // Both providers are asked again on every get(), so whether routers share repositories depends
    // on how those providers are scoped.
    return MembersInjectors.injectMembers(
        membersInjector, new DiaryAddRouter(diaryRepositoryProvider.get(), weatherRepositoryProvider.get()));
  }

  /**
   * Static entry point that only wraps the three arguments in a new factory. It does the same null
   * checks through the constructor.
   */
  public static Factory<DiaryAddRouter> create(
      MembersInjector<DiaryAddRouter> membersInjector,
      Provider<? extends DiaryLocalRepository> diaryRepositoryProvider,
      Provider<? extends BackupRepository> weatherRepositoryProvider) {
    return new DiaryAddRouter_Factory(membersInjector, diaryRepositoryProvider, weatherRepositoryProvider);
  }
}
