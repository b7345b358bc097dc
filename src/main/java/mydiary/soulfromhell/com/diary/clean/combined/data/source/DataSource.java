package mydiary.soulfromhell.com.diary.clean.combined.data.source;

import rx.Observable;

/**
 * Integer values under a key. get() emits the current value and again on every change.
 */
public interface DataSource {

    Observable<Integer> get(String key);

    /**
     * Emits the number of values changed.
     */
    Observable<Integer> set(String key, int value);
}
