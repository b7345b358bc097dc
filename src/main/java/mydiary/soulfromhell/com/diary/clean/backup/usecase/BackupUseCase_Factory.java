/*
 * Dagger factory that builds a BackupUseCase. Each time it is asked for one, it takes one value
 * from each of the three providers, constructs the use case with them and then runs members
 * injection on the new instance. The static create method is how the graph obtains this factory.
 */
package mydiary.soulfromhell.com.diary.clean.backup.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.GetTagsUseCase;

public final class BackupUseCase_Factory implements Factory {
  private final MembersInjector<BackupUseCase> membersInjector;

  /**
   * The wildcard accepts a provider of any DiaryRepository subtype.
   */
  private final Provider<? extends DiaryRepository> diaryRepositoryProvider;

  private final Provider<GetTagsUseCase> tagsUseCaseProvider;

  private final Provider<GetImagesUseCase> imagesUseCaseProvider;

  public BackupUseCase_Factory(
      MembersInjector<BackupUseCase> membersInjector,
      Provider<? extends DiaryRepository> diaryRepositoryProvider,
      Provider<GetTagsUseCase> tagsUseCaseProvider,
      Provider<GetImagesUseCase> imagesUseCaseProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider fails later,
    // when get is called.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert diaryRepositoryProvider != null;
    this.diaryRepositoryProvider = diaryRepositoryProvider;
    assert tagsUseCaseProvider != null;
    this.tagsUseCaseProvider = tagsUseCaseProvider;
    assert imagesUseCaseProvider != null;
    this.imagesUseCaseProvider = imagesUseCaseProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  /**
   * Each call builds a new instance and calls every provider again. Whether the dependencies are
   * shared therefore depends on the providers' scoping.
   */
  public BackupUseCase createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new BackupUseCase(
            diaryRepositoryProvider.get(),
            tagsUseCaseProvider.get(),
            imagesUseCaseProvider.get()));
  }

  /**
   * Only wraps the constructor, passing the same four arguments unchanged.
   */
  public static Factory<BackupUseCase> create(
      MembersInjector<BackupUseCase> membersInjector,
      Provider<? extends DiaryRepository> diaryRepositoryProvider,
      Provider<GetTagsUseCase> tagsUseCaseProvider,
      Provider<GetImagesUseCase> imagesUseCaseProvider) {
    return new BackupUseCase_Factory(
        membersInjector, diaryRepositoryProvider, tagsUseCaseProvider, imagesUseCaseProvider);
  }
}
