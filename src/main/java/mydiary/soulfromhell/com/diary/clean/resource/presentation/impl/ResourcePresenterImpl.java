/*
 * Drives the filter drawer with five use cases. Three are reads (tags, sort order, entry count)
 * that loadResources starts and whose values it passes to the view. Two are writes: a tag's filter
 * or the sort order through resourceCache, and clearing all filters through clearFilterUseCase.
 * Writes report nothing back, so the view changes only through the read subscriptions. detachView
 * cancels the three reads, and each onNext checks isViewAttached so that a value arriving without
 * a view is dropped.
 */
package mydiary.soulfromhell.com.diary.clean.resource.presentation.impl;

import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.BasePresenter;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.DiaryEntryCountUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceCache;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceLoader;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceRouter;
import mydiary.soulfromhell.com.diary.clean.resource.presentation.ResourceContract;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Subscriber;

/**
 * Presenter of the filter drawer. Reads are live, so the drawer (and the diary list) follow every
 * write without being told.
 */
public class ResourcePresenterImpl extends BasePresenter<ResourceContract.ResourceView>
        implements ResourceContract.ResourcePresenter {

    private final TagsRepository tagsRepository;
    private final ResourceLoader resourceLoader;
    /**
     * Run by clearFilter; its Integer result is ignored.
     */
    private final DiaryEntryCountUseCase clearFilterUseCase;
    private final ResourceCache resourceCache;
    private final ResourceRouter resourceRouter;

    public ResourcePresenterImpl(TagsRepository tagsRepository, ResourceLoader resourceLoader,
                                 DiaryEntryCountUseCase clearFilterUseCase, ResourceCache resourceCache,
                                 ResourceRouter resourceRouter) {
        this.tagsRepository = tagsRepository;
        this.resourceLoader = resourceLoader;
        this.clearFilterUseCase = clearFilterUseCase;
        this.resourceCache = resourceCache;
        this.resourceRouter = resourceRouter;
    }

    @Override
    public void loadResources() {
        // Each read is unsubscribed right before execute, so a second loadResources call, such as
        // each new fragment view makes, starts from a released subscription.
        tagsRepository.unsubscribe();
        tagsRepository.execute(new ViewSubscriber<List<Tag>>() {
            @Override
            public void onNext(List<Tag> tags) {
                if (isViewAttached())
                    getView().showTags(tags);
            }
        });
        resourceRouter.unsubscribe();
        resourceRouter.execute(new ViewSubscriber<Integer>() {
            @Override
            public void onNext(Integer sortOrder) {
                if (isViewAttached())
                    getView().showSortOrder(sortOrder);
            }
        });
        resourceLoader.unsubscribe();
        resourceLoader.execute(new ViewSubscriber<Integer>() {
            @Override
            public void onNext(Integer count) {
                if (isViewAttached())
                    getView().showEntryCount(count);
            }
        });
    }

    @Override
    public void setTagFilter(Tag tag, boolean active) {
        // tag.getId() names the row to write. The plain ViewSubscriber drops the Integer result
        // and only logs errors, so the new checked state reaches the view only through the tags
        // read.
        resourceCache.execute(new ViewSubscriber<Integer>(), ResourceCache.Params.tagFilter(tag.getId(), active));
    }

    @Override
    public void setSortOrder(int sortOrder) {
        // Same write path as setTagFilter; for example, checking the sort switch sends 1 here.
        resourceCache.execute(new ViewSubscriber<Integer>(), ResourceCache.Params.sortOrder(sortOrder));
    }

    @Override
    public void clearFilter() {
        // Takes no params, unlike the resourceCache writes.
        clearFilterUseCase.execute(new ViewSubscriber<Integer>());
    }

    @Override
    public void detachView() {
        // Only the three reads are cancelled; the write subscriptions are not touched here.
        tagsRepository.unsubscribe();
        resourceRouter.unsubscribe();
        resourceLoader.unsubscribe();
        super.detachView();
    }

    /**
     * Ignores values unless onNext is overridden; errors are logged.
     */
    private static class ViewSubscriber<T> extends Subscriber<T> {

        @Override
        public void onNext(T value) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Errors from reads and writes alike end here and are only logged; the view is not
            // told.
            DiaryApplication.getInstance().getSettingsComponent().logException(e);
        }
    }
}
