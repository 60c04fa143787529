/*
 * Binds one Retrofit observable to a callback and to the ApiRequester that queues it.
 * setDisposable must come before succeed, which subscribes and maps the answer. fail reports an
 * error without any network call. cancel marks the request disposed, stops the subscription and
 * removes it from the queue.
 */
package com.xiaomi.common.api;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

/**
 * One call of an API client. The requester sets the call's observable, then lets it go with
 * succeed() once the client's credentials are loaded, or ends it with fail(). The callback hears
 * the body of a successful answer or the error.
 */
public class ApiRequest<M> {

    public interface Callback<M> {
        void onSuccess(M data);

        void onError(ApiError error);
    }

    private final ApiRequester<?> requester;
    private final Callback<M> callback;
    private Observable<Response<M>> call;
    private Disposable running;
    /**
     * Checked before every callback, so a callback reached after cancel is dropped.
     */
    private volatile boolean disposed;

    public ApiRequest(ApiRequester<?> requester, Callback<M> callback) {
        this.requester = requester;
        this.callback = callback;
    }

    public void setDisposable(Observable<Response<M>> call) {
        this.call = call;
    }

    /**
     * Sends the call; a 2xx answer gives its body, any other answer or an engine failure gives
     * HTTP_ENGINE_EXCEPTION.
     */
    public void succeed() {
        // A request with no call set, or one already cancelled, returns here without reporting
        // anything.
        if (disposed || call == null) {
            return;
        }
        // The subscription is kept so that cancel can dispose it; a response that arrives after
        // cancel is ignored by the check below.
        running = call.subscribe(response -> {
            if (disposed) {
                return;
            }
            if (response.isSuccessful()) {
                callback.onSuccess(response.body());
            } else {
                callback.onError(ApiError.HTTP_ENGINE_EXCEPTION);
            }
        }, throwable -> {
            if (!disposed) {
                callback.onError(ApiError.HTTP_ENGINE_EXCEPTION);
            }
        });
    }

    public void fail(ApiError error) {
        if (!disposed) {
            callback.onError(error);
        }
    }

    /**
     * Stops the call and takes the request out of the requester's queue; no callback follows.
     */
    public void cancel() {
        disposed = true;
        if (running != null) {
            running.dispose();
        }
        requester.cancelRequest(this);
    }

    public boolean isDisposed() {
        return disposed;
    }
}
