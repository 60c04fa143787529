/*
 * Keeps the Disposable handed to onSubscribe so a caller can cancel through the observer itself.
 * Completion is ignored, and errors are dropped unless a subclass overrides onFailure.
 */
package platform.modules.common.core.mvp.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer handed to BasePresenter.execute: each item goes to onSuccess, an error to onError,
 * which passes it on to onFailure.
 */
public abstract class BaseObserver<T> implements Observer<T>, Disposable {
    private Disposable disposable;

    public abstract void onSuccess(T data);

    public void onFailure(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public boolean isDisposed() {
        // Reports false before onSubscribe has run, because no disposable is held yet.
        return disposable != null && disposable.isDisposed();
    }

    @Override
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
