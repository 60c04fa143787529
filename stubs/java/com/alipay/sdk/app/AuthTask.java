package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's authorization task. There is no Alipay app or service to ask, so
 * no one ever grants the authorization: authV2 answers as when the user backs out
 * (resultStatus 6001) and the app's binding stays undone.
 */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /**
     * Ignores authInfo; the real SDK hands it to Alipay for authorization.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "authorization not granted");
        result.put("result", "");
        return result;
    }
}
