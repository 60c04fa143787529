/*
 * Owns one WebSocket connection to the service: a constructor picks an AuthProvider and, from a
 * stored expiry time, whether the EndpointSelector gets wss or ws URLs; start() then calls
 * connect() in a retry loop that builds auth headers, opens a fresh WebSocketClient on the
 * selected URL and records tracking data. postEvent, postData, postDataRange, start and stop all
 * work on wsClient while holding the lock on this Channel. lastError carries the latest failure
 * from connect or buildHeaders up to start, which hands it to ChannelStorage.onError. switchToWss
 * stores an expiry time and swaps the selector, and later constructors read that time back through
 * checkWssMode.
 */
package com.xiaomi.ai.core;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.auth.AuthProvider;
import com.xiaomi.ai.auth.impl.CustomAuthProvider;
import com.xiaomi.ai.auth.impl.TokenAuthProvider;
import com.xiaomi.ai.auth.impl.TplTokenAuthProvider;
import com.xiaomi.ai.api.Network;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.ai.track.TrackData;
import com.xiaomi.ai.track.TrackInfo;
import com.xiaomi.ai.transport.EndpointSelector;
import com.xiaomi.ai.transport.WebSocketClient;
import com.xiaomi.ai.util.TextUtils2;

import m4.l.f.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Channel接管整个WS连接的生命周期。
 */
public class Channel {

    private AivsConfig config;
    private Settings.ClientInfo clientInfo;
    private ChannelStorage storage;
    private AuthProvider authProvider;
    /**
     * Replaced on each connect() when tracking is on; the setTrack* methods write into whichever
     * instance is current and do nothing while it is null.
     */
    private TrackData trackData;
    /**
     * Recreated on every connect attempt after the previous one is closed; set to null when
     * connect throws, which also ends the retry loop in start.
     */
    private WebSocketClient wsClient;

    // authType跟authProvider是互斥的，即只选择其中一个
    public Channel(AivsConfig config, Settings.ClientInfo clientInfo, int authType,
                   ChannelStorage storage) {
        this.config = config;
        this.clientInfo = clientInfo;
        this.authType = authType;
        this.storage = storage;
        // Types 1 and 4 share TokenAuthProvider, which is told which of the two it serves; any
        // value other than 1 to 4 throws, so no Channel is built.
        switch (authType) {
            case 1:
            case 4:
                this.authProvider = new TokenAuthProvider(authType, this);
                break;
            case 2:
                this.authProvider = new TplTokenAuthProvider(this);
                break;
            case 3:
                this.authProvider = new CustomAuthProvider(this);
                break;
            default:
                throw new IllegalArgumentException("Channel: unsupported authType=" + authType);
        }
        // checkWssMode reads storage, so storage must be assigned before this call; its result
        // decides whether the selector is built over wss or ws URLs.
        checkWssMode();
        if (wssMode) {
            this.endpointSelector = new EndpointSelector(this,
                    new ServerUrlBuilder(config).buildWssUrls());
        } else {
            this.endpointSelector = new EndpointSelector(this,
                    new ServerUrlBuilder(config).buildWsUrls());
        }
    }

    // authType跟authProvider是互斥的，即只选择其中一个
    public Channel(AivsConfig config, Settings.ClientInfo clientInfo, AuthProvider authProvider,
                   ChannelStorage storage) {
        this.config = config;
        this.clientInfo = clientInfo;
        // The given provider is used as is; authType keeps its default 0 in this constructor.
        this.authProvider = authProvider;
        this.storage = storage;
        checkWssMode();
        if (wssMode) {
            this.endpointSelector = new EndpointSelector(this,
                    new ServerUrlBuilder(config).buildWssUrls());
        } else {
            this.endpointSelector = new EndpointSelector(this,
                    new ServerUrlBuilder(config).buildWsUrls());
        }
    }

    // 此方法不加锁，只被start调用

