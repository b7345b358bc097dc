/*
 * Dagger factory for the DiaryUseCase that hands calls on to a DiaryRepository. It keeps no
 * instance between calls, so sharing is decided by how the factory and its provider are scoped.
 * The static create() is the usual way for the component to build it.
 */
package mydiary.soulfromhell.com.diary.clean.diary.entries.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryRepository;

/**
 * Each get() builds a new DiaryUseCase from the repository provider, then runs member injection
 * on it.
 */
public final class DiaryUseCase_Factory implements Factory<DiaryUseCase> {
  private final MembersInjector<DiaryUseCase> membersInjector;

  /**
   * The wildcard lets a provider typed to any DiaryRepository subtype be passed in without a cast.
   */
  private final Provider<? extends DiaryRepository> repositoryProvider;

  public DiaryUseCase_Factory(
      MembersInjector<DiaryUseCase> membersInjector,
      Provider<? extends DiaryRepository> repositoryProvider) {
    // These checks run only with assertions enabled. Otherwise a null provider is stored and fails
    // at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DiaryUseCase get() {
    // The repository is fetched fresh on each call and wrapped before member injection runs.
    return MembersInjectors.injectMembers(
        membersInjector, new DiaryUseCase(repositoryProvider.get()));
  }

  public static Factory<DiaryUseCase> create(
      MembersInjector<DiaryUseCase> membersInjector,
      Provider<? extends DiaryRepository> repositoryProvider) {
    return new DiaryUseCase_Factory(membersInjector, repositoryProvider);
  }
}
