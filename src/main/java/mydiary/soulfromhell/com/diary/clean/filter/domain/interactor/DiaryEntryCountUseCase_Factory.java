/*
 * Dagger factory for DiaryEntryCountUseCase. It stores only its two collaborators and caches
 * nothing, so each get() returns a separate use case. Any reuse comes from how the component
 * scopes this factory, and create() is the static way to build it.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.filter.domain.ResourceRepository;

/**
 * Each get() builds a new DiaryEntryCountUseCase from the ResourceRepository provider, then runs member injection on it.
 */
public final class DiaryEntryCountUseCase_Factory implements Factory<DiaryEntryCountUseCase> {
  private final MembersInjector<DiaryEntryCountUseCase> membersInjector;

  /**
   * Exact Provider<ResourceRepository> type, so a provider for a subtype has to be adapted before
   * it can be passed.
   */
  private final Provider<ResourceRepository> repositoryProvider;

  public DiaryEntryCountUseCase_Factory(
      MembersInjector<DiaryEntryCountUseCase> membersInjector, Provider<ResourceRepository> repositoryProvider) {
    // Checked only when assertions are enabled; a null provider otherwise shows up as a
    // NullPointerException inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DiaryEntryCountUseCase get() {
    // The repository provider is asked on each call, so use cases share a repository only if the
    // provider is scoped to do so.
    return MembersInjectors.injectMembers(
        membersInjector, new DiaryEntryCountUseCase(repositoryProvider.get()));
  }

  public static Factory<DiaryEntryCountUseCase> create(
      MembersInjector<DiaryEntryCountUseCase> membersInjector, Provider<ResourceRepository> repositoryProvider) {
    return new DiaryEntryCountUseCase_Factory(membersInjector, repositoryProvider);
  }
}
