package com.xiaomi.common.api;

import androidx.annotation.RestrictTo;

import io.reactivex.z;

import retrofit2.r;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ApiCall<M, S> {

  /**
   * Builds the observable for a single call on the given service.
   */
  z<r<M>> call(S service);

}
