/*
 * Static entry points for the app's network calls. Each call gets a service interface from the
 * shared RetrofitManager for one base URL and returns an RxJava Observable; downloadFile instead
 * streams a response body to a file. Login runs as a chain: loginByAccount gets a service token
 * from the account manager. ServiceTokenFetcher stores it in the shared serviceToken field and
 * asks for a scope code, and ScopeTokenExchanger trades that code for an issued token. Account
 * requests send serviceToken as a cookie through serviceTokenInterceptor, so the field must be set
 * before those calls; refreshToken clears it first.
 */
package app.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.android.utils.DeviceUtils;
import com.xiaomi.miot.core.api.model.NfcModel;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.RxUtils;
import com.xiaomi.wearable.http.resp.AiSuggesstionResp;
import com.xiaomi.wearable.http.resp.UserCredentialsIssuedTokenResp;
import com.xiaomi.wearable.http.resp.appsort.AppSortIconParam;
import com.xiaomi.wearable.http.resp.ble.LocationByNameResp;
import com.xiaomi.wearable.http.resp.ble.Request;
import com.xiaomi.wearable.http.resp.ble.StockHostResp;
import com.xiaomi.wearable.http.resp.ble.StockModel;
import com.xiaomi.wearable.http.resp.ble.StockTokenRes;
import com.xiaomi.wearable.http.resp.ble.WeatherResp;
import com.xiaomi.wearable.http.resp.face.FaceBannerResp;
import com.xiaomi.wearable.http.resp.face.FaceDetailResp;
import com.xiaomi.wearable.http.resp.face.FaceIconResp;
import com.xiaomi.wearable.http.resp.face.FaceIconZipRes;
import com.xiaomi.wearable.http.resp.face.FaceParam;
import com.xiaomi.wearable.http.resp.face.FaceTabListResp;
import com.xiaomi.wearable.http.resp.face.FaceTabResp;
import com.xiaomi.wearable.http.resp.health.HealthBanners;
import com.xiaomi.wearable.http.resp.health.HealthCommonResult;
import com.xiaomi.wearable.http.resp.health.HealthNews;
import com.xiaomi.wearable.http.resp.health.HealthRecommendPlan;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.config.server.WebUrlProvider;
import app.http.api.AccountApi;
import app.http.api.HealthApi;
import app.http.api.MiscApi;
import app.http.api.SuggestionApi;
import app.http.api.WatchFaceApi;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.BufferedSource;

/**
 * Http请求工具类
 * 封装http请求相关操作
 *
 */

public class HttpHelper {
    private final static String TAG = "HttpHelper";

    /**
     * Used as the account-manager service id, as the prefix of the cookie name and as the sid
     * field of both account requests in the login chain.
     */
    public static final String OAUTH_SID = "oauth2.0";
    public static final int CODE_TYPE_FIRST = 11111;
    public static final int CODE_TYPE_SECOND = 22222;
    public static final int CODE_TYPE_THIRD = 22223;

    /**
     * Callbacks of downloadFile, all posted to the main thread through mainHandler. onProgress
     * never goes above 99, so completion is signalled only by onComplete.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete();

        void onError(@Nullable String errorInfo);
    }

    /**
     * Shared by every call in this class; each method asks it for the service interface bound to
     * the base URL it needs.
     */
    private static final RetrofitManager apiFactory = RetrofitManager.getInstance();

    private static final Gson gson = new Gson();

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, whichever io
     * thread finishes the download.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static and shared by every caller: ServiceTokenFetcher sets it after login, refreshToken
     * clears it, and serviceTokenInterceptor reads it on each account request.
     */
    public static String serviceToken;

