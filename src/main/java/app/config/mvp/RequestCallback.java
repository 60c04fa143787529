package app.config.mvp;

/**
 * RxPresenter skips every one of these calls once the view is unavailable, and never calls
 * onStart.
 */
public interface RequestCallback<T> {
    /**
     * request start notify
     */
    void onStart();

    /**
     * called with each received item
     * @param t response data
     */
    void onNext(T t);

    /**
     * request failed
     * @param e error
     */
    void onError(Throwable e);

    /**
     * request complete
     */
    void onComplete();
}