    /**
     * @param refreshToken 是否强制刷新auth token，如果auth token不正确，通常返回401的错误
     * @return 是否连接成功
     */
    private boolean connect(boolean refreshToken) {
        // With tracking on, each attempt gets its own TrackData, handed to storage before the
        // start timestamp is set and finished at the end whatever the result.
        if (config.getBoolean("track.enable")) {
            trackData = new TrackData(this.trackInfo);
            storage.onTrackDataCreated(this, trackData);
            setTrackTimestamp("sdk.connect.start", System.currentTimeMillis());
        }

        boolean connected = false;
        try {
            Map<String, String> headers = this.buildHeaders(refreshToken);
            if (headers != null) {
                // The earlier client is closed before it is replaced, so a retry from start does
                // not keep the previous socket open.
                if (wsClient != null) {
                    Logger.w(LOG_TAG, "close mWsClient " + wsClient);
                    Logger.wu(LOG_TAG, "close mWsClient " + wsClient);
                    wsClient.close();
                } else {
                    Logger.w(LOG_TAG, "reset mWsClient");
                    Logger.wu(LOG_TAG, "reset mWsClient");
                }
                wsClient = new WebSocketClient(this);
                // Falls back to UNKNOWN when clientInfo has no network; the same string picks the
                // URL and, on failure, names the network whose endpoint is marked failed.
                String networkType = Network.NetworkType.UNKNOWN.name();
                if (clientInfo.getNetwork().isPresent()) {
                    networkType = clientInfo.getNetwork().get().name();
                }
                String host = endpointSelector.selectUrl(networkType);
                if (wsClient.connect(host, headers)) {
                    lastError = null;
                    connected = true;
                    Logger.d(LOG_TAG, "startConnect success " + wsClient);
                } else {
                    lastError = wsClient.getError();
                    // A 401 means the credentials were refused rather than the host, so the
                    // endpoint is not marked failed and start may retry with a refreshed token.
                    if (wsClient.getHttpCode() != 401) {
                        endpointSelector.markFailed(networkType);
                    }
                    Logger.e(LOG_TAG, "start: connection failed " + wsClient);
                    setTrackString("sdk.connect.error.step", "connect");
                }
            } else {
                Logger.e(LOG_TAG, "startConnect: headers is null");
                Logger.eu(LOG_TAG, "startConnect: headers is null");
                setTrackString("sdk.connect.error.step", "gettoken");
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, Logger.throwableToString(e));
            // Clearing the client here stops start from retrying, because its loop breaks on a
            // null wsClient.
            wsClient = null;
            setTrackString("sdk.connect.error.msg", e.getMessage());
            setTrackString("sdk.connect.error.step", "exception");
            Logger.eu(LOG_TAG, "startConnect: Exception:\n" + e.getMessage());
        }

        setTrackString("sdk.connect.result", connected ? "success" : "failed");
        if (trackData != null) {
            trackData.finishTrack();
        }

        return connected;
    }

    /**
     * Returns null, with lastError taken from the provider, when no auth header is available;
     * connect treats that null as a token-step failure.
     */
    private Map<String, String> buildHeaders(boolean refreshToken) {
        final String X_AI_REQUEST_ID = "Client-Connection-Id";

        Map<String, String> headers = new HashMap<String, String>();

        // 添加鉴权 Authorization
        String authHeader = authProvider.getAuthHeader(refreshToken, true);

        if (authHeader == null) {
            Logger.e(LOG_TAG, "getHeaders: failed to getAuthHeader");
            this.lastError = authProvider.takeError();
            return null;
        }
        headers.put("Authorization", authHeader);

        // user-agent
        String userAgent = config.getString("connection.user_agent");
        if (!TextUtils2.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }

        // Heartbeat-Client 保持长连接
        int clientPingInterval = config.getInt("connection.ping_interval", 90);
        // The ping interval is 90 when the config key is unset and is sent as text, e.g. "90".
        headers.put("Heartbeat-Client", String.valueOf(clientPingInterval));

        // Host
        String host = endpointSelector.getHost();
        headers.put("Host", host);

        // 请求ID
        String requestId = APIUtils.randomRequestId(false);
        // A new random id on each call, so each connect attempt is logged under its own connection
        // id.
        headers.put(X_AI_REQUEST_ID, requestId);
        Logger.i(LOG_TAG, "request Headers: clientConnectionId = " + requestId);

        // 日志中不输出鉴权信息
        Map<String, String> loggedHeaders = new HashMap<String, String>(headers);
        // Only the copy is masked; the map returned still carries the real Authorization value.
        loggedHeaders.put("Authorization", "***");
        Logger.d(LOG_TAG, "request Headers:\n" + TextUtils2.mapToString(loggedHeaders));
        Logger.du(LOG_TAG, "request Headers:\n" + TextUtils2.mapToString(loggedHeaders));
        return headers;
    }

