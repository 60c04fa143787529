/*
 * Wraps one OkHttp WebSocket per connect and acts as its own listener. connect starts the socket
 * and waits on a latch that onOpen or onFailure releases. The volatile fields carry results from
 * OkHttp's thread back to the caller, so after a false return getError and getHttpCode tell why.
 * postEvent and postData send on the socket that connect created, so connect must come first.
 */
package com.xiaomi.ai.transport;

import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.core.Channel;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.log.Logger;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The channel's WebSocket: connect blocks until the socket opens or fails (connection.timeout
 * seconds, 10 by default); events go out as JSON text and audio as binary frames.
 */
public class WebSocketClient extends WebSocketListener {
    private static final String TAG = "WebSocketClient";

    private final Channel channel;
    private WebSocket webSocket;
    private volatile boolean connected;
    private volatile int httpCode;
    private volatile int errorCode;
    private volatile AivsError error;
    private CountDownLatch openLatch;

    public WebSocketClient(Channel channel) {
        this.channel = channel;
    }

    public boolean connect(String url, Map<String, String> headers) {
        int timeout = channel.getConfig().getInt("connection.timeout", 10);
        // A new client per attempt reads the settings at that moment; it pings every
        // connection.ping_interval seconds, 90 by default.
        OkHttpClient client = new OkHttpClient.Builder()
                .pingInterval(channel.getConfig().getInt("connection.ping_interval", 90), TimeUnit.SECONDS)
                .build();
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // A fresh latch is made before the socket starts, so an early onOpen or onFailure always
        // finds it.
        openLatch = new CountDownLatch(1);
        webSocket = client.newWebSocket(request.build(), this);
        try {
            // On timeout, the pending socket is cancelled and the timeout error is set. The result
            // is whatever onOpen or onFailure left in connected.
            if (!openLatch.await(timeout, TimeUnit.SECONDS)) {
                error = new AivsError(40010006, "connect timeout");
                webSocket.cancel();
            }
        } catch (InterruptedException e) {
            error = new AivsError(40010006, "connect interrupted");
            webSocket.cancel();
        }
        return connected;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        connected = true;
        httpCode = response.code();
        openLatch.countDown();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        connected = false;
        if (response != null) {
            httpCode = response.code();
        }
        // A null exception message becomes the text "null", so the error always has a message.
        error = new AivsError(40010006, String.valueOf(t.getMessage()));
        Logger.e(TAG, "onFailure: " + t);
        openLatch.countDown();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean postEvent(Event event) {
        try {
            // send returns false once the socket is closing or closed; a serialization failure is
            // caught and reported as false too.
            return webSocket.send(APIUtils.toJsonString(event));
        } catch (Exception e) {
            Logger.e(TAG, "postEvent: " + e);
            return false;
        }
    }

    public boolean postData(byte[] data) {
        return webSocket.send(ByteString.of(data));
    }

    public void close() {
        connected = false;
        if (webSocket != null) {
            webSocket.close(1000, "close");
        }
    }

    public AivsError getError() {
        return error;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
