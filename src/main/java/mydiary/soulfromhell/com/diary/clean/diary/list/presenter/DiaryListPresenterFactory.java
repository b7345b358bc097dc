/*
 * Builds DiaryListPresenter instances for dependency injection. It holds one provider per
 * constructor dependency, and each get call creates a new presenter from fresh provider values,
 * then runs the members injector on it. The static create method only wraps the constructor.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.DiaryEntryCountUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceRouter;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.FilteredDiaryEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.TagsUseCase;

public final class DiaryListPresenterFactory implements Factory<DiaryListPresenter> {
    /**
     * Runs on every presenter after construction, for any members injected by field or method.
     */
    private final MembersInjector<DiaryListPresenter> membersInjector;
    private final Provider<DiaryRepository> localEntriesUseCaseProvider;
    private final Provider<FilteredDiaryEntriesUseCase> filteredEntriesUseCaseProvider;
    private final Provider<TagsUseCase> tagsUseCaseProvider;
    private final Provider<DiaryEntryCountUseCase> clearFilterUseCaseProvider;
    private final Provider<ResourceRouter> sortOrderUseCaseProvider;

    public DiaryListPresenterFactory(MembersInjector<DiaryListPresenter> membersInjector,
                                     Provider<DiaryRepository> localEntriesUseCaseProvider, Provider<FilteredDiaryEntriesUseCase> filteredEntriesUseCaseProvider,
                                     Provider<TagsUseCase> tagsUseCaseProvider,
                                     Provider<DiaryEntryCountUseCase> clearFilterUseCaseProvider,
                                     Provider<ResourceRouter> sortOrderUseCaseProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider
        // surfaces later as a NullPointerException inside createPresenter.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert localEntriesUseCaseProvider != null;
        this.localEntriesUseCaseProvider = localEntriesUseCaseProvider;
        assert filteredEntriesUseCaseProvider != null;
        this.filteredEntriesUseCaseProvider = filteredEntriesUseCaseProvider;
        assert tagsUseCaseProvider != null;
        this.tagsUseCaseProvider = tagsUseCaseProvider;
        assert clearFilterUseCaseProvider != null;
        this.clearFilterUseCaseProvider = clearFilterUseCaseProvider;
        assert sortOrderUseCaseProvider != null;
        this.sortOrderUseCaseProvider = sortOrderUseCaseProvider;
    }

    /**
     * Each call builds a new presenter; nothing here keeps an earlier one.
     */
    @Override
    public DiaryListPresenter get() {
        return createPresenter();
    }

    /**
     * Calls get on every provider once per presenter, so each presenter receives whatever
     * instances the providers hand out at that moment.
     */
    public DiaryListPresenter createPresenter() {
        // The constructor receives the five dependencies, and then the members injector runs on
        // the finished instance. The argument order must match the DiaryListPresenter constructor
        // (repository, filtered, tags, clear filter, sort order).
        return MembersInjectors.injectMembers(
                membersInjector,
                new DiaryListPresenter(
                        localEntriesUseCaseProvider.get(),
                        filteredEntriesUseCaseProvider.get(),
                        tagsUseCaseProvider.get(),
                        clearFilterUseCaseProvider.get(),
                        sortOrderUseCaseProvider.get()));
    }

    /**
     * Same as the constructor, but returned as the Factory interface so callers depend only on
     * that type.
     */
    public static Factory<DiaryListPresenter> create(MembersInjector<DiaryListPresenter> membersInjector,
                                                     Provider<DiaryRepository> localEntriesUseCaseProvider, Provider<FilteredDiaryEntriesUseCase> filteredEntriesUseCaseProvider,
                                                     Provider<TagsUseCase> tagsUseCaseProvider,
                                                     Provider<DiaryEntryCountUseCase> clearFilterUseCaseProvider,
                                                     Provider<ResourceRouter> sortOrderUseCaseProvider) {
        return new DiaryListPresenterFactory(membersInjector, localEntriesUseCaseProvider, filteredEntriesUseCaseProvider, tagsUseCaseProvider, clearFilterUseCaseProvider, sortOrderUseCaseProvider);
    }
}
