/*
 * Gson builds this response. The flow list keeps the server's order, and each flow exposes its
 * fields through getters.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps (flows) of one order, as the TSM server lists them.
 */
public class OrderDetailInfo extends com.miui.tsmclient.common.data.CommonResponseInfo {
    @SerializedName("orderFlowList")
    private List<OrderFlow> mOrderFlows = new ArrayList<>();

    public List<OrderFlow> getOrderFlows() {
        return mOrderFlows;
    }

    public static class OrderFlow {
        /** Flows with a key/value layout; the others carry title, time, amount and text. */
        @SerializedName("newStyle")
        private boolean mNewStyle;
        @SerializedName("key")
        private String mKey;
        @SerializedName("subKey")
        private String mSubKey;
        @SerializedName("value")
        private String mValue;
        @SerializedName("subValue")
        private String mSubValue;
        @SerializedName("title")
        private String mTitle;
        @SerializedName("time")
        private String mTime;
        /**
         * 0 when the flow has no amount.
         */
        @SerializedName("amount")
        private int mAmount;
        @SerializedName("desc")
        private String mDesc;

        /**
         * Returns the "newStyle" flag. Fields not in the flow's JSON stay null, or 0 for the
         * amount.
         */
        public boolean shouldShowNewOrderFlow() { return mNewStyle; }
        public String getKey() { return mKey; }
        public String getSubKey() { return mSubKey; }
        public String getValue() { return mValue; }
        public String getSubValue() { return mSubValue; }
        public String getTitle() { return mTitle; }
        public String getTime() { return mTime; }
        public int getAmount() { return mAmount; }
        public String getDesc() { return mDesc; }
    }
}
