/*
 * Dagger member injector for BackupRestoreActivity: create() wraps a BackupPresenter provider, and
 * injectMembers() assigns one presenter from that provider to the activity.
 */
package mydiary.soulfromhell.com.diary.clean.backup.presentation.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.backup.presentation.contract.BackupPresenter;

/**
 * Sets the activity's presenter field from the provider, so that field must stay non-private and
 * in this package.
 */
public final class BackupRestoreActivity_MembersInjector implements MembersInjector<BackupRestoreActivity> {
  private final Provider<BackupPresenter> presenterProvider;

  public BackupRestoreActivity_MembersInjector(Provider<BackupPresenter> presenterProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider is stored and
    // fails later in injectMembers().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BackupRestoreActivity> create(
      Provider<BackupPresenter> presenterProvider) {
    return new BackupRestoreActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BackupRestoreActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so whether activities share a presenter depends on the
    // provider's scope.
    instance.presenter = presenterProvider.get();
  }
}
