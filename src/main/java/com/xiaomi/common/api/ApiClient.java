/*
 * Base for API clients: a builder collects a context, a staging flag, a logger and two interceptor
 * lists. The client forwards requests and cache, region, staging and refresh commands to a
 * BaseApiCaller held in apiCaller. A subclass must assign that caller before request is used. The
 * other commands do nothing while it is null.
 */
package com.xiaomi.common.api;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public abstract class ApiClient<T, S> implements ApiDataSource<T> {

  public static abstract class Builder {

    protected final Context context;
    protected boolean staging = false;
    protected ApiLogger logger;
    protected List<Interceptor> interceptors = new ArrayList<>();
    protected List<Interceptor> networkInterceptors = new ArrayList<>();

    public Builder(@NonNull Context context) {
      // Keeps the application context rather than the context passed in, as the client constructor
      // does too.
      this.context = context.getApplicationContext();
    }

    public Builder enableStaging() {
      this.staging = true;
      return this;
    }

    public Builder logger(@NonNull ApiLogger logger) {
      this.logger = logger;
      return this;
    }

    /**
     * Add an {@link Interceptor}
     *
     * @param interceptor interceptor to be added
     * @return this instance
     */
    public Builder addInterceptor(@NonNull Interceptor interceptor) {
      this.interceptors.add(interceptor);
      return this;
    }

    /**
     * Add an {@link Interceptor} that is registered after the ones from {@link #addInterceptor(Interceptor)}
     *
     * @param interceptor interceptor to be added
     * @return this instance
     */
    public Builder addNetworkInterceptor(@NonNull Interceptor interceptor) {
      this.networkInterceptors.add(interceptor);
      return this;
    }

    /**
     * Subclasses build the concrete client from the collected settings.
     */
    public abstract ApiClient build();

  }

  protected final Context context;
  protected final ApiLogger logger;

  /**
   * Never assigned in this class; each public method below checks it for null before forwarding.
   */
  protected BaseApiCaller<T, S> apiCaller;

  protected ApiClient(Context context, ApiLogger logger) {
    this.context = context.getApplicationContext();
    // A null logger falls back to ApiLogger.DEFAULT.
    this.logger = logger != null ? logger : ApiLogger.DEFAULT;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final <M> ApiRequest<M> request(ApiCall<M, S> call, ApiRequest.Callback<M> callback) {
    if (apiCaller != null) {
      return apiCaller.request(call, callback);
    } else {
      // Unlike the other commands, which are ignored without a caller, a request made before the
      // caller is set throws.
      throw new IllegalArgumentException("api caller has not initialized");
    }
  }

  /**
   * Clear cached data
   */
  public final void clearCache() {
    if (apiCaller != null) {
      apiCaller.resetCache();
    }
  }

  public final void setRegion(String region) {
    if (apiCaller != null) {
      apiCaller.switchRegion(region);
    }
  }

  public final void setStagingEnabled(boolean stagingEnabled) {
    if (apiCaller != null) {
      apiCaller.setStaging(stagingEnabled);
    }
  }

  /**
   * Force to refresh the data.
   */
  public final void refreshPrimary() {
    if (apiCaller != null) {
      apiCaller.refreshBase();
    }
  }

  /**
   * Force to refresh the data from fallback.
   */
  public final void refreshFallbackData() {
    if (apiCaller != null) {
      apiCaller.refreshFallback();
    }
  }
}
