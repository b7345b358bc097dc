/*
 * Gives AddTagActivity its presenter when the Dagger component injects it.
 */
package mydiary.soulfromhell.com.diary.clean.tags.presentation.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagsContract.TagsPresenter;

/**
 * Sets the activity's presenter field from the provider, so that field must stay non-private and
 * in this package.
 */
public final class AddTagActivity_MembersInjector implements MembersInjector<AddTagActivity> {
  private final Provider<TagsPresenter> presenterProvider;

  public AddTagActivity_MembersInjector(Provider<TagsPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddTagActivity> create(Provider<TagsPresenter> presenterProvider) {
    return new AddTagActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AddTagActivity instance) {
    // A null activity fails here with a clear message instead of deeper inside.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so each activity gets whatever presenter the
    // provider returns.
    instance.presenter = presenterProvider.get();
  }
}
