/*
 * Returns a lambda per channel; a channel's check runs only when isSupport is called, not when the
 * tool is made.
 */
package com.miui.tsmclient.pay;

import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay tool of a channel: the cashier needs nothing on the phone, WeChat Pay needs WeChat (with
 * the app id of the channel's entry JSON, "appId").
 */
public class PayToolFactory {
    private PayToolFactory() {
    }

    public static PayTool getPayTool(PayType type, String entry) {
        switch (type) {
            case NORLATIX:
                // Always supported, whatever the context.
                return context -> true;
            case WECHAT:
                // Creates a fresh WeChat API object on each check; a null app id is passed on as
                // is.
                return context -> WXAPIFactory.createWXAPI(context, appId(entry)).isWXAppInstalled();
            default:
                // UNKNOWN and any other channel are never supported.
                return context -> false;
        }
    }

    private static String appId(String entry) {
        // An empty entry, invalid JSON and a missing appId all give null.
        if (TextUtils.isEmpty(entry)) {
            return null;
        }
        try {
            return new JSONObject(entry).optString("appId", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
