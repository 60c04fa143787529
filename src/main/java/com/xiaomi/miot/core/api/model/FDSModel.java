/*
 * Gson model holding a method and a URL, plus an expiry time and an object name and key read from
 * the JSON.
 */
package com.xiaomi.miot.core.api.model;

import com.google.gson.annotations.SerializedName;

public class FDSModel {
    public static class Value {
        public String method;

        public String url;

        @SerializedName("exipres_time")
        public long expireTime;

        @SerializedName("obj_name")
        public String objectName;

        @SerializedName("obj_key")
        public String objectKey;
    }
}
