/*
 * Runs API calls for one app id or sid, holding each call back until data from an ApiDataSource is
 * cached. A request is set up on a dedicated handler thread. If data is cached it succeeds at
 * once; otherwise it waits in pendingRequests while refresh loads data on the io scheduler. That
 * load then returns to the handler thread to succeed or fail every waiting request. submitRequest
 * applies the same gate, with a 20-second age limit on the last forced reload. Region, staging and
 * refresh commands rebuild the Retrofit service, then either clear the cache or fail the pending
 * requests.
 */
package com.xiaomi.common.api;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.common.api.http.UserAgentInterceptor;

import app.config.server.WebUrlProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base {@link ApiRequester} implementation that keeps a data cache loaded through an {@link ApiDataSource}.
 *
 */
public class BaseApiCaller<T, S> implements CookieJar, ApiRequester<S> {

  /**
   * request starts a load in any state but Refreshing, and submitRequest fails requests outright
   * in LoginRequired.
   */
  private enum State {
    /** Initialization state, data may not be loaded */
    Initialized,
    /** Data is available */
    Valid,
    /** Data is reloading */
    Refreshing,
    /** Loading the data failed */
    LoginRequired
  }

  /**
   * Starts at Initialized with timestamp 0, so the first submitRequest always sees an expired
   * cache and forces a reload.
   */
  private static class CacheState {

    private State state;

    /** Time of the last forced reload, or 0 */
    private long timestamp;

    CacheState() {
      this.state = State.Initialized;
      this.timestamp = 0L;
    }

  }

  private static class DispatcherThread extends HandlerThread {

    DispatcherThread(String appId) {
      // The thread name carries the resolved sid, and the second argument is the Android thread
      // priority passed to HandlerThread.
      super("dispatcher-" + appId, 10);
    }

  }

  protected final String baseUrl;
  private final String appId;
  private final String sid;
  private final Object dataLock = new Object();
  private final Object pendingLock = new Object();
  private final ApiDataSource<T> dataSource;
  private final Context context;
  private final Scheduler scheduler;
  /**
   * Despite its name this is the OkHttpClient, shared by every Retrofit instance that
   * createService builds.
   */
  private final OkHttpClient retrofit;
  protected final ApiLogger logger;
  /**
   * Guarded by pendingLock; requests wait here until a load ends or the cache is reset.
   */
  private List<ApiRequest> pendingRequests = new ArrayList<>();
  private S service;
  /**
   * Assigned under dataLock, and both places that assign it run on the dispatcher scheduler.
   */
  private T cachedData;
  private CacheState cacheState;
  /**
   * The load currently running, if any; resetCache disposes it so a late result cannot refill the
   * cleared cache.
   */
  private Disposable disposable;
  protected boolean staging;

  public BaseApiCaller(
          @NonNull Context context,
          @Nullable String appId,
          @Nullable String sid,
          @NonNull String baseUrl,
          boolean staging,
          @NonNull List<Interceptor> interceptors,
          @NonNull List<Interceptor> networkInterceptors,
          @NonNull ApiLogger logger,
          @NonNull ApiDataSource<T> dataSource) {
    // TextUtils.isEmpty is true for null and for empty strings, so at least one of them must be
    // non-empty: resolveSid needs one to name the thread and key the load.
    if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(sid)) {
      throw new IllegalArgumentException("appId and sid must not both be null");
    }
    this.context = context;
    this.appId = appId;
    this.sid = sid;
    this.baseUrl = baseUrl;
    this.staging = staging;
    this.logger = logger;

    // Initialize request thread
    HandlerThread thread = new DispatcherThread(resolveSid());
    thread.start();
    // Request setup, Retrofit calls and load results are all handled on this thread's looper.
    this.scheduler = AndroidSchedulers.from(thread.getLooper());

