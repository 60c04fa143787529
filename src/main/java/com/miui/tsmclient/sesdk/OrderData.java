/*
 * Serves one card's order flow against the TSM server. The fee, coupon and pay-channel lists all
 * come from one options query, which is cached in mOptions and keyed to the fee chosen when it
 * ran; getCouponList drops the cache so coupons follow the current fee. Pending orders are fetched
 * for the whole user and filtered to this card. The caller picks a fee, a coupon and a channel
 * with the setters, then createOrder sends them. Order, Fee and Coupon wrap the server JSON. All
 * state lives in plain, unsynchronized fields.
 */
package com.miui.tsmclient.sesdk;

import android.text.TextUtils;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.FeeInfo;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.pay.OrderInfo;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The order side of one card: the fees, coupons and pay channels the TSM server offers for it,
 * its pending (paid, not yet carried out) orders, and the creation of a new order from the
 * chosen fee, coupon and channel.
 */
public class OrderData {
    /**
     * Handed to every Order built here.
     */
    private final SeCard mSeCard;
    private final CardInfo mCardInfo;
    private final TSMAuthManager mTSMAuthManager;
    /**
     * Cached answer of queryOrderData; it is null until first needed and again after getCouponList
     * resets it.
     */
    private JSONObject mOptions;
    /**
     * The fee, coupon and channel fields are set only by their setters; null means "none" and is
     * sent to the server as null.
     */
    private Fee mFee;
    private Coupon mCoupon;
    private String mPayChannel;

    OrderData(SeCard seCard, CardInfo cardInfo, TSMAuthManager authManager) {
        mSeCard = seCard;
        mCardInfo = cardInfo;
        mTSMAuthManager = authManager;
    }

    /**
     * Queries once and reuses the answer, so a later setFee does not change the fees, channels or
     * coupons read afterwards until the cache is dropped. Example: getFeeList runs first and asks
     * with a null fee id; after setFee(f), getPayChannelList still reads that first answer.
     */
    private JSONObject options() throws AuthApiException {
        if (mOptions == null) {
            mOptions = mTSMAuthManager.queryOrderData(EnvironmentConfig.getContext(), mCardInfo,
                    mFee == null ? null : mFee.mFeeId);
        }
        return mOptions;
    }

    /** The issue (service) fee of the card, in cents. */
    public int getServiceFee() {
        // Read from CardInfo, with no server call.
        return mCardInfo.getIssueFee();
    }

    /** The pay channels of the card; empty when the server cannot be asked. */
    public List<String> getPayChannelList() {
        List<String> channels = new ArrayList<>();
        try {
            JSONArray array = options().optJSONArray("payChannels");
            for (int i = 0; array != null && i < array.length(); i++) {
                channels.add(array.optString(i));
            }
        } catch (AuthApiException e) {
            // The error is logged and swallowed, so an empty list means either no channels or a
            // failed query.
            LogUtils.e("failed to query pay channels", e);
        }
        return channels;
    }

