/*
 * First step of the login chain after the account manager supplies a service token. It stores the
 * token in HttpHelper.serviceToken so that account requests send it as a cookie, signs the device
 * parameters and requests a scope code. The scope response then goes to a ScopeTokenExchanger
 * built from this object, which reads its fields to request the issued token.
 */
package app.http;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.wearable.common.util.RxUtils;
import com.xiaomi.wearable.http.resp.UserCredentialsIssuedTokenResp;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.base.util.crypto.CryptoUtils;

final class ServiceTokenFetcher implements Function<String, ObservableSource<UserCredentialsIssuedTokenResp>> {
    /**
     * deviceId is sent as d and device_id, and also as md and miot_did when useMiot is true.
     */
    final String deviceId;
    final boolean useMiot;
    final long clientId;
    final String clientSecret;
    final long userId;

    ServiceTokenFetcher(String deviceId, boolean useMiot, long clientId, String clientSecret, long userId) {
        this.deviceId = deviceId;
        this.useMiot = useMiot;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.userId = userId;
    }

    @Override
    public ObservableSource<UserCredentialsIssuedTokenResp> apply(String serviceToken) throws Exception {
        // Has to be set before getScopes below, because serviceTokenInterceptor reads this field
        // when the request is sent.
        HttpHelper.serviceToken = serviceToken;

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("d", deviceId);
        if (useMiot) {
            paramsMap.put("md", deviceId);
        }
        //排序后信息的Map
        Set<String> keySet = paramsMap.keySet();
        // Keys are sorted so the signed string has a fixed order whatever the HashMap iteration
        // order is. Example: with useMiot the string is d=<id>&md=<id>; without it, just d=<id>.
        List<String> keyList = new ArrayList<String>(keySet); // 安装规则排序
        Collections.sort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keyList) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }
            stringBuilder.append(key).append("=");
            stringBuilder.append(paramsMap.get(key));
        }
        // The digest of that sorted string, as hex, is sent as the state field.
        String sign = ByteUtils.bytesToHex(CryptoUtils.digest(stringBuilder.toString().getBytes()));

        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("client_id", clientId);
        objectMap.put("sid", HttpHelper.OAUTH_SID);
        objectMap.put("device_id", deviceId);
        if (useMiot) {
            objectMap.put("miot_did", deviceId);
        }
        objectMap.put("state", sign);
        objectMap.put("pt", 1);

        // The scope request and the exchange are chained, so an issued token is emitted only after
        // both requests succeed.
        return HttpHelper.accountService()
                // 获取 Scopes 代码
                .getScopes(objectMap)
                .compose(RxUtils.mainScheduleTransformer())
                // 获取 授权码
                .flatMap(new ScopeTokenExchanger(this));
    }
}
