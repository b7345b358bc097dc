/*
 * Assigns a DiaryListFragment's presenter from a provider; sharing the fragment's package lets it
 * write the package-private field directly.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.diary.list.presenter.DiaryListPresenter;

public final class DiaryListFragmentMembersInjector implements MembersInjector<DiaryListFragment> {
    private final Provider<DiaryListPresenter> presenterProvider;

    public DiaryListFragmentMembersInjector(
            Provider<DiaryListPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<DiaryListFragment> create(
            Provider<DiaryListPresenter> presenterProvider) {
        return new DiaryListFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(DiaryListFragment instance) {
        // A null fragment fails at once with a clear message instead of at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider anew.
        instance.presenter = presenterProvider.get();
    }
}
