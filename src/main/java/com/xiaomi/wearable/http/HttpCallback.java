/*
 * Turns Rx's three callbacks into two. A call emits at most one reply, so completion needs no
 * handling.
 */
package com.xiaomi.wearable.http;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Disposable observer of one HTTP call: the reply goes to onSuccess; an error goes to onFailure as
 * the HTTP status (-1 for an error without one) and the message.
 */
public abstract class HttpCallback<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(int code, String message);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Example: an HTTP 404 reply arrives as onFailure(404, message). A network error is not an
        // HttpException, so it arrives with code -1.
        onFailure(e instanceof HttpException ? ((HttpException) e).code() : -1, e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
