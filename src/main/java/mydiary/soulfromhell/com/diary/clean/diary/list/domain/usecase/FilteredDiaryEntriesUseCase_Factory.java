/*
 * Dagger factory for the filtered-entries use case of the list screen. It holds only the members
 * injector and the repository provider and never caches a result, so each request yields a
 * separate use case built around whatever repository the provider returns at that moment.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;

/**
 * Each get() builds a new FilteredDiaryEntriesUseCase from the DiaryLocalRepository provider, then runs member injection on it.
 */
public final class FilteredDiaryEntriesUseCase_Factory implements Factory<FilteredDiaryEntriesUseCase> {
  private final MembersInjector<FilteredDiaryEntriesUseCase> membersInjector;

  /**
   * Exact Provider<DiaryLocalRepository> type, no wildcard, so a provider declared for a subtype
   * has to be adapted first.
   */
  private final Provider<DiaryLocalRepository> repositoryProvider;

  public FilteredDiaryEntriesUseCase_Factory(
      MembersInjector<FilteredDiaryEntriesUseCase> membersInjector, Provider<DiaryLocalRepository> repositoryProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider surfaces as a
    // NullPointerException on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FilteredDiaryEntriesUseCase get() {
    // The repository is looked up per call, so sharing across use cases follows the provider's
    // scope.
    return MembersInjectors.injectMembers(
        membersInjector, new FilteredDiaryEntriesUseCase(repositoryProvider.get()));
  }

  public static Factory<FilteredDiaryEntriesUseCase> create(
      MembersInjector<FilteredDiaryEntriesUseCase> membersInjector, Provider<DiaryLocalRepository> repositoryProvider) {
    return new FilteredDiaryEntriesUseCase_Factory(membersInjector, repositoryProvider);
  }
}
