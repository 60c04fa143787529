/*
 * Lazily created singleton that wraps one OkHttp GET in an Observable. The request runs on the io
 * scheduler when subscribed, and the body is parsed by Gson into AppUpdateInfo. The result or the
 * error is delivered on the main thread. One client and one Gson instance are shared by every
 * check.
 */
package com.xiaomi.wearable.common.update;

import com.google.gson.Gson;

import app.config.server.WebUrlProvider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the update server of the download host whether a newer version than the installed one
 * exists: GET {download base}check_update?version=NAME&code=CODE, answered with the JSON of an
 * AppUpdateInfo. An answer that is not newer than the installed code gives an empty (not valid)
 * info.
 */
public class UpdateChecker {
    private static volatile UpdateChecker instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static UpdateChecker getInstance() {
        // Double-checked locking. Because instance is volatile, other threads never see a partly
        // built object.
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * With spoof the installed version counts as code 0, so the server's latest version is
     * always offered (used to test the update flow).
     */
    public Observable<AppUpdateInfo> checkUpdate(String version, long code, boolean spoof) {
        // Computed once, before the callable, so the same value is sent to the server and used in
        // the comparison below.
        long installedCode = spoof ? 0 : code;
        // fromCallable is lazy: nothing is requested until subscription, and each subscription
        // sends a new request.
        return Observable.fromCallable(() -> {
            HttpUrl url = HttpUrl.get(WebUrlProvider.getDownloadUrl() + "check_update").newBuilder()
                    .addQueryParameter("version", version)
                    .addQueryParameter("code", String.valueOf(installedCode))
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // Thrown inside the callable, so subscribers receive it through onError rather
                    // than as a crash; a 404 reports "HTTP 404".
                    throw new java.io.IOException("update check failed: HTTP " + response.code());
                }
                AppUpdateInfo info = gson.fromJson(response.body().string(), AppUpdateInfo.class);
                // Only a strictly higher code counts. With installed code 120, a server answer of
                // 120 gives the empty info and 121 gives the parsed one; with spoof the comparison
                // is against 0.
                return info != null && info.versionCode > installedCode ? info : new AppUpdateInfo();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