    // 在请求中附带 serviceToken cookie
    private static CookieJar serviceTokenInterceptor = new CookieJar() {
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // With no token, the request goes out with no cookies at all.
            if (TextUtils.isEmpty(serviceToken)) {
                return Collections.emptyList();
            }
            List<Cookie> cookies = new ArrayList<>();
            // A new cookie is built for each request with the request's own host as its domain, so
            // it matches whichever host is called. saveFromResponse is empty, so cookies from
            // responses are not kept.
            cookies.add(
                    new Cookie.Builder()
                            .httpOnly()
                            .domain(url.host())
                            .path("/")
                            .name(OAUTH_SID + "_serviceToken")
                            .value(serviceToken)
                            .build());

            return cookies;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        }
    };

    public static Disposable downloadFileByPath(@NonNull String url, @NonNull String localPath, @NonNull DownloadListener listener) {
        // Wraps the path in a File; the listener is required here, while downloadFile also accepts
        // null.
        return downloadFile(url, new File(localPath), listener);
    }

    public static Disposable downloadFile(@NonNull final String url, @NonNull final File file, @Nullable final DownloadListener listener) {
        // The request runs on an io thread. On a successful response with a body, the target file
        // is cleared or its parent directories are created, and then the body is streamed to the
        // file. Each outcome is reported through onComplete or onError, with onProgress calls
        // while reading.
        return apiFactory.createService(WatchFaceApi.class, WebUrlProvider.getWatchBaseUrl())
                .downloadUrl(url)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        // An existing file has to be deleted before writing; if deletion fails,
                        // the download stops with an error and nothing is written.
                        if (file.exists()) {
                            if (!file.delete()) {
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onError("downloadFile: file delete error");
                                    }
                                });
                                return;
                            }
                        } else {
                            File parentFile = file.getParentFile();
                            // Missing parent directories are created; mkdirs returning false ends
                            // the download with an error.
                            if (!parentFile.exists() && !parentFile.mkdirs()) {
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onError("downloadFile: file new error");
                                    }
                                });
                                return;
                            }
                        }

                        ResponseBody body = response.body();
                        long contentLength = body.contentLength();
                        // try-with-resources closes both the body source and the file sink, even
                        // when a read or write throws.
                        try (BufferedSource source = body.source();
                             BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            // Reading straight into the sink's own buffer avoids an extra copy;
                            // emitCompleteSegments then moves the full segments on to the file.
                            Buffer sinkBuffer = sink.buffer();
                            long totalBytesRead = 0;
                            int bufferSize = 16 * 1024;
                            // Each read takes up to 16 KiB; read returns -1 at the end of the
                            // body, which ends the loop.
                            for (long bytesRead; (bytesRead = source.read(sinkBuffer, bufferSize)) != -1; ) {
                                sink.emitCompleteSegments();
                                totalBytesRead += bytesRead;
                                // Progress is the percentage of contentLength read so far, capped
                                // at 99. Example: 8 MB read of a 10 MB body gives 80, and the last
                                // chunk gives 99 rather than 100.
                                int progress = (int) Math.min(99.0F, totalBytesRead * 100.0F / contentLength);
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onProgress(progress);
                                    }
                                });
                                // Flushing after every chunk writes it to the file before the next
                                // read.
                                sink.flush();
                            }
                            sinkBuffer.close();
                            mainHandler.post(() -> {
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            });
                        } catch (final Exception e) {
                            // Any read, write or close failure is reported with the exception's
                            // message.
                            mainHandler.post(() -> {
                                if (listener != null) {
                                    listener.onError(e.getMessage());
                                }
                            });
                        }
                    } else {
                        mainHandler.post(() -> {
                            if (listener != null) {
                                listener.onError("downloadFile: resp error");
                            }
                        });
                    }
                }, throwable -> {
                    // Failures of the request itself, such as a network error before any response,
                    // arrive here, are logged and are passed to the listener.
                    mainHandler.post(() -> {
                        LogUtils2.logDebug(TAG, "downloadFile error : " + throwable.getMessage());
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    });
                });

    }


    /**
     * Nothing runs until the Observable is subscribed. The service token is then passed through
     * ServiceTokenFetcher and ScopeTokenExchanger, which turn it into an issued token.
     */
    public static Observable<UserCredentialsIssuedTokenResp> loginByAccount(long siteId, String siteSecurity, long userId, String deviceId, boolean useMiot) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                WearableApplication appContext = WearableApplication.getInstance();
                MiAccountManager accountManager = MiAccountManager.get(appContext);
                // get() blocks the subscribing thread until the account manager returns a result
                // for OAUTH_SID.
                ServiceTokenResult token = accountManager.getServiceToken(appContext, OAUTH_SID).get();

                // A null result or any error code other than ERROR_NONE ends the stream through
                // onError, with no token emitted.
                if (token != null && token.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
                    e.onNext(token.serviceToken);
                    e.onComplete();
                } else {
                    e.onError(null);
                }
            }
        })
                .compose(RxUtils.mainScheduleTransformer())
                .flatMap(new ServiceTokenFetcher(deviceId, useMiot, siteId, siteSecurity, userId));
    }

    public static Observable<UserCredentialsIssuedTokenResp> refreshToken(long siteId, String siteSecurity, String redirectUri, String refreshToken) {
        // Cleared first, so the refresh request goes out without the serviceToken cookie.
        serviceToken = null;
        Map<String, Object> map = new HashMap<>();
        // siteId is sent as client_id and siteSecurity as client_secret, with grant_type
        // refresh_token and the given refresh token.
        map.put("pt", "1");
        map.put("client_id", siteId);
        map.put("redirect_uri", redirectUri);
        map.put("client_secret", siteSecurity);
        map.put("grant_type", "refresh_token");
        map.put("refresh_token", refreshToken);
        return accountService()
                // 返回 刷新 后的 认证
                .refreshToken(map)
                .compose(RxUtils.mainScheduleTransformer());
    }


    public static Observable<AiSuggesstionResp> queryAiSuggestion(Engine engine, String suggestion) {
        // Builds the user-agent string from the device model, the device name and the SDK level,
        // which is passed to suggestWakeup along with the suggestion text.
        StringBuilder builder = new StringBuilder();
        builder.append(android.os.Build.MODEL);
        builder.append(";MIAI/1.1.44 Build/10144 Device/");
        builder.append(android.os.Build.DEVICE);
        builder.append(" SDK/");
        builder.append(Build.VERSION.SDK_INT);
        String mUA = builder.toString();

        Map<String, Object> body = new HashMap<>();
        // A new random UUID is used as trace_id on each call.
        body.put("trace_id", UUID.randomUUID());
        Map<Object, Object> deviceMap = new HashMap<>();
        String deviceDid = DeviceUtils.getDeviceId(WearableApplication.getInstance());
        deviceMap.put("device_id", deviceDid);
        Gson gson2 = new Gson();
        // The device id is wrapped in a map and serialized, so device goes into the body as a JSON
        // string rather than a nested object.
        String deviceJson = gson2.toJson(deviceMap);

        body.put("device", deviceJson);
        body.put("app_name", "com.example.app");
        body.put("app_version", 10144);
        body.put("request_origin", "negative_screen&&xiaoai_icon");
        body.put("today_impressions", "");
        return suggestionService(engine).suggestWakeup(mUA, suggestion, body).compose(RxUtils.mainScheduleTransformer());
    }

    public static Observable<FaceIconResp> getAppSortIcons(AppSortIconParam param) {
        // This wrapper and the ones below only choose the service interface and base URL and pass
        // their arguments through; typed parameters become JSON bodies through toJsonBody.
        return apiFactory.createService(WatchFaceApi.class, WebUrlProvider.getAppStoreUrl()).getAppIcons(toJsonBody(param));
    }

    public static Observable<FaceIconResp> getFaceIcons(FaceParam param) {
        return apiFactory.createService(WatchFaceApi.class, WebUrlProvider.getAppStoreUrl()).getWatchFaceIcons(toJsonBody(param));
    }

    public static Observable<LocationByNameResp> getLocationByName(String cityName) {
        return apiFactory.createService(MiscApi.class, WebUrlProvider.getHealthAppUrl()).getCityLocation(cityName);
    }

    public static Observable<FaceIconZipRes> getFaceIconZip(String region, int type) {
        return apiFactory.createService(WatchFaceApi.class, WebUrlProvider.getAppStoreUrl()).getFunctionIcons(region, type);
    }

    public static Observable<FaceTabResp> getFaceTabs(String region, int models, int size, String deviceId) {
        return apiFactory.createService(WatchFaceApi.class, WebUrlProvider.getAppStoreUrl()).getTabs(region, models, size, deviceId);
    }

    public static Observable<FaceDetailResp> getFaceDetail(String deviceSource, String orderSource) {
        return apiFactory.createService(WatchFaceApi.class, WebUrlProvider.getAppStoreUrl()).getFaceDetail(deviceSource, orderSource);
    }

    public static Observable<FaceTabListResp> getFaceTabList(String id, String region, int models, int size, String deviceId) {
        return apiFactory.createService(WatchFaceApi.class, WebUrlProvider.getAppStoreUrl()).getFacesByTab(id, region, models, size, deviceId);
    }

    public static Observable<StockModel.StockInfo> getStockDetail(String deviceSource, String authToken, Request.GetStockDetail param) {
        // deviceSource and authToken are forwarded unchanged, and the request object is sent as a
        // JSON body.
        return apiFactory.createService(MiscApi.class, WebUrlProvider.getAnalyticsUrl()).getStockInfo(deviceSource, authToken, toJsonBody(param));
    }

    public static Observable<StockTokenRes> getStockToken(String deviceSource, HashMap<String, String> headers) {
        // The stock calls pass the caller's header map through unchanged.
        return apiFactory.createService(MiscApi.class, WebUrlProvider.getAnalyticsUrl()).getStockToken(deviceSource, headers);
    }

    public static Observable<StockModel.StockSuggestResult> getStockSuggestions(String deviceSource, HashMap<String, String> headers, String query) {
        return apiFactory.createService(MiscApi.class, WebUrlProvider.getAnalyticsUrl()).getStockSuggestions(deviceSource, headers, query);
    }

    public static Observable<StockHostResp> getStockHost(HashMap<String, String> headers) {
        return apiFactory.createService(MiscApi.class, WebUrlProvider.getAnalyticsUrl()).getStockHosts(headers);
    }

    private static SuggestionApi suggestionService(Engine engine) {
        // Creates the suggestion service for the given engine against a fixed host.
        return apiFactory.buildRetrofitForEngine("http://hints.example/", engine).create(SuggestionApi.class);
    }

    private static <T> RequestBody toJsonBody(T tArg) {
        // Serializes the argument with the shared Gson instance and logs the full JSON at info
        // level before wrapping it as application/json.
        String jsonReqBody = HttpHelper.gson.toJson(tArg);
        LogUtils2.logInfo(TAG, "jsonReqBody = " + jsonReqBody);
        return RequestBody.create(MediaType.parse("application/json"), jsonReqBody);
    }

    public static Observable<FaceBannerResp> getFaceBanners(String deviceSource) {
        return apiFactory.createService(WatchFaceApi.class, WebUrlProvider.getAppStoreUrl()).getPicTabs(deviceSource);
    }

    public static Observable<WeatherResp> getWeather(String cityCode, String lang) {
        return apiFactory.createService(MiscApi.class, WebUrlProvider.getHealthAppUrl()).getWeather(cityCode, lang);
    }

    static AccountApi accountService() {
        // Package-private, and used by refreshToken, ServiceTokenFetcher and ScopeTokenExchanger.
        // The service uses serviceTokenInterceptor as its cookie jar, so each account request
        // carries whatever serviceToken holds when it is sent.
        return apiFactory.createServiceWithInterceptor(AccountApi.class, "https://login.example/", serviceTokenInterceptor);
    }

    public static Observable<NfcModel.DoorLockResponse> getDoorLockStatus() {
        return apiFactory.createService(MiscApi.class, WebUrlProvider.getHealthAppUrl()).getNfcDoorLocks();
    }

    //  HealthApi


    public static Observable<HealthCommonResult<HealthRecommendPlan>> getHealthPlan(String did) {
        // The health calls all use HealthApi on the watch base URL; did is forwarded for the
        // recommended plan.
        return apiFactory.createService(HealthApi.class, WebUrlProvider.getWatchBaseUrl()).getRecommendPlan(did);
    }

    public static Observable<HealthCommonResult<HealthBanners>> getHealthBanners() {
        // getHealthBanners reads banner group 2, while getHealthBannerList reads group 1.
        return apiFactory.createService(HealthApi.class, WebUrlProvider.getWatchBaseUrl()).getBannersGroup2();
    }

    public static Observable<HealthCommonResult<HealthBanners>> getHealthBannerList() {
        return apiFactory.createService(HealthApi.class, WebUrlProvider.getWatchBaseUrl()).getBannersGroup1();
    }

    public static Observable<HealthCommonResult<HealthNews>> getHealthNews() {
        return apiFactory.createService(HealthApi.class, WebUrlProvider.getWatchBaseUrl()).getRecommendArticles();
    }
}