    // Initialize OkHttp interceptors
    final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .addInterceptor(new UserAgentInterceptor())
            .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
              @Override
              public void log(@NonNull String message) {
                BaseApiCaller.this.logger.debug(message);
              }
            }).setLevel(HttpLoggingInterceptor.Level.BODY));

    // The hook may edit the list before it is added. These interceptors run after the user-agent
    // and logging ones, in list order, and the network interceptors are registered after them.
    onPrepareInterceptors(appId, interceptors);
    for (Interceptor interceptor : interceptors) {
      clientBuilder.addInterceptor(interceptor);
    }
    onConfigureInterceptors(appId, networkInterceptors);
    for (Interceptor interceptor : networkInterceptors) {
      clientBuilder.addNetworkInterceptor(interceptor);
    }
    // This object also serves as the CookieJar; the cookie overrides below return no values and store
    // nothing.
    clientBuilder.cookieJar(BaseApiCaller.this);
    this.retrofit = clientBuilder.build();
    // baseUrl and staging must already be assigned here, because buildEndpoint reads baseUrl.
    final String endpoint = buildEndpoint(staging);
    service = createService(endpoint);

    // Initialize data cache
    this.dataSource = dataSource;
    // The hook runs during construction, before subclass field initializers. Data it returns sets
    // the state to Valid with timestamp 0, so the first submitRequest still forces a reload.
    this.cachedData = loadCachedData(context);
    this.cacheState = new CacheState();
    if (this.cachedData != null) {
      setState(State.Valid);
    }
  }

  private void setState(State state) {
    cacheState.state = state;
  }

  private void setStateWithTime(State state, long time) {
    cacheState.state = state;
    cacheState.timestamp = time;
  }

  /**
   * With reset, the cache and the pending list are cleared without notifying anyone; without it,
   * each pending request fails with CANCELED.
   */
  private void reconfigure(String baseUrl, boolean reset) {
    service = createService(baseUrl);
    if (reset) {
      resetCache();
    } else {
      failAllPending();
    }
  }

  /**
   * Retrofit tries converters in the order added, so scalars handle String bodies before Gson sees
   * them.
   */
  private S createService(String baseUrl) {
    Retrofit retrofit = new Retrofit.Builder()
            .client(this.retrofit)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(WebUrlProvider.onServer(baseUrl))
            .build();
    // The service interface is the second type argument of the subclass
    ParameterizedType paramType = (ParameterizedType) getClass().getGenericSuperclass();
    // The runtime class must directly extend BaseApiCaller with concrete type arguments, for
    // example BaseApiCaller<Data, FooService>; otherwise the cast to ParameterizedType fails.
    return (S) retrofit.create((Class) paramType.getActualTypeArguments()[1]);
  }

  /**
   * The reset flag is passed to the data source as forceRefresh and decides whether a timestamp is
   * recorded.
   */
  private void refresh(boolean reset) {
    setState(State.Refreshing);
    disposable = this.dataSource.load(resolveSid(), reset)
            .subscribeOn(Schedulers.io())
            .observeOn(scheduler)
            .subscribe(new Consumer<T>() {
              @Override
              public void accept(T t) throws Exception {
                synchronized (dataLock) {
                  cachedData = t;
                }
                // The hook runs before the state turns Valid and before waiting requests succeed.
                onDataLoaded(context, t);
                // Record the load time only for forced reloads
                setStateWithTime(State.Valid, reset ? System.currentTimeMillis() : 0);
                succeedAllPending();
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // Any load error lands here; a later request with no cached data tries another
                // non-forced load.
                setState(State.LoginRequired);
                failAllPending();
              }
            });
  }

  /**
   * Requests already disposed are skipped, so a cancelled caller gets no callback.
   */
  private void failPendingRequest(ApiRequest request) {
    if (!request.isDisposed()) {
      request.fail(ApiError.CANCELED);
    }
  }

  private void succeedPendingRequest(ApiRequest request) {
    if (!request.isDisposed()) {
      request.succeed();
    }
  }

  /**
   * Each request is removed before it is notified (its failed observer cancels it, which removes it
   * from this list too), so the list ends up empty.
   */
  private void failAllPending() {
    synchronized (pendingLock) {
      Iterator<ApiRequest> it = pendingRequests.iterator();
      while (it.hasNext()) {
        ApiRequest request = it.next();
        it.remove();
        failPendingRequest(request);
      }
    }
  }

  /**
   * Each request is notified first and only then removed, the reverse of failAllPending.
   */
  private void succeedAllPending() {
    synchronized (pendingLock) {
      Iterator<ApiRequest> it = pendingRequests.iterator();
      while (it.hasNext()) {
        succeedPendingRequest(it.next());
        it.remove();
      }
    }
  }

  private String resolveSid() {
    String environmentSid = getEnvSid();
    // For example, sid "abc" with staging on resolves to "abc-staging", and an empty sid falls
    // back to appId.
    return TextUtils.isEmpty(environmentSid) ? this.appId : environmentSid;
  }

  private void resetState() {
    cacheState.state = State.Initialized;
    cacheState.timestamp = 0;
  }

  @NonNull
  @Override
  public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
    return Collections.emptyList();
  }

  @Override
  public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
  }

  @Override
  public void onServerTime(Date serverTime) {
    // For example, a server time of 10:00:05 against a device time of 10:00:00 gives +5000 ms.
    final long clockSkew = serverTime.getTime() - System.currentTimeMillis();
    onClockSkew(clockSkew);
  }

  @Override
  public <M> ApiRequest<M> request(final ApiCall<M, S> call, ApiRequest.Callback<M> callback) {
    // The request is returned at once, and its call is attached later on the dispatcher thread.
    final ApiRequest<M> request = new ApiRequest<>(this, callback);
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // A request cancelled before this runs is skipped, but the emitter still completes.
        if (!request.isDisposed()) {
          request.setDisposable(
                  call.call(service)
                          .subscribeOn(scheduler)
                          .observeOn(scheduler));
          // Both writers of cachedData also run on this scheduler, so this read sees their latest
          // value.
          if (cachedData != null) {
            // Record is already cached, no waiting
            request.succeed();
          } else {
            synchronized (pendingLock) {
              pendingRequests.add(request);
            }
            // This prevents a second load while one is running; from Initialized, Valid or
            // LoginRequired it starts a non-forced load.
            if (cacheState.state != State.Refreshing) {
              refresh(false);
            }
          }
        }
        // The emitted value is unused; the empty subscribe only triggers the work above.
        emitter.onNext(new Object());
        emitter.onComplete();
      }
    }).subscribeOn(scheduler).subscribe();
    return request;
  }

  @Override
  public void submitRequest(final ApiRequest request) {
    // toSeconds truncates the age: 20.9 s counts as 20 and succeeds, while 21 s forces a reload. A
    // timestamp of 0 always counts as expired.
    if (cacheState.state == State.Initialized || cacheState.state == State.Valid) {
      long diffInMillis = Math.abs(System.currentTimeMillis() - cacheState.timestamp);
      if (TimeUnit.MILLISECONDS.toSeconds(diffInMillis) > 20L) {
        // Record is already cached, but expired
        synchronized (pendingLock) {
          pendingRequests.add(request);
        }
        refresh(true);
      } else {
        succeedPendingRequest(request);
      }
    } else if (cacheState.state == State.Refreshing) {
      synchronized (pendingLock) {
        pendingRequests.add(request);
      }
    } else {
      // Only LoginRequired reaches here, and the request fails with CANCELED.
      failPendingRequest(request);
    }
  }

  @Override
  public void cancelRequest(ApiRequest request) {
    synchronized (pendingLock) {
      // Removal uses equals, and a request not in the list is ignored.
      pendingRequests.remove(request);
    }
  }

  /**
   * Call back that the clock of remote server differs from the device clock
   * @param diff the difference in millisecond: remote - local
   */
  protected void onClockSkew(long diff) {
  }

  protected void onPrepareInterceptors(@Nullable String appId, @NonNull List<Interceptor> interceptors) {
  }

  protected void onConfigureInterceptors(@Nullable String appId, @NonNull List<Interceptor> interceptors) {
  }

  protected void onDataLoaded(@NonNull Context context, @NonNull T data) {
  }

  protected void onDataCleared(@NonNull Context context) {
  }

  @Nullable
  protected T loadCachedData(@NonNull Context context) {
    return null;
  }

  protected String buildEndpoint(boolean staging) {
    String protocol;
    String endpoint;
    if (staging) {
      int pos = this.baseUrl.indexOf("://");
      protocol = this.baseUrl.substring(0, pos + 3);
      endpoint = this.baseUrl.substring(pos + 3);
      endpoint = protocol + "staging-" + endpoint;
    } else {
      endpoint = this.baseUrl;
    }
    return endpoint;
  }

  protected String buildRegionUrl(String region) {
    String newUrl;
    if ("cn".equals(region)) {
      newUrl = this.baseUrl;
    } else {
      int pos = this.baseUrl.indexOf("://");
      String protocol = this.baseUrl.substring(0, pos + 3);
      String endpoint = this.baseUrl.substring(pos + 3);
      newUrl = protocol + region + "." + endpoint;
    }
    return newUrl;
  }

  protected String getBaseUrl() {
    return baseUrl;
  }

  protected String getSecondaryUrl() {
    return baseUrl;
  }

  protected String getTertiaryUrl() {
    return baseUrl;
  }

  /**
   * The staging suffix makes resolveSid, and so the loaded data, differ between environments.
   */
  protected String getEnvSid() {
    if (TextUtils.isEmpty(this.sid)) {
      return null;
    }
    return this.staging ? this.sid + "-staging" : this.sid;
  }

  @Nullable
  protected T getCachedData() {
    synchronized (dataLock) {
      return cachedData;
    }
  }

  /**
   * The region URL is built from baseUrl without any staging prefix. The cache is cleared only if
   * staging was on; otherwise pending requests fail. Staging is off afterwards either way.
   */
  void switchRegion(String region) {
    reconfigure(buildRegionUrl(region), staging);
    staging = false;
  }

  /**
   * Nothing happens when the flag is unchanged. Otherwise the cache is always cleared, and staging
   * is updated after the service is rebuilt.
   */
  void setStaging(boolean newStaging) {
    if (staging != newStaging) {
      String newUrl = buildEndpoint(newStaging);
      reconfigure(newUrl, true);
      staging = newStaging;
    }
  }

  /**
   * Clearing runs on the dispatcher thread after any work already queued there. Pending requests
   * are dropped without a callback, and the state returns to Initialized even if a load was
   * running.
   */
  void resetCache() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
      disposable = null;
    }
    Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        synchronized (dataLock) {
          cachedData = null;
        }
        synchronized (pendingLock) {
          pendingRequests.clear();
        }
        onDataCleared(context);
        resetState();
        emitter.onNext(true);
        emitter.onComplete();
      }
    }).subscribeOn(scheduler).subscribe();
  }

  /**
   * This uses getSecondaryUrl, not getBaseUrl, and then clears the cache.
   */
  void refreshBase() {
    String primaryUrl = getSecondaryUrl();
    reconfigure(primaryUrl, true);
  }

  /**
   * This uses getTertiaryUrl and, like refreshBase, clears the cache.
   */
  void refreshFallback() {
    String fallbackUrl = getTertiaryUrl();
    reconfigure(fallbackUrl, true);
  }

}
