/*
 * Keeps integer settings in private shared preferences and exposes them as streams: get() emits
 * the stored value at subscription and again whenever that key changes, until unsubscribed; set()
 * writes the value.
 */
package mydiary.soulfromhell.com.diary.clean.combined.data.source;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Values kept in the application's "resources" preferences; a missing value reads as 0.
 */
public class ApplicationDataSourceImpl implements DataSource {

    private final SharedPreferences preferences;

    public ApplicationDataSourceImpl(Application application) {
        this.preferences = application.getSharedPreferences("resources", Application.MODE_PRIVATE);
    }

    @Override
    public Observable<Integer> get(final String key) {
        // The stream never completes on its own; it stays live until the subscriber unsubscribes.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                final SharedPreferences.OnSharedPreferenceChangeListener listener =
                        new SharedPreferences.OnSharedPreferenceChangeListener() {
                            @Override
                            public void onSharedPreferenceChanged(SharedPreferences prefs, String changed) {
                                // Only changes to this key are forwarded; changes to other keys,
                                // and a null key name, are ignored.
                                if (key.equals(changed)) {
                                    subscriber.onNext(prefs.getInt(key, 0));
                                }
                            }
                        };
                // The listener is registered before the first read, so a change made right after
                // the read is still delivered.
                preferences.registerOnSharedPreferenceChangeListener(listener);
                // Unsubscribing removes the listener, so no value is pushed to a finished
                // subscriber.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        preferences.unregisterOnSharedPreferenceChangeListener(listener);
                    }
                }));
                subscriber.onNext(preferences.getInt(key, 0));
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> set(final String key, final int value) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // apply() queues the disk write and returns at once; the result is always 1, even
                // when the value is unchanged.
                preferences.edit().putInt(key, value).apply();
                return 1;
            }
        });
    }
}
