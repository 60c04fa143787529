/*
 * Creates an ApiRequest that reports its outcome to the given callback.
 */
package com.xiaomi.common.api;

public interface ApiRequestFactory<M> {

  ApiRequest<M> create(ApiRequest.Callback<M> callback);

}
