/*
 * One process-wide client turns a BaseRequest into an OkHttp call. execute adds the request's
 * extra parameters and resolves its path against the configured server. It sends the parameters as
 * a form body for POST or as query parameters otherwise, parses a successful body with the
 * request's own parser and stores the Response back into the request. enqueue runs execute on a
 * cached thread pool and hands the result to deliver on the main looper, which calls the listener
 * unless the request was canceled. The server address is read from preferences on every call, so a
 * change applies from the next request.
 */
package com.miui.tsmclient.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.tsmclient.common.net.host.AuthHost;
import com.miui.tsmclient.common.net.request.BaseRequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs TSM requests against the TSM server, whose address is the "server_url" setting of the
 * "tsm_server" preferences (by default AuthHost's server, localhost unless the environment switch
 * set another).
 */
public class HttpClient {
    public static final String PREF_NAME = "tsm_server";
    public static final String PREF_KEY_SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER_URL = "http://localhost:8790/";

    private static volatile HttpClient sInstance;

    private final Context mContext;
    /**
     * One OkHttpClient, one cached pool and one main-thread handler are shared by every request
     * for the life of the singleton; the pool starts a thread per concurrent enqueue and reuses
     * idle ones.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HttpClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HttpClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient(context);
                }
            }
        }
        return sInstance;
    }

    private String serverUrl() {
        // AuthHost's address is used only when the preference holds no server_url.
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(PREF_KEY_SERVER_URL, AuthHost.getServerOnline());
    }

    /** Runs the request on the calling thread; the response is also kept in the request. */
    public <T> Response<T> execute(BaseRequest<T> request) throws IOException {
        // Runs first, on the calling thread, because extra parameters may need I/O and may throw;
        // if it fails, nothing is sent.
        request.addExtraParams();
        // resolve treats the path as a relative reference: with a server URL ending in "/api/",
        // "v1/card" becomes ".../api/v1/card", while a path starting with "/" replaces the
        // server's whole path; HttpUrl.get throws IllegalArgumentException if server_url is not a
        // valid http or https URL.
        HttpUrl url = HttpUrl.get(serverUrl()).resolve(request.getPath());
        // resolve returns null when the result cannot form a valid URL; turning that into an
        // IOException lets enqueue report it as an ordinary failure.
        if (url == null) {
            throw new IOException("bad request path " + request.getPath());
        }
        Request.Builder builder = new Request.Builder();
        // Only METHOD_POST sends a form body; any other method value, not just METHOD_GET, goes
        // out as a GET with the parameters in the query string.
        if (request.getMethod() == BaseRequest.METHOD_POST) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).post(body.build());
        } else {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build()).get();
        }
        // try-with-resources closes the OkHttp response and frees its connection, even when
        // parsing throws.
        try (okhttp3.Response httpResponse = mClient.newCall(builder.build()).execute()) {
            // The body can be read only once, so it is read fully as text here before any parsing.
            String body = httpResponse.body() == null ? null : httpResponse.body().string();
            T result = null;
            // Error statuses and missing bodies are not parsed, so the result stays null and only
            // the HTTP code and message describe the failure.
            if (httpResponse.isSuccessful() && body != null) {
                try {
                    result = request.parse(body);
                } catch (RuntimeException e) {
                    throw new IOException("bad response of " + request.getPath(), e);
                }
            }
            // Code 0 marks a 2xx status; otherwise the HTTP status is kept, e.g. 404 with its
            // reason phrase. A 200 whose body says errCode 5 still gets code 0 here;
            // Response.isSuccess then reads the body's own code.
            Response<T> response = new Response<>(httpResponse.isSuccessful() ? 0 : httpResponse.code(),
                    httpResponse.message(), result);
            // Stored in the request so a caller of execute can also read the outcome through the
            // request's getResult and isSuccess.
            request.setResponse(response);
            return response;
        }
    }

    /** Runs the request on a worker thread and answers its listener on the main thread. */
    public <T> void enqueue(final BaseRequest<T> request) {
        mExecutor.execute(() -> {
            Response<T> response;
            try {
                response = execute(request);
            } catch (IOException e) {
                // Failures from extra parameters, the path, the network and parsing all become
                // code -1 with the exception's message and no result.
                response = new Response<>(-1, e.getMessage(), null);
            }
            // The lambda can capture only effectively final locals, hence this copy; the listener
            // then always runs on the main thread.
            final Response<T> answer = response;
            mMainHandler.post(() -> deliver(request, answer));
        });
    }

    private <T> void deliver(BaseRequest<T> request, Response<T> response) {
        ResponseListener<T> listener = request.getListener();
        // Cancel is checked only here, after the call has finished: a canceled request is still
        // sent and its response still stored; only the listener is skipped.
        if (listener == null || request.isCanceled()) {
            return;
        }
        // Success follows Response.isSuccess, so for a CommonResponseInfo body it is the body's
        // errCode that decides, not the HTTP status.
        if (response.isSuccess()) {
            listener.onSuccess(response.getResult());
        } else {
            T result = response.getResult();
            int code = response.mResultCode;
            String msg = response.mMsg;
            // The server's errCode and errDesc replace the HTTP code and message, so a 200 answer
            // with errCode 1002 reaches onFailed as 1002, not 0.
            if (result instanceof com.miui.tsmclient.common.data.CommonResponseInfo) {
                code = ((com.miui.tsmclient.common.data.CommonResponseInfo) result).getErrorCode();
                msg = ((com.miui.tsmclient.common.data.CommonResponseInfo) result).getErrorDesc();
            }
            listener.onFailed(code, msg, result);
        }
    }

    public void cancel(BaseRequest<?> request) {
        // Only marks the request, so a call already in flight is not stopped; a null request is
        // ignored.
        if (request != null) {
            request.cancel();
        }
    }
}
