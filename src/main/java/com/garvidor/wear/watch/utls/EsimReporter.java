/*
 * Sends an eSIM download result to a reporting endpoint as an asynchronous form POST.
 * reportDownloadResult gathers the package name, app version, device model and encoded EID into a
 * parameter map and hands it to postForm. postForm builds the form body, logs the parameters only
 * in debuggable builds, and enqueues the call on a lazily created shared client. The caller's
 * Callback receives the outcome on OkHttp's worker thread.
 */
package com.garvidor.wear.watch.utls;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.garvidor.wear.watch.AppApplication;
import com.garvidor.wear.watch.codec.EidCodec;
import com.garvidor.wear.watch.esim.CodeActivator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class EsimReporter {
    private static String logTag = "esim-NetRequest";
    /**
     * Evaluated once at class initialization; if the application context is not set by then,
     * isDebuggable returns false and the production host stays chosen for the life of the process.
     */
    private static final String NETROAM_HOST = DebugLog.isDebuggable() ? "https://api-test.example" : "https://api.example";

    private static final String BASE_URL = NETROAM_HOST;

    private static final String REPORT_URL = BASE_URL + "/esim/reportDownloadResult";
    private static OkHttpClient client = null;

    /**
     * The second null check inside the lock keeps concurrent first callers from each building a
     * client.
     */
    private static OkHttpClient getClient() {
        if (client == null) {
            synchronized (EsimReporter.class) {
                if (client == null) {
                    client = new OkHttpClient();
                    // The timeouts go to a new builder only; the client keeps its defaults.
                    client.newBuilder().connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS);
                }
            }
        }
        return client;
    }

    public static void reportDownloadResult(long activeTime, int result, String eid, int entry,int operator, Callback cb) {
        // With no EID nothing is sent and cb is never invoked, so a caller cannot count on one
        // callback per call.
        if (TextUtils.isEmpty(eid)) {
            Log.d(logTag, "eid is empty , return ");
            return;
        }

        String packageName = AppApplication.getContext().getPackageName();
        PackageManager manager = AppApplication.getContext().getPackageManager();
        // Stays empty if the package lookup fails, and the report is still sent with an empty
        // appVersion.
        String versionName = "";
        try {
            PackageInfo packageinfo = manager.getPackageInfo(packageName, 0);
            versionName = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("activeTime", String.valueOf(activeTime));
        params.put("model", CodeActivator.model);
        params.put("sdkVersion", "1.0");
        params.put("appName", packageName);
        params.put("appVersion", versionName);
        params.put("result", String.valueOf(result));
        // The EID goes out in its encoded form, not as passed in.
        params.put("eid", EidCodec.encode(eid));
        params.put("entry", String.valueOf(entry));
        params.put("operator", String.valueOf(operator));
        postForm(REPORT_URL, params, cb);
    }

    private static void postForm(String url, Map<String, String> params, Callback cb) {
        // Null values are sent as empty strings so FormBody never receives a null; with a HashMap,
        // field order in the body follows hash iteration, not insertion order.
        if (params == null) {
            params = new HashMap<>();
        }
        StringBuilder sb = new StringBuilder();
        // sb only feeds the debug log line, shaped like "url,activeTime=123,result=0,...".
        sb.append(url + ",");
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue() == null ? "" : entry.getValue();
            bodyBuilder.add(k, v);
            sb.append(k + "=" + v + ",");
        }
        DebugLog.log(logTag, "post params : " + sb.toString());

        FormBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // enqueue returns at once; cb later receives onFailure or onResponse on a background
        // thread.
        getClient().newCall(request).enqueue(cb);
    }
}
