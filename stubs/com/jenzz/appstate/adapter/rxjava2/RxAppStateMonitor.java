// Stand-in for jenzz RxAppState's RxJava 2 adapter (not served on Maven Central): counts started activities through
// ActivityLifecycleCallbacks and emits FOREGROUND when the count goes 0 -> 1 and BACKGROUND when it goes 1 -> 0.
package com.jenzz.appstate.adapter.rxjava2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jenzz.appstate.AppState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public final class RxAppStateMonitor {

    private RxAppStateMonitor() {
    }

    public static Observable<AppState> monitor(final Application app) {
        return Observable.create(new ObservableOnSubscribe<AppState>() {
            @Override
            public void subscribe(final ObservableEmitter<AppState> emitter) {
                final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                    private int started;

                    @Override
                    public void onActivityStarted(Activity activity) {
                        if (started++ == 0) {
                            emitter.onNext(AppState.FOREGROUND);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (started > 0 && --started == 0 && !activity.isChangingConfigurations()) {
                            emitter.onNext(AppState.BACKGROUND);
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                };
                app.registerActivityLifecycleCallbacks(callbacks);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        app.unregisterActivityLifecycleCallbacks(callbacks);
                    }
                });
            }
        });
    }
}
