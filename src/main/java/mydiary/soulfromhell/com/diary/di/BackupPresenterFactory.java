/*
 * Feeds BackupPresenterModule.createBackupPresenter from two providers, a backup use case and a
 * restore use case, behind Dagger's Factory interface. Nothing is cached here, so any scoping of
 * the presenter or its use cases rests with the providers or with whoever wraps this factory.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.backup.usecase.BackupUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.data.source.BackupView;
import mydiary.soulfromhell.com.diary.clean.backup.domain.usecase.RestoreUseCase;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.contract.BackupPresenter;

/**
 * Each get() makes a new BackupPresenter and asks both providers again, backup first, then restore.
 */
public final class BackupPresenterFactory implements Factory<BackupPresenter> {
  private final BackupPresenterModule module;

  private final Provider<BackupUseCase> backupUseCaseProvider;

  private final Provider<RestoreUseCase> restoreUseCaseProvider;

  public BackupPresenterFactory(
      BackupPresenterModule module,
      Provider<BackupUseCase> backupUseCaseProvider,
      Provider<RestoreUseCase> restoreUseCaseProvider) {
    // With assertions off these checks do nothing, and all three fields are stored as given.
    assert module != null;
    this.module = module;
    assert backupUseCaseProvider != null;
    this.backupUseCaseProvider = backupUseCaseProvider;
    assert restoreUseCaseProvider != null;
    this.restoreUseCaseProvider = restoreUseCaseProvider;
  }

  @Override
  public BackupPresenter get() {
    // If backupUseCaseProvider.get() throws, the restore provider is never called. A null
    // presenter from the module is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.createBackupPresenter(backupUseCaseProvider.get(), restoreUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackupPresenter> create(
      BackupPresenterModule module,
      Provider<BackupUseCase> backupUseCaseProvider,
      Provider<RestoreUseCase> restoreUseCaseProvider) {
    return new BackupPresenterFactory(module, backupUseCaseProvider, restoreUseCaseProvider);
  }
}
