/*
 * Base presenter that holds its view through a WeakReference, so the presenter does not keep a
 * dead view alive. attachView stores the view, then runs onInit before onViewAttached; destroy
 * clears the reference, then calls onDestroy. Subclasses check isViewUnavailable before touching
 * the view, because getView can return null.
 */
package app.config.mvp;

import java.lang.ref.WeakReference;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import platform.modules.common.core.mvp.base.BaseObserver;

public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    private WeakReference<V> viewRef;

    protected void onViewAttached() {

    }

    protected void onInit() {
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        onInit();
        onViewAttached();
    }


    /**
     * True when no view was attached, when the view has been collected, or when it reports itself
     * invalid through isInValid.
     */
    protected boolean isViewUnavailable() {
        if (getView() != null) {
            return getView().isInValid();
        } else {
            return true;
        }
    }

    protected void onDestroy() {
    }

    /**
     * Runs the observable on the io scheduler and hands its result to the observer on the main
     * thread, showing the view's loading dialog meanwhile when showLoading is set.
     */
    protected <T> void execute(boolean showLoading, Observable<T> observable, BaseObserver<T> observer) {
        if (showLoading && !isViewUnavailable()) getView().showLoading();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // The view is checked again at the end, because it may have gone away since
                    // the subscription started.
                    if (showLoading && !isViewUnavailable()) getView().cancelLoading();
                })
                .subscribe(observer);
    }

    @Override
    public void destroy() {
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
