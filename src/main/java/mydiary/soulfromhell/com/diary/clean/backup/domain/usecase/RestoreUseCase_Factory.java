/*
 * Supplies RestoreUseCase to the dependency graph. create() fixes the members injector and the
 * three providers for the factory's lifetime. The factory keeps no instance of its own, so whether
 * the database and the two use cases are shared between restore use cases depends only on how
 * their providers are scoped.
 */
package mydiary.soulfromhell.com.diary.clean.backup.domain.usecase;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.AddDiaryUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsUseCase;

/**
 * Each get() builds a new RestoreUseCase from the database, add-diary and tags providers, then
 * runs member injection on it.
 */
public final class RestoreUseCase_Factory implements Factory<RestoreUseCase> {
  private final MembersInjector<RestoreUseCase> membersInjector;

  private final Provider<BriteDatabase> databaseProvider;

  private final Provider<AddDiaryUseCase> addDiaryUseCaseProvider;

  private final Provider<TagsUseCase> tagsUseCaseProvider;

  public RestoreUseCase_Factory(
      MembersInjector<RestoreUseCase> membersInjector,
      Provider<BriteDatabase> databaseProvider,
      Provider<AddDiaryUseCase> addDiaryUseCaseProvider,
      Provider<TagsUseCase> tagsUseCaseProvider) {
    // assert runs only with assertions enabled. Otherwise a null argument is stored as it is and
    // only fails later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert addDiaryUseCaseProvider != null;
    this.addDiaryUseCaseProvider = addDiaryUseCaseProvider;
    assert tagsUseCaseProvider != null;
    this.tagsUseCaseProvider = tagsUseCaseProvider;
  }

  @Override
  public RestoreUseCase get() {
    // injectMembers applies field and method injection to the new instance and returns that same
    // instance.
    return MembersInjectors.injectMembers(
        membersInjector,
        new RestoreUseCase(
            databaseProvider.get(), addDiaryUseCaseProvider.get(), tagsUseCaseProvider.get()));
  }

  /**
   * Static entry point, equivalent to calling the constructor.
   */
  public static Factory<RestoreUseCase> create(
      MembersInjector<RestoreUseCase> membersInjector,
      Provider<BriteDatabase> databaseProvider,
      Provider<AddDiaryUseCase> addDiaryUseCaseProvider,
      Provider<TagsUseCase> tagsUseCaseProvider) {
    return new RestoreUseCase_Factory(
        membersInjector, databaseProvider, addDiaryUseCaseProvider, tagsUseCaseProvider);
  }
}
