/*
 * Small request and result types for account binding. One is a bind result with a status code and
 * a ticket. Another is a query request whose private fields carry an API method name, a parameter
 * map and an encryption flag. The last is a bind result with named status constants.
 */
package com.xiaomi.miot.core.api.model;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class MiscModel {

    public static class WechatBindResult {

        /**
         * bind_status : 1
         */

        @SerializedName("qr_ticket")
        public String ticket;
        @SerializedName("bind_status")
        public int status;

        /**
         * Only status 2 counts as bound; any other value, including 0 when the field is absent,
         * gives false.
         */
        public boolean isBound() {
            return status == 2;
        }
    }

    public static class AlipayQueryQuest {

        private String api_method = "alipay.open.auth.sdk.code.get";
        private Map<String,Object> params = new HashMap<>();

        private boolean need_encrypt = false;

        public static AlipayQueryQuest create() {
            AlipayQueryQuest request = new AlipayQueryQuest();
            request.params.put("auth_type", "AUTHACCOUNT");
            request.params.put("app_name", "mc");

            // The target_id value comes from SystemClock.currentThreadTimeMillis, the milliseconds
            // the calling thread has run, written as a decimal string.
            String id = SystemClock.currentThreadTimeMillis() + "";
            request.params.put("target_id", id);
            request.params.put("apiname", "com.alipay.account.auth");
            request.params.put("scope", "kuaijie");
            request.params.put("biz_type", "openservice");
            request.params.put("product_id", "APP_FAST_LOGIN");
            request.params.put("sign_type", "RSA2");

            return request;
        }

    }

    public static class AlipayBindResult {

        /**
         * bind_status : 2
         * ret : true
         */

        public static final int sStatusUnAuth = 0;
        public static final int sStatusUnBind = 1;
        public static final int sStatusBind = 2;
        public static final int sStatusBindOther = 3;

        @SerializedName("bind_status")
        public int bind_status;
        @SerializedName("ret")
        public boolean ret;
        @SerializedName("query")
        public String query;

        /**
         * isBind tests for sStatusBind (2) and isBindOther for sStatusBindOther (3). Values 0 and
         * 1 make both false.
         */
        public boolean isBind() {
            return bind_status == sStatusBind;
        }

        public boolean isBindOther() {
            return bind_status == sStatusBindOther;
        }
    }
}
