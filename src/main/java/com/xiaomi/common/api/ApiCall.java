/*
 * Declares one call that turns a service into an observable HTTP response.
 */
package com.xiaomi.common.api;

import androidx.annotation.RestrictTo;

import io.reactivex.Observable;

import retrofit2.Response;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ApiCall<M, S> {

  Observable<Response<M>> call(S service);

}
