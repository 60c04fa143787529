package com.xiaomi.common.api;

import androidx.annotation.RestrictTo;

import java.util.Date;

/**
 * An API requester, used to sending requests.
 *
 * @param <S> service type
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ApiRequester<S> {

  /**
   * Receives the server time of the endpoint currently configured.
   *
   * @param serverTime response date
   */
  void onServerTime(Date serverTime);

  <M> ApiRequest<M> request(ApiCall<M, S> call, ApiRequest.Callback<M> callback);

  /**
   * Succeeds the request now, queues it behind a load, or fails it, depending on cache state.
   */
  void submitRequest(ApiRequest request);

  /**
   * Only dequeues; the request gets no callback.
   */
  void cancelRequest(ApiRequest request);

}
