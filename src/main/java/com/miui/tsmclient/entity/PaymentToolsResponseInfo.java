/*
 * Holds the payment-channel list that Gson parses from a response's "data" array. Each CashierInfo
 * entry carries a channel id, display text, icons, a default flag and a raw JSON entry object.
 * isSupport passes the channel and the serialized entry to PayToolFactory, then asks the resulting
 * pay tool whether the given Context can use it.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.pay.PayToolFactory;
import com.miui.tsmclient.pay.PayType;

import java.util.List;

public class PaymentToolsResponseInfo extends CommonResponseInfo {

    public static class CashierInfo {
        @SerializedName("payChannel")
        private String mChannel;
        @SerializedName("entry")
        private JsonObject mEntry;
        @SerializedName("image")
        private String mIconUrl;
        @SerializedName("defaultOption")
        private boolean mIsDefault;
        @SerializedName("subImage")
        private String mSubIconUrl;
        @SerializedName("summary")
        private String mSummary;
        @SerializedName("title")
        private String mTitle;

        public static CashierInfo createFromJson(String json) {
            // A null or empty string yields null rather than an empty object, so callers must
            // null-check; otherwise Gson maps the JSON keys onto the annotated fields.
            return !TextUtils.isEmpty(json) ? new com.google.gson.Gson().fromJson(json, CashierInfo.class) : null;
        }

        public String getEntryString() {
            JsonElement jsonElement = this.mEntry;
            // A missing entry object becomes "" instead of null, so the pay tool always receives a
            // string.
            return jsonElement != null ? jsonElement.toString() : "";
        }

        public String getIconUrl() {
            return this.mIconUrl;
        }

        public String getPayType() {
            return this.mChannel;
        }

        public String getSubIconUrl() {
            return this.mSubIconUrl;
        }

        public String getSummary() {
            return this.mSummary;
        }

        public String getTitle() {
            return this.mTitle;
        }

        public boolean isDefault() {
            return this.mIsDefault;
        }

        public boolean isSupport(Context context) {
            // The channel id and the entry JSON choose the concrete pay tool, and that tool
            // decides support.
            return PayToolFactory.getPayTool(PayType.getInstance(this.mChannel), getEntryString()).isSupport(context);
        }

        @Override
        public String toString() {
            return new com.google.gson.Gson().toJson(this);
        }
    }

    @SerializedName("data")
    private List<CashierInfo> mCashierList;

    public List<CashierInfo> getCashierList(Context context) {
        return this.mCashierList;
    }
}
