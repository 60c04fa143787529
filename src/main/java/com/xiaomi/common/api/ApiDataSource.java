package com.xiaomi.common.api;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

/**
 * Used by BaseApiCaller; any error from load moves it to LoginRequired.
 */
public interface ApiDataSource<T> {

  /**
   * Load the data to cache
   *
   * @param sid the sid, or the application id if no sid is set
   * @param forceRefresh whether the reload was forced by an expired cache
   * @return refresh Observable
   */
  Observable<T> load(@NonNull String sid, boolean forceRefresh);

}
