/*
 * Adapter that gives RequestCallback empty onStart, onError and onComplete, so subclasses need to
 * implement only onNext.
 */
package app.config.mvp;

public abstract class SimpleRequestCallback<T> implements RequestCallback<T> {
    @Override
    public void onStart() {

    }
    @Override
    public void onError(Throwable e) {

    }
    @Override
    public void onComplete() {

    }
}
