/*
 * Dagger members injector that sets the presenter on AddDiaryEntryActivity. An Android activity is
 * created by the system, so the presenter has to be written into a field after creation instead of
 * being passed to a constructor.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryEntryContract.AddDiaryEntryPresenter;

/**
 * Sets the activity's presenter field from the provider, so that field must stay non-private and
 * in this package.
 */
public final class AddDiaryEntryActivity_MembersInjector implements MembersInjector<AddDiaryEntryActivity> {
  private final Provider<AddDiaryEntryPresenter> presenterProvider;

  public AddDiaryEntryActivity_MembersInjector(Provider<AddDiaryEntryPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddDiaryEntryActivity> create(
      Provider<AddDiaryEntryPresenter> presenterProvider) {
    return new AddDiaryEntryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddDiaryEntryActivity instance) {
    // A null activity is rejected with an explicit exception before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls the provider again, so whether activities share one presenter depends
    // on the provider's scope.
    instance.presenter = presenterProvider.get();
  }
}