    /**
     * Acts only on Settings.GlobalConfig events: latitude and longitude are copied into the shared
     * clientInfo only when both are present, the time zone on its own, and other fields are left
     * as they were. postEvent calls it before its connection check, so clientInfo changes even
     * when the event is not sent.
     */
    private void updateGlobalConfig(Event event) {
        if (event != null && "Settings.GlobalConfig".equals(event.getFullName())) {
            if (!(event.getPayload() instanceof Settings.GlobalConfig)) {
                Logger.e(LOG_TAG, "updateGlobalConfig: Payload is not GlobalConfig");
                return;
            }
            a<Settings.ClientInfo> newClientInfo =
                    ((Settings.GlobalConfig) event.getPayload()).getClientInfo();
            if (newClientInfo.isPresent()) {
                a<Double> latitude =
                        newClientInfo.get().getLatitude();
                a<Double> longitude =
                        newClientInfo.get().getLongitude();
                if (latitude.isPresent() && longitude.isPresent()) {
                    clientInfo.setLatitude(latitude.get());
                    clientInfo.setLongitude(longitude.get());
                }

                a<String> timeZone =
                        newClientInfo.get().getTimeZone();
                if (timeZone.isPresent()) {
                    clientInfo.setTimeZone(timeZone.get());
                }
                Logger.i(LOG_TAG, "updateGlobalConfig update success");
            }
        }
    }

    /**
     * The stored value is an epoch time in seconds; with now at 1000, a stored 1200 keeps wss on,
     * while a stored 900 turns it off and removes the key so later channels start in ws mode.
     */
    private void checkWssMode() {
        // 检查是否需要切换到WSS模式
        String value = storage.readKeyValue(this, "wss_expire_at");
        if (TextUtils2.isEmpty(value)) {
            wssMode = false;
            Logger.w(LOG_TAG, "checkWssMode:not in wss mode");
        } else {
            long now = System.currentTimeMillis() / 1000L;
            long timestamp = Long.valueOf(value);
            if (now > timestamp) {
                wssMode = false;
                storage.removeKeyValue(this, "wss_expire_at");
                Logger.w(LOG_TAG, "checkWssMode:wss mode expired, try ws mode");
            } else {
                wssMode = true;
                Logger.w(LOG_TAG, "checkWssMode:in wss mode");
            }
        }
    }

    /**
     * Like the setTrack* methods below, drops the value when tracking is off or when no connect
     * has created TrackData yet.
     */
    public void addConnectProcess(ObjectNode process) {
        if (config.getBoolean("track.enable")) {
            if (trackData != null) {
                trackData.addConnectProcess(process);
            }
        }
    }

    public void setTrackInt(String name, int value) {
        if (config.getBoolean("track.enable")) {
            if (trackData != null) {
                trackData.set(name, value);
            }
        }
    }

