/*
 * Dagger factory for the list screen's unfiltered-entries use case. It keeps no built instance, so
 * every get() produces a new use case, and the static create() is how the component gets the
 * factory itself.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;

/**
 * Each get() builds a new DiaryRepository from the DiaryLocalRepository provider, then runs member injection on it.
 */
public final class DiaryRepository_Factory implements Factory<DiaryRepository> {
  private final MembersInjector<DiaryRepository> membersInjector;

  /**
   * Declared as exactly Provider<DiaryLocalRepository>, without a wildcard, so the provider passed
   * in must carry that exact type.
   */
  private final Provider<DiaryLocalRepository> repositoryProvider;

  public DiaryRepository_Factory(
      MembersInjector<DiaryRepository> membersInjector, Provider<DiaryLocalRepository> repositoryProvider) {
    // Active only with assertions enabled; a null provider otherwise fails later, at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DiaryRepository get() {
    // The provider is asked on every call, so whether use cases share one repository depends on
    // its scope.
    return MembersInjectors.injectMembers(
        membersInjector, new DiaryRepository(repositoryProvider.get()));
  }

  public static Factory<DiaryRepository> create(
      MembersInjector<DiaryRepository> membersInjector, Provider<DiaryLocalRepository> repositoryProvider) {
    return new DiaryRepository_Factory(membersInjector, repositoryProvider);
  }
}
