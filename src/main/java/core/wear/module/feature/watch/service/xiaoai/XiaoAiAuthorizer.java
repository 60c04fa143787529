/*
 * Keeps one authorizer per client id in a static map and stores each one's issued token as JSON in
 * a private shared-preferences file, keyed by client id. hasAuthorization and refreshToken both
 * read that stored token back. refreshToken sends the stored refresh token to the auth API on the
 * io scheduler. When the answer carries an access token, it overwrites the stored JSON with the
 * whole response.
 */
package core.wear.module.feature.watch.service.xiaoai;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.http.resp.UserCredentialsIssuedTokenResp;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpHelper;
import io.reactivex.schedulers.Schedulers;

/**
 * The voice assistant authorization of one product (client id): the issued token is kept as
 * JSON in a private prefs file under the client id and refreshed through the auth API.
 */
public class XiaoAiAuthorizer {
    private static final String PREFS_NAME = "wearable_xiaoai_authorizer";
    /**
     * Instances by client id; this map is read and written only inside the synchronized
     * getInstance.
     */
    private static final Map<String, XiaoAiAuthorizer> authorizers = new HashMap<>();

    private final String clientId;
    private final String clientSecret;
    private final String redirectUrl;

    private XiaoAiAuthorizer(String clientId, String clientSecret, String redirectUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUrl = redirectUrl;
    }

    /**
     * The first call for a client id fixes its secret and redirect URL. Later calls with the same
     * id return that instance and ignore the secret and URL they pass.
     */
    public static synchronized XiaoAiAuthorizer getInstance(String clientId, String clientSecret, String redirectUrl) {
        XiaoAiAuthorizer authorizer = authorizers.get(clientId);
        if (authorizer == null) {
            authorizer = new XiaoAiAuthorizer(clientId, clientSecret, redirectUrl);
            authorizers.put(clientId, authorizer);
        }
        return authorizer;
    }

    private static SharedPreferences prefs() {
        return WearableApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private UserCredentialsIssuedTokenResp readToken() {
        String json = prefs().getString(clientId, "");
        // A missing or empty entry gives null; otherwise Gson rebuilds the whole stored response
        // object.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserCredentialsIssuedTokenResp.class);
    }

    public boolean hasAuthorization() {
        UserCredentialsIssuedTokenResp token = readToken();
        // Authorization counts as present only when a refresh token is stored; the access token is
        // not checked.
        return token != null && !TextUtils.isEmpty(token.refresh_token);
    }

    public void refreshToken() {
        UserCredentialsIssuedTokenResp token = readToken();
        // With no refresh token to send, it returns without making a request.
        if (token == null || TextUtils.isEmpty(token.refresh_token)) {
            return;
        }
        // clientId must be numeric, since Long.parseLong throws NumberFormatException before any
        // request is made. The call is not awaited, and errors are only printed.
        HttpHelper.refreshToken(Long.parseLong(clientId), clientSecret, redirectUrl, token.refresh_token)
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                    // A response without an access token leaves the old stored token in place, so
                    // the old refresh token is used again on the next call.
                    if (!TextUtils.isEmpty(resp.access_token)) {
                        prefs().edit().putString(clientId, new Gson().toJson(resp)).apply();
                    }
                }, Throwable::printStackTrace);
    }
}