    /**
     * Timestamps go through setTimestamp, unlike the int and string setters, which both use set.
     */
    public void setTrackTimestamp(String name, long value) {
        if (config.getBoolean("track.enable")) {
            if (trackData != null) {
                trackData.setTimestamp(name, value);
            }
        }
    }

    public void setTrackString(String name, String value) {
        if (config.getBoolean("track.enable")) {
            if (trackData != null) {
                trackData.set(name, value);
            }
        }
    }

    /**
     * Runs all attempts while holding the lock, and returns false at once if tracking is on but no
     * trackInfo was supplied through startWithTrack.
     */
    public boolean start() {
        // 已经使用带WithTrack的初始化方法了，此处不应该有NULL值。
        Logger.i(LOG_TAG, "start");
        if (trackInfo == null && config.getBoolean("track.enable")) {
            Logger.e(LOG_TAG, "start: trackInfo is empty, should disable track");
            return false;
        }
        // connect_timeout is in seconds, e.g. 5 gives 5000 ms; the budget is checked only between
        // attempts, so a single slow attempt can run past it.
        long timeoutMillis = config.getInt("connection.connect_timeout", 5) * 1000L; // 默认5s
        long startTimeMillis = System.currentTimeMillis();
        long timeUsed = 0;
        AivsError finalError = null;

        boolean connected = false;
        synchronized (this) {
            lastError = null;
            int count = 0;
            boolean refreshToken = false;
            while (true) {
                // A token refresh is requested only after the previous client got a 401 whose
                // error code is none of the three listed; when no client exists yet, the attempt
                // does not refresh.
                refreshToken = (wsClient != null)
                        && (wsClient.getHttpCode() == 401)
                        && wsClient.getErrorCode() != 40110018
                        && wsClient.getErrorCode() != 40110020
                        && wsClient.getErrorCode() != 40110021;
                if (connect(refreshToken)) {
                    timeUsed = System.currentTimeMillis() - startTimeMillis;
                    Logger.i(LOG_TAG, "start: connect ok, time=" + timeUsed + "ms");
                    Logger.iu(LOG_TAG, "start: connect ok, time=" + timeUsed + "ms");
                    connected = true;
                    break;
                }

                count++;
                Logger.i(LOG_TAG, "start: count=" + count + ",forceRefresh=" + refreshToken);
                Logger.iu(LOG_TAG, "start: count=" + count);
                // If a refreshed token is refused too, the saved tokens are wiped, and with
                // quit_if_new_token_invalid set the loop ends here instead of checking the limits
                // below.
                if (refreshToken && wsClient != null && wsClient.getHttpCode() == 401) {
                    clearAuthToken();
                    if (config.getBoolean("connection.quit_if_new_token_invalid", false)) {
                        Logger.w(LOG_TAG, "new token auth failed too, quit");
                        break;
                    }
                }

                // 是否继续尝试？
                timeUsed = System.currentTimeMillis() - startTimeMillis;
                // Only a 401 is retried, for at most three attempts: count is 3 after the third
                // failure and count > 2 breaks.
                if (timeUsed >= timeoutMillis
                        || count > 2
                        || wsClient == null
                        || wsClient.getHttpCode() != 401) {
                    break;
                }
            }
        }
        if (!connected) {
            timeUsed = System.currentTimeMillis() - startTimeMillis;
            Logger.e(LOG_TAG, "start: failed to connect, time=" + timeUsed + "ms");
            Logger.eu(LOG_TAG, "start: failed to connect, time=" + timeUsed + "ms");
            // The specific error from connect or buildHeaders wins over the generic one; lastError
            // is reset after it is reported so it is not carried into the next call.
            finalError =
                    lastError != null ?
                            lastError : new AivsError(40010006,
                            "Channel connection failed, time=" + timeUsed + "ms");
            // 通知上层Error发生了
            storage.onError(this, finalError);
            lastError = null;
        }

        return connected;
    }


    public boolean postEvent(Event event) {
        synchronized (this) {
            updateGlobalConfig(event);
            return wsClient != null
                    && wsClient.isConnected()
                    && wsClient.postEvent(event);
        }
    }

