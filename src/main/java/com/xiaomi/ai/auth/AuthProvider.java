/*
 * AuthProvider is the abstract base for getting API tokens, with requestToken, refreshToken and
 * getAuthHeader left to subclasses. getToken either takes the token from a storage callback or
 * reads a cached access token, refresh token and expiry from storage, returning the cached token
 * while it is fresh and otherwise calling refreshToken. Tracking calls collect "gettoken" fields
 * into one pending JSON node and hand it to the Channel when an event completes. takeError returns
 * the stored error once and clears it.
 */
package com.xiaomi.ai.auth;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.core.Channel;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.ai.util.DigestUtils;
import com.xiaomi.ai.util.TextUtils2;
import m4.l.f.a;

public abstract class AuthProvider {
    protected AivsError lastError;

    protected Channel context;

    /**
     * Pending tracking record shared by the track methods and guarded by this object's lock. It is
     * created lazily with type "gettoken", filled over several calls, handed to the channel when
     * an event completes, then dropped.
     */
    private ObjectNode trackNode;

    protected int authType;

    public AuthProvider(int type) {
        authType = type;
    }

    public AuthProvider(int type, Channel context) {
        authType = type;
        this.context = context;
    }

    /**
     * 取出上次操作的错误信息。调用该方法后，将会清空上次操作的错误信息。
     */
    public AivsError takeError() {
        AivsError err = this.lastError;
        this.lastError = null;
        return err;
    }

    public abstract String requestToken(boolean hasReportOauthType, boolean isTrack);

    /**
     * Always completes the pending event when tracking is enabled and isTrack is set. Its "status"
     * replaces any status written earlier by trackIntField into the same node, so getToken's 2, 3
     * or 4 is overwritten if a token result follows.
     */
    protected void trackTokenResult(int type, int result, String msg, boolean isTrack) {
        if (context.getConfig().getBoolean("track.enable") && isTrack) {
            synchronized (this) {
                if (trackNode == null) {
                    trackNode = APIUtils.getObjectMapper().createObjectNode();
                    trackNode.put("type", "gettoken");
                }

                trackNode.put("status", type);
                trackNode.put("result", result);

                if (msg != null) {
                    trackNode.put("msg", msg);
                }

                trackNode.put("timestamp", System.currentTimeMillis());

                context.addConnectProcess(trackNode);

                // Dropping the node after handing it over makes the next event start fresh instead
                // of changing the node the channel already holds.
                trackNode = null;
            }
        }
    }

    public void setContext(Channel context) {
        this.context = context;
    }

    /**
     * 记录int型的埋点字段。
     * @param key key
     * @param value value
     * @param isTrack 是否允许埋点
     */
    protected void reportInt(String key, int value, boolean isTrack) {
        // Unlike trackIntField, this ignores "track.enable"; only isTrack gates it.
        if (isTrack) {
            context.setTrackInt(key, value);
        }
    }

    /**
     * With isTrigger false the field only waits in the pending node. getToken passes false for
     * "status", so that value is sent only with a later triggering call.
     */
    protected void trackIntField(String key, int value, boolean isTrigger, boolean isTrack) {
        if (context.getConfig().getBoolean("track.enable") && isTrack) {
            synchronized (this) {
                if (trackNode == null) {
                    trackNode = APIUtils.getObjectMapper().createObjectNode();
                    trackNode.put("type", "gettoken");
                }

                trackNode.put(key, value);

                if (isTrigger) {
                    trackNode.put("timestamp", System.currentTimeMillis());

                    context.addConnectProcess(trackNode);

                    trackNode = null;
                }
            }
        }
    }

    /**
     * 记录string型的埋点字段。
     * @param key key
     * @param msg error msg
     * @param isTrack 是否允许埋点
     */
    protected void reportString(String key, String msg, boolean isTrack) {
        if (isTrack) {
            context.setTrackString(key, msg);
        }
    }

    protected void trackStringField(String key, String value, boolean isTrigger, boolean isTrack) {
        if (context.getConfig().getBoolean("track.enable") && isTrack) {
            synchronized (this) {
                if (trackNode == null) {
                    trackNode = APIUtils.getObjectMapper().createObjectNode();
                    trackNode.put("type", "gettoken");
                }

                trackNode.put(key, value);

                if (isTrigger) {
                    trackNode.put("timestamp", System.currentTimeMillis());

                    context.addConnectProcess(trackNode);

                    trackNode = null;
                }
            }
        }
    }

