/*
 * Holds a product configuration response as plain fields that Gson fills from JSON, with
 * @SerializedName mapping snake_case keys onto Java names. A top-level code and message wrap a
 * Result, which carries a modification time and a list of Product entries. Each Product nests
 * Size, PrivateUUID and XiaoAi objects. Its predicate methods compare the integer type and status
 * fields against the constants declared at the top of the class.
 */
package com.xiaomi.miot.core.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductModel {

    /**
     * Values compared against Product.type. The value 4 has no constant, so a type of 4 matches
     * none of the single-type predicates, yet isBle still returns true for it.
     */
    public static final int TYPE_WEAROS = 1;
    public static final int TYPE_BLE_WATCH = 2;
    public static final int TYPE_BLE_BAND = 3;
    public static final int TYPE_NORMEZO = 5;

    /**
     * Values for Product.status, read from the status_android key. Only WHITELIST, INTERNAL and
     * RELEASE have predicates, so NONE and SOLD_OUT must be checked by comparing status directly.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_WHITELIST = 1;
    public static final int STATUS_INTERNAL = 2;
    public static final int STATUS_RELEASE = 3;
    public static final int STATUS_SOLD_OUT = 4;

    /**
     * Values for Product.ota; no method in this class reads them.
     */
    public static final int OTA_NONE = 0;
    public static final int OTA_CUSTOM_HY = 1;
    public static final int OTA_GENERAL = 2;

    public int code;
    public String message;
    public Result result;

    /**
     * Payload of the response. If the JSON omits a key, Gson leaves the matching field at its
     * default, so list can be null.
     */
    public static class Result {
        public long last_modify_time;
        public List<Product> list;
    }

    public static class Product {
        public String model;
        public String alias;
        @SerializedName("pd_id")
        public int productId;
        @SerializedName("pd_name")
        public String productName;
        @SerializedName("pd_type")
        public int type;
        @SerializedName("ota_type")
        public int ota;
        @SerializedName("small_icon")
        public String smallIcon;
        @SerializedName("big_icon")
        public String bigIcon;
        @SerializedName("blt_name")
        public String bltNamePrefix;
        @SerializedName("priv_uuid")
        public PrivateUUID privateUUID;
        @SerializedName("pd_size")
        public Size size;
        public XiaoAi xiaoai;
        @SerializedName("status_android")
        public int status;
        @SerializedName(value = "feature")
        public List<String> features;

        public boolean isWearOs() {
            return type == TYPE_WEAROS;
        }

        public boolean isBleWatch() {
            return type == TYPE_BLE_WATCH;
        }

        public boolean isBleBand() {
            return type == TYPE_BLE_BAND;
        }

        public boolean isBle() {
            // Counts every type that is neither WEAROS nor NORMEZO as BLE, so an unknown or zero
            // type also returns true here.
            return !isWearOs() && !isNormeZo();
        }

        public boolean isBand() {
            // A product is a band when it is a BLE band or NORMEZO; NORMEZO is a band without being
            // BLE.
            return isBleBand() || isNormeZo();
        }

        public boolean isNormeZo() {
            return type == TYPE_NORMEZO;
        }

        /**
         * Each status predicate tests for one exact value, so a SOLD_OUT or NONE product returns
         * false from all three.
         */
        public boolean isWhitelist() {
            return status == STATUS_WHITELIST;
        }

        public boolean isInternal() {
            return status == STATUS_INTERNAL;
        }

        public boolean isRelease() {
            return status == STATUS_RELEASE;
        }
    }

    public static class Size {
        public int width;
        public int height;
        public int radius;
        public float ratio;
    }

    /**
     * UUIDs are kept as the strings received, with rx/tx pairs taken from the ota_* and proto_*
     * keys.
     */
    public static class PrivateUUID {
        public String service;
        public String fitness;
        public String mass;
        public String voice;
        @SerializedName(value = "ota_rx")
        public String otaRX;
        @SerializedName(value = "ota_tx")
        public String otaTX;
        @SerializedName(value = "proto_rx")
        public String protoRX;
        @SerializedName(value = "proto_tx")
        public String protoTX;
    }

    public static class XiaoAi {
        @SerializedName("client_id")
        public String clientId;
        @SerializedName("client_secret")
        public String clientSecret;
        @SerializedName("redirect_url")
        public String redirectUrl;
    }
}
