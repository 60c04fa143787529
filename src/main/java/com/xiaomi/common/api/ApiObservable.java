package com.xiaomi.common.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

/**
 * {@link ApiObservable} is a {@link Observable} backed by an API request.
 * Disposing it cancels the request.
 *
 */
public class ApiObservable<M> extends Observable<M> implements io.reactivex.disposables.Disposable {

  private final ApiRequestFactory<M> factory;

  private volatile ApiRequest<M> request;

  public ApiObservable(@NonNull ApiRequestFactory<M> factory) {
    this.factory = factory;
  }

  @Override
  protected void subscribeActual(final io.reactivex.Observer<? super M> observer) {
    final io.reactivex.Observer<? super M> localObserver = observer;
    // request is set only after create returns; an answer that comes first (from the requester's
    // thread) finds no request and is delivered, and the dispose that follows it (a chained
    // operator's, once the call has ended) has nothing to cancel.
    observer.onSubscribe(this);
    this.request = factory.create(new ApiRequest.Callback<M>() {

      @Override
      public void onSuccess(M data) {
        // Results that arrive after cancellation are dropped.
        if (!isDisposed()) {
          localObserver.onNext(data);
          localObserver.onComplete();
        }
      }

      @Override
      public void onError(ApiError error) {
        if (!isDisposed()) {
          // Errors reach observers wrapped in ApiException, which exposes the ApiError code.
          localObserver.onError(new ApiException(error));
        }
      }
    });
  }

  @Override
  public void dispose() {
    if (request != null) {
      request.cancel();
    }
  }

  @Override
  public boolean isDisposed() {
    return request != null && request.isDisposed();
  }

}
