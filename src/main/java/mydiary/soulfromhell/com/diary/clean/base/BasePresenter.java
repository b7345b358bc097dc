package mydiary.soulfromhell.com.diary.clean.base;

/**
 * Holds the attached view. getView() is null while no view is attached.
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    public void onDestroy() {
        detachView();
    }
}
