/*
 * Sends a single key/value record to an HTTP stat endpoint. trackEvent wraps the record with a
 * timestamp and an "app/" type prefix. uploadStats adds the device model and a format version,
 * serialises the body on the caller's thread and posts it as a form field from the application's
 * executor. The outcome is only logged; nothing is returned, retried or kept.
 */
package app.stat;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.io.IOException;

import app.config.server.WebUrlProvider;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotStatUploader {

    private static final String TAG = "MiotStat";

    @SuppressLint("CheckResult")
    public static void trackEvent(String type, String key, String value) {
        try {
            JSONArray rd = new JSONArray();
            JSONObject o = new JSONObject();
            o.put("time", System.currentTimeMillis());
            // The type gets an "app/" prefix; for example, type "sync" is sent as "app/sync".
            o.put("type", "app/" + type);
            o.put("key", key);
            o.put("value", value);
            rd.put(o);

            uploadStats(rd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void uploadStats(@NonNull final JSONArray stats) {
        try {
            JSONObject body = new JSONObject();
            body.put("md", Build.MODEL);
            body.put("ver", 1);
            body.put("rd", stats);
            // Serialised here, so the background task captures a finished string rather than the
            // JSONObject.
            final String bodyStr = body.toString();
            WearableApplication.getInstance().getExecutor().execute(() -> {
                String errorMsg = null;
                OkHttpClient client = new OkHttpClient();
                // The endpoint is WebUrlProvider.getHealthAppUrl() followed by "stat/stat_info",
                // and the JSON goes in a single form field named data.
                Request request = new Request.Builder()
                        .url(WebUrlProvider.getHealthAppUrl() + "stat/stat_info")
                        .post(new FormBody.Builder().add("data", bodyStr).build())
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (null != responseBody) {
                            try {
                                JSONObject responseJsonObject = new JSONObject(responseBody.string());
                                // A missing code counts as 0, so a successful body without a code
                                // field is logged as a success; a non-zero code is logged with its
                                // message, or "unknown" if there is none.
                                int resultCode = responseJsonObject.optInt("code", 0);
                                if (resultCode != 0) {
                                    errorMsg = responseJsonObject.optString("message", "unknown");
                                }
                            } catch (JSONException e) {
                                errorMsg = "parse response body failed";
                            }
                        } else {
                            errorMsg = "response body is null";
                        }
                    } else {
                        errorMsg = "code " + response.code();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMsg = "io exception";
                }
                if (errorMsg == null) {
                    LogUtils2.logInfo(TAG, "track success");
                } else {
                    LogUtils2.logWarning(TAG, "track failed: " + errorMsg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