    /**
     * trackInfo must be set before start runs, because start refuses to go on with tracking
     * enabled and no trackInfo.
     */
    public boolean startWithTrack(TrackInfo info) {
        Logger.i(LOG_TAG, "start with track");
        this.trackInfo = info;
        return this.start();
    }


    public boolean postData(byte[] data) {
        synchronized (this) {
            return wsClient != null
                    && wsClient.isConnected()
                    && wsClient.postData(data);
        }
    }

    public boolean postDataRange(byte[] adata, int offset, int length) {
        synchronized (this) {
            if (wsClient != null && wsClient.isConnected()) {
                // Sends a copy of the slice; offset and length must lie inside adata or arraycopy
                // throws, e.g. offset 2 and length 3 on 10 bytes sends bytes 2 to 4.
                byte[] buffer = new byte[length];
                System.arraycopy(adata, offset, buffer, 0, length);
                return wsClient.postData(buffer);
            }
            Logger.e(LOG_TAG, "postData: channel was not started");
            return false;
        }
    }
    
    public boolean isConnected() {
        return wsClient != null && wsClient.isConnected();
    }

    /**
     * Closes the client but keeps the reference; a later start closes it again before replacing
     * it.
     */
    public void stop() {
        Logger.i(LOG_TAG, "stop");
        synchronized (this) {
            if (wsClient != null) {
                wsClient.close();
            }
        }
    }

    public AivsConfig getConfig() {
        return config;
    }

    public ChannelStorage getStorage() {
        return storage;
    }

    public AuthProvider getAuthProvider() {
        return authProvider;
    }

    public Settings.ClientInfo getClientInfo() {
        return clientInfo;
    }

    public TrackData getTrackData() {
        return trackData;
    }

    /**
     * Builds a new TrackData from trackInfo without storing it, or returns null when tracking is
     * off or startWithTrack has not set trackInfo.
     */
    public TrackData buildTrackData() {
        if (config.getBoolean("track.enable")) {
            if (trackInfo != null) {
                return new TrackData(trackInfo);
            } 
        }
        return null;
    }

    // Wss/Ws逻辑
    private EndpointSelector endpointSelector;
    /**
     * Read only by the first constructor to choose the auth provider.
     */
    private int authType;
    /**
     * Set by checkWssMode in each constructor and by switchToWss; decides which URL list the
     * selector holds.
     */
    private boolean wssMode;
    private AivsError lastError = null;
    private TrackInfo trackInfo;

    /**
     * Saves now plus the period, in epoch seconds, as wss_expire_at (now 1000 gives 260200) and
     * swaps in a selector over wss URLs; the open connection keeps its URL until the next connect.
     */
    public void switchToWss() {
        if (wssMode) {
            Logger.w(LOG_TAG, "switchToWss: already in wss mode");
            return;
        }

        long now = System.currentTimeMillis() / 1000L;
        long period = 259200L; // 3天
        long timestamp = now + period;
        this.storage.saveKeyValue(this, "wss_expire_at",
                String.valueOf(timestamp));

        wssMode = true;
        this.endpointSelector = new EndpointSelector(this,
                new ServerUrlBuilder(this.config).buildWssUrls());
        Logger.w(LOG_TAG, "switchToWss: done");
    }

    /**
     * 如果token无效，可以调用此方法，删掉已经保存的accessToken，refreshToken和expireAt
     */
    public void clearAuthToken() {
        Logger.w(LOG_TAG, "clearAuthToken");
        // start calls this when a refreshed token is refused as well, so the next attempt finds
        // none of the three saved values.
        getStorage().removeKeyValue(this, "access_token");
        getStorage().removeKeyValue(this, "refresh_token");
        getStorage().removeKeyValue(this, "expire_at");
    }

    private static final String LOG_TAG = "Channel";
}
