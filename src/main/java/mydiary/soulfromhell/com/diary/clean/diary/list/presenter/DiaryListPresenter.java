/*
 * Drives the diary list screen through a chain of reactive streams. On the main thread, the tags
 * use case decides whether the filter bar is shown. Each tag list then picks the unfiltered or the
 * filtered entries source, and each entries list is paired with every Integer that
 * sortOrderUseCase emits. EntriesSubscriber sorts each pair's list by date and hands it to the
 * view. The single subscription field holds the current chain, so loadEntries replaces it and
 * detachView stops it. Every view call is guarded by isViewAttached because emissions can arrive
 * after the view has detached.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.presenter;

import android.util.Pair;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.BasePresenter;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.DiaryEntryCountUseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.interactor.ResourceRouter;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.FilteredDiaryEntriesUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase.TagsUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.presentation.DiaryListContract;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;

public class DiaryListPresenter extends BasePresenter<DiaryListContract.DiaryListView>
        implements DiaryListContract.DiaryListPresenterView {


    private final FilteredDiaryEntriesUseCase filteredEntriesUseCase;
    private final TagsUseCase tagsUseCase;
    /**
     * Typed as ResourceRouter; its Integer emissions become the sort order that sortAndShow reads.
     */
    private final ResourceRouter sortOrderUseCase;
    private final DiaryEntryCountUseCase clearFilterUseCase;
    private final DiaryRepository localEntriesUseCase;

    /**
     * Starts as an empty Subscription so loadEntries and detachView can call isUnsubscribed
     * without a null check.
     */
    private Subscription subscription = Subscriptions.empty();

    public DiaryListPresenter(DiaryRepository localEntriesUseCase,
                              FilteredDiaryEntriesUseCase filteredEntriesUseCase, TagsUseCase tagsUseCase,
                              DiaryEntryCountUseCase clearFilterUseCase, ResourceRouter sortOrderUseCase) {
        this.localEntriesUseCase = localEntriesUseCase;
        this.filteredEntriesUseCase = filteredEntriesUseCase;
        this.tagsUseCase = tagsUseCase;
        this.clearFilterUseCase = clearFilterUseCase;
        this.sortOrderUseCase = sortOrderUseCase;
    }

    public void loadEntries() {
        // Stopping the earlier chain first keeps two chains from both pushing tags and entries to
        // the view. That would otherwise happen when the fragment reloads after the editor
        // returns.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Show the active tag filter, then load either the filtered or all entries together with the sort order
        subscription = tagsUseCase.buildObservable(null)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<Tag>, List<Tag>>() {
                    @Override
                    public List<Tag> call(List<Tag> tags) {
                        // A null or empty list counts as no active filter, the same test the next
                        // switchMap uses to choose the unfiltered source.
                        if (tags != null && tags.size() > 0) {
                            if (isViewAttached())
                                getView().showTags(tags);
                        } else {
                            if (isViewAttached())
                                getView().hideTags();
                        }
                        return tags;
                    }
                })
                .observeOn(Schedulers.io())
                .switchMap(new Func1<List<Tag>, Observable<List<DiaryEntry>>>() {
                    @Override
                    public Observable<List<DiaryEntry>> call(List<Tag> tags) {
                        // switchMap drops the entries source of the previous tag list, so only the
                        // latest filter keeps delivering. For example, an empty tag list swaps in
                        // the localEntriesUseCase stream.
                        if (tags == null || tags.size() == 0) {
                            return localEntriesUseCase.buildObservable(null);
                        }
                        return filteredEntriesUseCase.buildObservable(null);
                    }
                })
                .switchMap(new Func1<List<DiaryEntry>, Observable<Pair<List<DiaryEntry>, Integer>>>() {
                    // Also a switchMap, so a new entries list cancels the sort-order stream paired
                    // with the older list.
                    @Override
                    public Observable<Pair<List<DiaryEntry>, Integer>> call(final List<DiaryEntry> entries) {
                        // Each value from sortOrderUseCase is paired with the same entries list.
                        // That Integer becomes pair.second, which sortAndShow reads as the sort
                        // order.
                        return sortOrderUseCase.buildObservable(null).flatMap(new Func1<Integer, Observable<Pair<List<DiaryEntry>, Integer>>>() {
                            @Override
                            public Observable<Pair<List<DiaryEntry>, Integer>> call(Integer sortOrder) {
                                return Observable.just(Pair.create(entries, sortOrder));
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EntriesSubscriber());
    }

    public void clearFilter() {
        clearFilterUseCase.execute(new Subscriber<Integer>() {
            public void onEntryCount(Integer integer) {

            }

            @Override
            public void onNext(Integer integer) {
                onEntryCount(integer);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Override
    public void attachView(DiaryListContract.DiaryListView view) {
        super.attachView(view);
    }

    /**
     * Stops the list chain and three use cases before the base class releases the view; the
     * isViewAttached checks cover emissions already queued.
     */
    @Override
    public void detachView() {
        localEntriesUseCase.unsubscribe();
        clearFilterUseCase.unsubscribe();
        sortOrderUseCase.unsubscribe();
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        super.detachView();
    }

    /**
     * Receives each entries-and-sort-order pair on the main thread, per the last observeOn, and
     * the chain ends at its first error.
     */
    private final class EntriesSubscriber extends Subscriber<Pair<List<DiaryEntry>, Integer>> {

        @Override
        public void onNext(Pair<List<DiaryEntry>, Integer> listIntegerPair) {
            sortAndShow(listIntegerPair);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Under Rx rules the chain is finished after onError, so entries only appear again
            // after another loadEntries call.
            e.printStackTrace();
            DiaryApplication.getInstance().getSettingsComponent().logException(e);
        }

        /**
         * Collections.sort reorders pair.first in place, so the view receives the very list object
         * the entries source emitted. For example, dates 200 and 100 with sort order 1 become 100,
         * 200; with sort order 0 they become 200, 100. Each new sort order resorts that same list.
         */
        public void sortAndShow(final Pair<List<DiaryEntry>, Integer> pair) {
            // A sort order of 1 sorts ascending by date, anything else descending
            Collections.sort(pair.first, new Comparator<DiaryEntry>() {
                @Override
                public int compare(DiaryEntry entry, DiaryEntry second) {
                    return compareTimes(entry.getDate().getTimeInMillis(), second.getDate().getTimeInMillis(),
                            pair.second == 1);
                }
            });
            if (isViewAttached())
                getView().showEntries(pair.first);
        }

        /**
         * Returns -1, 0 or 1 by time, negated when ascending is false. For example, times 100 and 200
         * give -1 when ascending and 1 when descending.
         */
        private int compareTimes(long dateOne, long dateTwo, boolean ascending) {
            int result;
            // Comparing instead of subtracting keeps the result within -1 to 1 for any two longs,
            // since a long difference cast to int could overflow.
            if (dateOne < dateTwo) {
                result = -1;
            } else if (dateOne > dateTwo) {
                result = 1;
            } else {
                result = 0;
            }
            return result * (ascending ? 1 : -1);
        }
    }
}
