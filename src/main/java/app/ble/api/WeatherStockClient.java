/*
 * Fetches weather, GNSS assistance files and stock data over HTTP and hands each result to a
 * WeatherManager.ApiResponse callback. Stock calls run in a fixed order: fetchStockHost, then
 * fetchStockToken, then the data request. The host and the guest token are each kept in a field
 * and mirrored as JSON in BlePrefs, so they survive restarts. Every subscription goes into one
 * CompositeDisposable, and dispose() cancels any still running. Weather by key also saves a
 * pending device setting and posts an event, while weather by location keeps its own hour-long
 * location cache.
 */
package app.ble.api;

import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.xiaomi.wearable2.R;
import com.xiaomi.ai.android.utils.DeviceUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.WeatherSetting;
import com.xiaomi.wearable.common.util.JsonUtils;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.home.devices.ble.heart.NormezoWeatherSyncEvent;
import com.xiaomi.wearable.http.resp.ble.LocationKey;
import com.xiaomi.wearable.http.resp.ble.Request;
import com.xiaomi.wearable.http.resp.ble.StockModel;
import com.xiaomi.wearable.http.resp.ble.WeatherResp;
import com.xiaomi.wearable.mine.set.WeatherManager;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.bluetooth.connect.DeviceManager;
import app.config.server.WebUrlProvider;
import app.http.HttpHelper;
import app.http.ResultObserver;


