/*
 * Parses an authorization answer once, in the constructor, into fields that have getters only. A
 * null map leaves every field null, and an empty result text leaves every field but resultStatus
 * null. Keys other than result_code, auth_code and user_id are ignored.
 */
package com.xiaomi.wearable.mine.access;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay authorization: its status, and from its result text
 * ("k1=v1&k2=v2…") the result code, auth code and user id.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs without '=' are skipped. Only the first '=' splits, so "a=b=c" gives key "a" and
        // value "b=c". A repeated key overwrites the earlier value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With removeBrackets, one pair of surrounding double quotes is stripped, so "\"abc\""
            // becomes abc. The length check keeps a lone quote character as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key)) {
                userId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }
}
