package mydiary.soulfromhell.com.diary.clean.common;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Base of the use cases: a subclass builds its stream in buildObservable(P). execute() runs it on
 * the io scheduler, delivers on the main thread and keeps the subscription until unsubscribe().
 */
public abstract class UseCase<T, P> {

    private Subscription subscription = Subscriptions.empty();

    public abstract Observable<T> buildObservable(P params);

    public Observable<T> getObservable(P params) {
        return buildObservable(params);
    }

    public Observable<T> observe(P params) {
        return buildObservable(params);
    }

    public Observable<T> buildUseCaseObservable(P params) {
        return buildObservable(params);
    }

    public void execute(Subscriber<T> subscriber) {
        execute(subscriber, null);
    }

    public void execute(Subscriber<T> subscriber, P params) {
        subscription = buildObservable(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void unsubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
