/*
 * Second step of the login chain: turns a successful scope response into the request for the
 * issued token. It reuses the device and client data held by the ServiceTokenFetcher that created
 * it. The issued-token request uses the password grant type with the scope code, the user id and
 * an encoded scope_data block.
 */
package app.http;

import com.xiaomi.wearable.common.util.RxUtils;
import com.xiaomi.wearable.http.resp.UserCredentialsIssuedTokenResp;
import com.xiaomi.wearable.http.resp.UserCredentialsScopesResp;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import app.core.base.util.crypto.CryptoUtils;

import org.json.JSONObject;

class ScopeTokenExchanger implements Function<UserCredentialsScopesResp, ObservableSource<UserCredentialsIssuedTokenResp>> {
    /**
     * Gives both steps the same deviceId, useMiot flag, client id, client secret and user id.
     */
    final ServiceTokenFetcher fetcher;

    ScopeTokenExchanger(ServiceTokenFetcher serviceTokenFetcher) {
        fetcher = serviceTokenFetcher;
    }

    @Override
    public ObservableSource<UserCredentialsIssuedTokenResp> apply(UserCredentialsScopesResp userCredentialsScopesResp) throws Exception {

        // Only a response that reports oK() carries a code to exchange; otherwise no request is
        // made and null is returned.
        if (userCredentialsScopesResp != null && userCredentialsScopesResp.oK()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("d", fetcher.deviceId);
            if (fetcher.useMiot) {
                jsonObject.put("md", fetcher.deviceId);
            }
            // scope_data is the JSON object with d (and md when useMiot is set) encoded by
            // CryptoUtils; getBytes uses the platform default charset.
            String scopeData = CryptoUtils.encodeToString(jsonObject.toString().getBytes());

            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("grant_type", "password");
            objectMap.put("client_id", fetcher.clientId);
            objectMap.put("client_secret", fetcher.clientSecret);
            objectMap.put("sid", HttpHelper.OAUTH_SID);
            // The code from the scope response is sent as the code of the password grant.
            objectMap.put("code", userCredentialsScopesResp.code);
            objectMap.put("user_id", fetcher.userId);
            objectMap.put("pt", 1);
            objectMap.put("scope_data", scopeData);

            return HttpHelper.accountService().getIssuedToken(objectMap).compose(RxUtils.mainScheduleTransformer());
        } else {
            return null;
        }
    }

}