import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WeatherStockClient {
    private static final String TAG = "BleApiManager";
    private static final String AUTH_GUEST_PATH = "/api/v4/auth/guest";
    private static final String SUGGEST_PATH = "/suggest/v4";
    private static final String STOCK_BRIEF_PATH = "/stock_info/brief/all";
    /**
     * Service-specific failure code that isAuthError treats like HTTP 401 and 403.
     */
    private static final int UNAUTHORIZED_CODE = 10503;

    /**
     * In-memory copies of the cached host and token, filled lazily by loadStockHost and
     * loadStockToken and cleared only through clearStockToken for the token.
     */
    private StockModel.StockHost stockHost;
    private StockModel.StockToken stockToken;
    private Gson gson = new Gson();

    /**
     * Holds every request subscription so dispose() can cancel all in-flight work at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Streams the download to "<name>_tmp" first and renames it to "<name>" after the copy loop
     * ends, so a read error thrown mid-copy leaves the previous cache file in place. For example,
     * onlineType "online" writes gnss/ublox/online_tmp and then gnss/ublox/online under the app
     * files dir; the absolute path of the final file is returned.
     */
    private String saveUbloxFile(InputStream inputStream, String onlineType) throws IOException {
        File ubloxDir = new File(WearableApplication.getInstance().getFilesDir(), "gnss/ublox");
        if (!ubloxDir.exists()) {
            ubloxDir.mkdirs();
        }
        File cacheFile = new File(ubloxDir, onlineType);
        File tmpFile = new File(ubloxDir, onlineType + "_tmp");
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        OutputStream fileOutputStream = new FileOutputStream(tmpFile);
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }
            // The old cache file is removed only after the copy loop has finished without
            // throwing.
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            tmpFile.renameTo(cacheFile);
        } finally {
            fileOutputStream.close();
            inputStream.close();
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * Runs a blocking call on the calling thread, which is why fetchUbloxData invokes it inside
     * Observable.create. day is used only for the offline URL. The body is returned open, and
     * saveUbloxFile closes its stream.
     */
    private ResponseBody fetchUbloxResponse(boolean isOnline, int day) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = httpBuilder.build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(WebUrlProvider.onServer(isOnline ? "https://api.gnss-assist.example/ublox/getOnlineData" :
                        "https://api.gnss-assist.example/ublox/getOfflineData?start=0&days=" + day))
                .build();
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
            // A non-2xx status, a missing body or an IOException all give null, which
            // fetchUbloxData turns into an IOException error.
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Memory and prefs are updated together so that loadStockToken finds the same token after a
     * restart.
     */
    private void cacheStockToken(StockModel.StockToken token) {
        stockToken = token;
        BlePrefs.getInstance().setStockToken(gson.toJson(stockToken));
    }

    private void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * True for the service code, HTTP 401 or 403, or the "invalid_token" error text, and any one
     * of these is enough. Callers then drop the cached token and may retry once.
     */
    private boolean isAuthError(int code, String error) {
        return code == UNAUTHORIZED_CODE || 401 == code || 403 == code || "invalid_token".equals(error);
    }

    /**
     * Checks memory first, then prefs. A saved host counts only when hqlist and oauth are both
     * non-empty. Otherwise null is returned and fetchStockHost asks the server.
     */
    private StockModel.StockHost loadStockHost() {
        if (stockHost == null) {
            String cacheStockHost = BlePrefs.getInstance().getStockHost();
            if (!TextUtils.isEmpty(cacheStockHost)) {
                StockModel.StockHost localStockHost = gson.fromJson(cacheStockHost, StockModel.StockHost.class);
                if (!TextUtils.isEmpty(localStockHost.hqlist) && !TextUtils.isEmpty(localStockHost.oauth)) {
                    stockHost = localStockHost;
                }
            }
        }
        return stockHost;
    }

    private void cacheStockHost(StockModel.StockHost host) {
        stockHost = host;
        BlePrefs.getInstance().setStockHost(gson.toJson(stockHost));
    }

    /**
     * Same lazy load as loadStockHost, but the only field that must be non-empty is access_token.
     */
    private StockModel.StockToken loadStockToken() {
        if (stockToken == null) {
            String cacheStockToken = BlePrefs.getInstance().getStockToken();
            if (!TextUtils.isEmpty(cacheStockToken)) {
                StockModel.StockToken token = gson.fromJson(cacheStockToken, StockModel.StockToken.class);
                if (!TextUtils.isEmpty(token.access_token)) {
                    stockToken = token;
                }
            }
        }
        return stockToken;
    }

    /**
     * Emits the cached host without a request when one is loaded. Otherwise it queries the host
     * list and caches the first item before emitting it, so later calls in the same chain skip the
     * request.
     */
    private io.reactivex.Observable<StockModel.StockHost> fetchStockHost() {
        StockModel.StockHost host = loadStockHost();
        if (host == null) {
            return HttpHelper.getStockHost(buildCommonParams())
                    .flatMap(resp -> {
                        // A reply counts as usable only when ret is 0 and the first item has both
                        // hqlist and oauth. Anything else is never cached.
                        if (resp.ret != 0 || resp.items == null || resp.items.isEmpty() ||
                                TextUtils.isEmpty(resp.items.get(0).hqlist) ||
                                TextUtils.isEmpty(resp.items.get(0).oauth)) {
                            return null;
                        }
                        cacheStockHost(resp.items.get(0));
                        return io.reactivex.Observable.just(resp.items.get(0));
                    });
        } else {
            return io.reactivex.Observable.just(host);
        }
    }

    /**
     * Built fresh for each request from the current display size in pixels and the device fields.
     * Width and height are sent as decimal strings.
     */
    private HashMap<String, String> buildCommonParams() {
        DisplayMetrics displayMetrics = WearableApplication.getInstance().getResources().getDisplayMetrics();
        HashMap<String, String> params = new HashMap<>();
        params.put("device", Build.MODEL);
        params.put("deviceId", "miwatch-" + DeviceUtils.getDeviceId(WearableApplication.getInstance()));
        params.put("osVer", Build.VERSION.RELEASE);
        params.put("appVer", "1.1.44");
        params.put("appName", WearableApplication.getInstance().getString(R.string.app_name));
        params.put("platform", "rtos");
        // The language is fixed here, unlike the weather requests, which send the device locale.
        params.put("lang", "en_US");
        params.put("screenW", displayMetrics.widthPixels + "");
        params.put("screenH", displayMetrics.heightPixels + "");
        return params;
    }

    /**
     * A guest token needs the oauth host, so the host is resolved first. The token is cached only
     * when is_succ is true and access_token is non-empty.
     */
    private io.reactivex.Observable<StockModel.StockToken> fetchStockToken() {
        StockModel.StockToken token = loadStockToken();
        if (token == null) {
            return fetchStockHost()
                    .flatMap(host -> HttpHelper.getStockToken(host.getOauthHost() + AUTH_GUEST_PATH, buildCommonParams())
                            .flatMap(res -> {
                                if (res == null || !res.is_succ || TextUtils.isEmpty(res.data.access_token)) {
                                    return null;
                                }
                                cacheStockToken(res.data);
                                return io.reactivex.Observable.just(res.data);
                            })
                    );
        }
        return io.reactivex.Observable.just(token);
    }

    /**
     * The empty string written here fails the isEmpty check in loadStockToken, so the next
     * fetchStockToken asks for a new guest token.
     */
    private void clearStockToken() {
        stockToken = null;
        BlePrefs.getInstance().setStockToken("");
    }

    /**
     * clear() disposes the current subscriptions but leaves the container usable, so requests
     * added later are still tracked.
     */
    public void dispose() {
        disposables.clear();
    }

    /**
     * Asks for the weather by locationKey when one is given, otherwise by the raw coordinates. On
     * success the result is stored as a pending "weatherSetting" for the current device, sync is
     * switched on, and a NormezoWeatherSyncEvent is posted. The callback then gets the weather, or
     * onError on a bad reply or a failed request.
     */
    public void requestWeatherByKey(
            double longitude,
            double latitude,
            LocationKey locationKey,
            WeatherManager.ApiResponse<WeatherResp.Weather> callback) {
        Request.GetWeather req;
        // With a locationKey, the key's own coordinates are sent and the longitude and latitude
        // arguments are ignored for the request.
        if (locationKey != null) {
            req = Request.GetWeather.create(locationKey.locationKey, locationKey.longitude, locationKey.latitude);
        } else {
            req = Request.GetWeather.create(null, longitude, latitude);
        }
        String jsonBody = gson.toJson(req);
        // The language tag is language_country from the default locale, for example "en_US". A
        // locale with no country gives "en_".
        addDisposable(HttpHelper.getWeather(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(), jsonBody)
                .compose(RxClickHelper.applySchedulers())
                .subscribe(resp -> {
                    // A nonzero code, a missing result or an empty pubTime all count as failure.
                    if (resp.code != 0 || resp.result == null || TextUtils.isEmpty(resp.result.pubTime)) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return;
                    }
                    WeatherResp.Weather weather = resp.result;
                    // The saved key always takes the method arguments (latitude first here, the
                    // reverse of GetWeather.create), not the coordinates of the locationKey passed
                    // in.
                    LocationKey key = new LocationKey(latitude, longitude, weather.locationKey, weather.city_name,
                            weather.location_name,
                            System.currentTimeMillis());
                    WeatherSetting setting = new WeatherSetting();
                    key.locationName = weather.location_name;
                    key.cityName = weather.city_name;
                    // The auto-location flag is carried over from the caller's key. It is left at
                    // its default when none was given.
                    if (locationKey != null) {
                        key.isUserAutoLocation = locationKey.isUserAutoLocation;
                    }
                    setting.setSyncOpen(true);
                    setting.setCity(key.name);
                    setting.setLocationKey(JsonUtils.toJson(key));
                    // Saved under the did of whatever device DeviceManager reports as current at
                    // the moment the reply arrives.
                    DeviceSettingManager.getInstance()
                            .saveSettingPending(DeviceManager.getInstance().getCurrentDevice().getDid(),
                                    "weatherSetting", setting);
                    EventBus.getDefault().post(new NormezoWeatherSyncEvent(key));
                    if (callback != null) {
                        callback.onResponse(weather);
                    }
                }, e -> {
                    if (callback != null) {
                        callback.onError();
                    }
                })
        );
    }

    /**
     * Reuses the location key saved in BlePrefs when it is recent and nearby, and otherwise sends
     * the coordinates and saves the key from the reply.
     */
    public void requestWeatherByLocation(
            double longitude,
            double latitude,
            WeatherManager.ApiResponse<WeatherResp.Weather> callback) {
        try {
            boolean isCacheUsable;
            String weatherLocation = BlePrefs.getInstance().getWeatherLocation();
            LocationKey oldLocation = gson.fromJson(weatherLocation, LocationKey.class);
            // The cache is used only when all four checks hold. For example, a key saved at 10:00
            // and requested at 10:40 from an unchanged spot is reused, while at 11:05 the age
            // reaches an hour and the coordinates are sent instead. Math.abs makes a saved time up
            // to an hour in the future pass as well.
            isCacheUsable = oldLocation != null &&
                    !TextUtils.isEmpty(oldLocation.locationKey) &&
                    Math.abs(System.currentTimeMillis() - oldLocation.time) < DateUtils.HOUR_IN_MILLIS &&
                    !WeatherManager.Companion.isLocationChanged(longitude, latitude, oldLocation);
            // When the saved key is used, coordinates of 0 are sent in its place.
            Request.GetWeather req = isCacheUsable
                    ? Request.GetWeather.create(oldLocation.locationKey, 0, 0)
                    : Request.GetWeather.create(null, longitude, latitude);
            String jsonBody = gson.toJson(req);
            // The lambda needs an effectively final copy, because isCacheUsable is assigned after
            // its declaration.
            boolean finalIsCacheUsable = isCacheUsable;
            addDisposable(HttpHelper.getWeather(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(), jsonBody)
                    .compose(RxClickHelper.applySchedulers())
                    .subscribe(resp -> {
                        if (resp.code != 0 || resp.result == null || TextUtils.isEmpty(resp.result.pubTime)) {
                            if (callback != null) {
                                callback.onError();
                            }
                            return;
                        }
                        WeatherResp.Weather weather = resp.result;
                        boolean isCached = finalIsCacheUsable;
                        // The location is written only after a coordinate request. Answers from
                        // the cache never refresh the saved time, so the one-hour limit still
                        // counts from the last coordinate lookup.
                        if (!isCached && !TextUtils.isEmpty(weather.locationKey)) {
                            LocationKey key = new LocationKey(latitude, longitude, weather.locationKey, weather.city_name, weather.location_name,
                                    System.currentTimeMillis());
                            BlePrefs.getInstance().setWeatherLocation(gson.toJson(key));
                        }
                        if (callback != null) {
                            callback.onResponse(weather);
                        }
                    }, e -> {
                        if (callback != null) {
                            callback.onError();
                        }
                    })
            );
        } catch (Exception e) {
            LogUtils2.logDebug(TAG, "performWeatherRequest: " + e.getMessage());
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Downloads the online data, or the offline data for the given number of days, and saves it
     * under gnss/ublox as "online" or "offline". The saved file path goes to callback.onResponse.
     * An IOException thrown by saveUbloxFile inside create is routed to onError as well.
     */
    public void fetchUbloxData(boolean isOnline, int day, WeatherManager.ApiResponse<String> callback) {
        addDisposable(io.reactivex.Observable.create((ObservableOnSubscribe<String>) emitter -> {
            ResponseBody body = fetchUbloxResponse(isOnline, day);
            if (body != null) {
                String path = saveUbloxFile(body.byteStream(), isOnline ? "online" : "offline");
                // Nothing is emitted if the subscriber was disposed while the download ran.
                if (!emitter.isDisposed()) {
                    emitter.onNext(path);
                    emitter.onComplete();
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onError(new IOException("request ublox failed"));
                }
            }
        }).compose(RxClickHelper.applySchedulers())
                .subscribe(file -> {
                    if (callback != null) {
                        callback.onResponse(file);
                    }
                }, e -> {
                    if (callback != null) {
                        callback.onError();
                    }
                }));
    }

    /**
     * Resolves the host and token, then asks for suggestions for the keyword with a Bearer token
     * header. canRetry allows at most one retry, made after an auth failure.
     */
    public void fetchStockSuggest(
            boolean canRetry,
            String keyword,
            WeatherManager.ApiResponse<StockModel.StockSuggestResult> callback) {
        addDisposable(fetchStockHost()
                .flatMap(host -> {
                    // The keyword is appended to the path as passed, with no encoding.
                    String path = host.getHost() + SUGGEST_PATH + "/" + keyword;
                    return fetchStockToken()
                            .flatMap(token -> HttpHelper.getStockSuggestions(path, buildCommonParams(), "Bearer " + token.access_token));
                })
                .compose(RxClickHelper.applySchedulers())
                .subscribeWith(new ResultObserver<StockModel.StockSuggestResult>() {
                    @Override
                    public void onSuccess(StockModel.StockSuggestResult res) {
                        if (callback != null) {
                            callback.onResponse(res);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Example: a first call with canRetry true gets a 401, so the token is
                        // cleared and fetchStockSuggest runs again with false, which fetches a new
                        // guest token. If that call fails too, canRetry is false and onError is
                        // reported.
                        boolean isTokenInvalid = isAuthError(code, msg);
                        if (isTokenInvalid) {
                            clearStockToken();
                        }
                        if (!canRetry || !isTokenInvalid) {
                            if (callback != null) {
                                callback.onError();
                            }
                        } else {
                            fetchStockSuggest(false, keyword, callback);
                        }
                    }
                }));
    }

    /**
     * Same host, token and retry flow as fetchStockSuggest, but it sends the codes as a
     * GetStockDetail body to STOCK_BRIEF_PATH on the host.
     */
    public void fetchStockInfo(
            boolean canRetry,
            List<String> codes,
            WeatherManager.ApiResponse<StockModel.StockInfo> callback) {
        addDisposable(fetchStockHost()
                .flatMap(host -> {
                    String path = host.getHost() + STOCK_BRIEF_PATH;
                    return fetchStockToken()
                            .flatMap(token -> HttpHelper.getStockDetail(
                                    path,
                                    "Bearer " + token.access_token,
                                    Request.GetStockDetail.create(codes)));
                })
                .compose(RxClickHelper.applySchedulers())
                .subscribeWith(new ResultObserver<StockModel.StockInfo>() {
                    @Override
                    public void onSuccess(StockModel.StockInfo stockInfo) {
                        if (callback != null) {
                            callback.onResponse(stockInfo);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // The auth check, token clearing and single retry match fetchStockSuggest.
                        // Any other failure goes straight to onError.
                        boolean isTokenInvalid = isAuthError(code, error);
                        if (isTokenInvalid) {
                            clearStockToken();
                        }
                        if (!canRetry || !isTokenInvalid) {
                            if (callback != null) {
                                callback.onError();
                            }
                        } else {
                            fetchStockInfo(false, codes, callback);
                        }
                    }
                }));
    }
}