    public int getAuthType() {
        return authType;
    }

    public abstract String refreshToken(boolean isFirstRefresh, boolean isTrack);

    /**
     * The Authorization header value for the connection, or null when no credentials could be had
     * (takeError then tells why).
     */
    public abstract String getAuthHeader(boolean force, boolean isTrack);

    protected String getToken(boolean force, boolean isTrack) {
        // Locks on the class rather than the instance, so token fetches are serialized across
        // every AuthProvider instance, not just this one.
        synchronized (AuthProvider.class) {
            // token mode 1: the token is supplied by the callback
            if (context.getConfig().getInt("auth.req_token_mode") == 1) {
                // In callback mode the callback's value is returned as is, even when it is null or
                // empty, so callers must check it.
                String apiToken = context.getStorage().getTokenFromCallback(context, force);

                if (TextUtils2.isEmpty(apiToken)) {
                    trackTokenResult(5, -1, "callback return null or empty " +
                            "token", isTrack);
                    reportString("sdk.connect.error.msg", "callback return null or empty token", isTrack);
                } else {
                    trackTokenResult(5, 0, null, isTrack);
                }

                return apiToken;

            } else {
                String prefix = "";

                // The key prefix stays empty unless authType is 1, "auth.oauth.upload_miot_did" is
                // on and a MIoT did is present. In that case the keys become md5(deviceId + "_" +
                // miotDid) + "_access_token" and so on.
                if (authType == 1
                        && context.getConfig().getBoolean("auth.oauth.upload_miot_did")) {

                    a<String> miotDid = context.getClientInfo().getMiotDid();

                    if (miotDid.isPresent()) {
                        prefix = DigestUtils.md5(context.getClientInfo().getDeviceId().get() + '_' + miotDid.get()) + '_';
                    }
                }

                String cachedAccessToken = context.getStorage().readKeyValue(context, prefix + "access_token");
                String cachedRefreshToken = context.getStorage().readKeyValue(context, prefix + "refresh_token");
                String cachedExpiresAt = context.getStorage().readKeyValue(context, prefix + "expire_at");

                // A missing cached value means there is nothing to reuse. The status is 3 if the
                // refresh token itself is missing and 4 otherwise, and refreshToken(true) does the
                // full fetch.
                if (TextUtils2.isEmpty(cachedAccessToken)
                        || TextUtils2.isEmpty(cachedExpiresAt)
                        || TextUtils2.isEmpty(cachedRefreshToken)) {
                    if (TextUtils2.isEmpty(cachedRefreshToken)) {
                        trackIntField("status", 3, false, isTrack);
                    } else {
                        trackIntField("status", 4, false, isTrack);
                    }
                    String token = refreshToken(true, isTrack);
                    return token;
                }

                // expire_at holds epoch seconds, matching now. A non-numeric stored value makes
                // parseLong throw NumberFormatException out of getToken.
                long expiresAt = Long.parseLong(cachedExpiresAt);
                long now = System.currentTimeMillis() / 1000;
                // use cached token
                if (!force && (expiresAt - now) > 300) {
                    Logger.d("AuthProvider", "getToken: use cachedAccessToken");
                    trackTokenResult(1, 0, null, isTrack);
                    return cachedAccessToken;
                }
                if (!force && (expiresAt - now) < 300) {
                    context.getStorage().onAccessTokenExpired(context);
                }
                trackIntField("status", 2, false, isTrack);
                // First tries refreshToken(false). If that gives an empty result, the
                // refreshToken(true) call below is the last attempt, and its value is returned
                // even when empty.
                String refresh = refreshToken(false, isTrack);
                if (!TextUtils2.isEmpty(refresh)) {
                    Logger.i("AuthProvider", "getToken: refresh token success");
                    context.getStorage().onAccessTokenRefreshed(context);
                    return refresh;
                }
                Logger.e("AuthProvider", "getToken: refresh token failed");
                if (TextUtils2.isEmpty(cachedRefreshToken)) {
                    trackIntField("status", 3, false, isTrack);
                } else {
                    trackIntField("status", 4, false, isTrack);
                }
                return refreshToken(true, isTrack);
            }
        }
    }
}
