package app.config.mvp;

import java.lang.ref.WeakReference;

import androidx.annotation.Nullable;

public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    /**
     * The reference is weak, so the presenter never keeps the view alive; getView() returns null
     * once the view is collected.
     */
    private WeakReference<V> viewRef;

    protected void onViewAttached() {

    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        onViewAttached();
    }


    protected boolean isViewUnavailable() {
        if (getView() != null) {
            return getView().isInValid();
        } else {
            return true;
        }
    }

    protected abstract void onDestroy();

    @Override
    public void destroy() {
        // The reference is cleared before onDestroy runs, so getView() already returns null inside
        // onDestroy.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        onDestroy();
    }

    @Nullable
    @Override
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }


}
