/*
 * Holds a ResourcePresenter provider and writes a value from it into the package-private presenter
 * field of a FilterFragment; create is a static shortcut for the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.filter.presentation.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.resource.presentation.ResourceContract.ResourcePresenter;

/**
 * Sets FilterFragment.presenter to a value from presenterProvider on each injection.
 */
public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {
    private final Provider<ResourcePresenter> presenterProvider;

    public FilterFragment_MembersInjector(Provider<ResourcePresenter> presenterProvider) {
        // Checked only when Java assertions are enabled; otherwise a null provider fails later, in
        // injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<FilterFragment> create(Provider<ResourcePresenter> presenterProvider) {
        return new FilterFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(FilterFragment instance) {
        // A null fragment fails at once with a message, before any provider call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