    /**
     * Unlike getPayChannelList, a server failure reaches the caller here.
     */
    public DataList<Fee> getFeeList() throws AuthApiException {
        DataList<Fee> list = new DataList<>();
        JSONArray array = options().optJSONArray("fees");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.mList.add(new Fee(array.optJSONObject(i)));
        }
        return list;
    }

    /** The user's orders of this card that hold a token to carry out (issue, recharge, transfer in). */
    public DataList<Order> getPendingOrderList() throws AuthApiException {
        DataList<Order> list = new DataList<>();
        // This returns all of the user's orders, for every card; the loop keeps only those whose
        // "cardName" equals this card's mCardType (its getId).
        JSONArray array = mTSMAuthManager.queryByUserId(EnvironmentConfig.getContext());
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null || !TextUtils.equals(object.optString("cardName"), mCardInfo.mCardType)) {
                continue;
            }
            Order order = new Order(object, mSeCard);
            // An order with no issue, recharge or transfer-in token has nothing to carry out, such
            // as one created but not yet paid, and is left out.
            if (!TextUtils.isEmpty(order.getIssueToken()) || !TextUtils.isEmpty(order.getRechargeToken())
                    || !TextUtils.isEmpty(order.getTransferInToken())) {
                list.mList.add(order);
            }
        }
        return list;
    }

    /** The coupons usable with the chosen fee. */
    public CouponList getCouponList() throws AuthApiException {
        // Dropping the cache forces a fresh query with the fee set by setFee, because coupons
        // depend on the fee; the new answer also replaces what later fee and channel reads see.
        mOptions = null;
        CouponList list = new CouponList();
        JSONArray array = options().optJSONArray("coupons");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.mList.add(new Coupon(array.optJSONObject(i)));
        }
        return list;
    }

    public void setFee(Fee fee) {
        mFee = fee;
    }

    public void setCoupon(Coupon coupon) {
        mCoupon = coupon;
    }

    public void setPayChannel(String payChannel) {
        mPayChannel = payChannel;
    }

    /** Creates the order; it stays unpaid (and without tokens) until the server marks it paid. */
    public Order createOrder() throws AuthApiException {
        // Sends the current selections; the fee id and coupon id go as null when none is chosen.
        JSONObject object = mTSMAuthManager.createOrder(EnvironmentConfig.getContext(), mCardInfo, mPayChannel,
                mFee == null ? null : mFee.mFeeId, mCoupon == null ? null : mCoupon.mCouponId);
        if (object == null) {
            // A null answer is reported as an AuthApiException with the fixed code 16.
            throw new AuthApiException(16);
        }
        return new Order(object, mSeCard);
    }

    public static class DataList<T> {
        /**
         * Package-visible so the builders in this class can fill it; getList hands out this same
         * list.
         */
        final List<T> mList = new ArrayList<>();

        public List<T> getList() {
            return mList;
        }
    }

    /**
     * Named subtype for coupons; it adds nothing to DataList.
     */
    public static class CouponList extends DataList<Coupon> {
    }

    public static class Order {
        private final OrderInfo mOrderInfo;
        private final SeCard mSeCard;
        private String mPayString;

        /**
         * Base constructor; the JSON constructor starts it with a fresh OrderInfo.
         */
        private Order(OrderInfo orderInfo, SeCard seCard) {
            mOrderInfo = orderInfo;
            mSeCard = seCard;
        }

        Order(JSONObject object, SeCard seCard) {
            this(new OrderInfo(), seCard);
            // OrderInfo.parse fills the id and tokens from the object; payString is read
            // separately because only this class keeps it.
            mOrderInfo.parse(object);
            mPayString = object.optString("payString", null);
        }

        public String getOrderId() {
            return mOrderInfo.mOrderId;
        }

        public String getIssueToken() {
            return mOrderInfo.mIssueToken;
        }

        public String getRechargeToken() {
            return mOrderInfo.mRechargeToken;
        }

        public String getTransferInToken() {
            return mOrderInfo.mTransferInToken;
        }

        /** What the pay channel needs to start paying; null when the order needs no payment. */
        public String getPayString() {
            return mPayString;
        }
    }

    public static class Fee {
        private final FeeInfo mFeeInfo = new FeeInfo();
        /**
         * Sent back to the server as the fee id in queries and in createOrder.
         */
        private final String mFeeId;

        Fee(JSONObject object) {
            mFeeId = object.optString("feeId", null);
            // The amounts read as 0 when absent.
            mFeeInfo.mPayFee = object.optInt("payFee");
            mFeeInfo.mRechargeFee = object.optInt("rechargeFee");
            mFeeInfo.mMsg = object.optString("msg", null);
        }

        public int getTotalPay() {
            return mFeeInfo.mPayFee;
        }

        public int getRechargeFee() {
            return mFeeInfo.mRechargeFee;
        }
    }

    public static class Coupon {
        private final String mCouponId;
        private final String mTitle;
        private final int mDiscountAmount;
        private final String mDiscountDesc;
        private final String mExpireDesc;
        private final boolean mValid;
        private final boolean mHighLight;

        Coupon(JSONObject object) {
            mCouponId = object.optString("couponId", null);
            // With no fallback given, a missing title or description reads as an empty string,
            // whereas a missing couponId reads as null.
            mTitle = object.optString("title");
            mDiscountAmount = object.optInt("discountAmount");
            mDiscountDesc = object.optString("discountDesc");
            mExpireDesc = object.optString("expireDesc");
            // A coupon without "valid" counts as valid; one without "highLight" is not
            // highlighted.
            mValid = object.optBoolean("valid", true);
            mHighLight = object.optBoolean("highLight");
        }

        public String getTitle() {
            return mTitle;
        }

        public int getDiscountAmount() {
            return mDiscountAmount;
        }

        public String getDiscountDesc() {
            return mDiscountDesc;
        }

        public String getExpireDesc() {
            return mExpireDesc;
        }

        public boolean isValid() {
            return mValid;
        }

        public boolean isHighLight() {
            return mHighLight;
        }
    }
}
