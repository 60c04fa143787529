/*
 * Every JSON call goes through call(): the path and parameters make a POST, the HTTP layer runs
 * it, and the answer is checked before the caller reads "data" from it. The typed order-detail and
 * refund requests go through execute() instead, which relies on the request's own success flag.
 * Both paths turn I/O failures into AuthApiException with code 2, so callers catch a single
 * exception type. All methods block, and the instance holds no state between calls.
 */
package com.miui.tsmclient.net;

import android.content.Context;
import android.location.Location;

import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.Response;
import com.miui.tsmclient.common.net.request.BaseRequest;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardGroupType;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.MifareTag;
import com.miui.tsmclient.entity.OrderDetailInfo;
import com.miui.tsmclient.entity.RefundInfo;
import com.miui.tsmclient.entity.TransferOutOrderInfo;
import com.miui.tsmclient.pay.OrderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The account-side calls of the TSM server (products, orders, fees, scripts), made through
 * HttpClient to the server of the app's own setting. Every answer is a JSON object whose
 * "errCode" is 0 on success; any other code, or no answer, throws AuthApiException.
 */
public class TSMAuthManager {
    /** AuthApiException code for a network failure. */
    public static final int ERROR_NETWORK = 2;

    private static class JsonRequest extends BaseRequest<JSONObject> {
        JsonRequest(String path) {
            // Every JSON call is a POST with no listener; the result is taken from the response
            // that call() gets back.
            super(METHOD_POST, path, JSONObject.class, null);
        }

        @Override
        public JSONObject parse(String body) {
            try {
                // A body that is not JSON ends parsing with IllegalStateException wrapping the
                // JSONException, rather than returning null.
                return new JSONObject(body);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public JSONObject call(Context context, String path, Map<String, String> params) throws AuthApiException {
        JsonRequest request = new JsonRequest(path);
        // A null map sends the request with no parameters, as queryByUserId does.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.addParams(entry.getKey(), entry.getValue());
            }
        }
        Response<JSONObject> response;
        try {
            response = HttpClient.getInstance(context).execute(request);
        } catch (IOException e) {
            throw new AuthApiException(ERROR_NETWORK, e.getMessage());
        }
        JSONObject result = response.getResult();
        // An unsuccessful response and a missing body both count as network failures, carrying the
        // HTTP layer's message.
        if (!response.isSuccess() || result == null) {
            throw new AuthApiException(ERROR_NETWORK, response.mMsg);
        }
        // An answer without errCode counts as success.
        int errCode = result.optInt("errCode", 0);
        if (errCode != 0) {
            // The server's code reaches the caller unchanged, with errDesc, or null, as the
            // message.
            throw new AuthApiException(errCode, result.optString("errDesc", null));
        }
        return result;
    }

    /**
     * Reads the arguments as key, value pairs and drops any pair whose value is null, so optional
     * fields are not sent; a trailing key without a value is ignored. For example,
     * params("orderId", "A1", "feeId", null) gives only orderId=A1, and the LinkedHashMap keeps
     * the given order.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    private static String[] locationParams(CardGroupType groupType, String cityCode, Location location) {
        // groupType must not be null; cityCode and the coordinates may be, and params() then
        // leaves them out, so with no location neither latitude nor longitude is sent.
        return new String[]{"cardGroupId", String.valueOf(groupType.getId()), "cityCode", cityCode,
                "latitude", location == null ? null : String.valueOf(location.getLatitude()),
                "longitude", location == null ? null : String.valueOf(location.getLongitude())};
    }

    public JSONArray queryCardProduct(Context context, CardGroupType groupType, String cityCode, Location location)
            throws AuthApiException {
        // Returns null when the answer has no data array.
        return call(context, "api/%s/card/product/query", params(locationParams(groupType, cityCode, location)))
                .optJSONArray("data");
    }

    public JSONArray queryCloudTransitCard(Context context, CardGroupType groupType, String cityCode, Location location)
            throws AuthApiException {
        // Same parameters as queryCardProduct, sent on the cloud path; null when there is no data
        // array.
        return call(context, "api/%s/card/cloud/query", params(locationParams(groupType, cityCode, location)))
                .optJSONArray("data");
    }

    /** All orders of the signed-in user. */
    public JSONArray queryByUserId(Context context) throws AuthApiException {
        // Sends no parameters; returns null when the answer has no data array.
        return call(context, "api/%s/order/queryByUserId", null).optJSONArray("data");
    }

    public OrderInfo queryByOrderId(Context context, String orderId) throws AuthApiException {
        // A null orderId is dropped by params(), so the server gets no orderId; an answer without
        // a data object gives null rather than an empty order.
        JSONObject data = call(context, "api/%s/order/queryByOrderId", params("orderId", orderId)).optJSONObject("data");
        if (data == null) {
            return null;
        }
        OrderInfo info = new OrderInfo();
        info.parse(data);
        return info;
    }

    /** Unfinished transfer-out (withdraw) orders of the user. */
    public List<TransferOutOrderInfo> queryWithdrawCardOrder(Context context) throws AuthApiException {
        // Entries that are not objects are skipped; a missing cardName or orderId becomes "", and
        // a missing token becomes null.
        JSONArray array = call(context, "api/%s/order/withdraw/query", null).optJSONArray("data");
        List<TransferOutOrderInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(new TransferOutOrderInfo(object.optString("cardName"), object.optString("orderId"),
                        object.optString("transferOutToken", null)));
            }
        }
        return list;
    }

    public OrderDetailInfo getOrderDetailById(Context context, CardInfo cardInfo, String orderId)
            throws AuthApiException {
        SecureRequest<OrderDetailInfo> request = new SecureRequest<>(BaseRequest.METHOD_POST,
                "api/%s/order/detail", OrderDetailInfo.class);
        // cardInfo must not be null, because its card type is sent as cardName.
        request.addParams("cardName", cardInfo.mCardType).addParams("orderId", orderId);
        return execute(context, request);
    }

    public RefundInfo refund(Context context, String orderId) throws AuthApiException {
        SecureRequest<RefundInfo> request = new SecureRequest<>(BaseRequest.METHOD_POST,
                "api/%s/order/refund", RefundInfo.class);
        request.addParams("orderId", orderId);
        return execute(context, request);
    }

    /** Whether the server already holds a card issued from this tag. */
    public boolean checkMifareIssued(Context context, MifareTag tag) throws AuthApiException {
        // Null tag values are left out of the request; a missing "issued" field counts as not
        // issued.
        return call(context, "api/%s/mifare/checkIssued", params("uid", tag.getUid(), "sak", tag.getSak(),
                "atqa", tag.getAtqa())).optBoolean("issued", false);
    }

    /** Fees, coupons and pay channels the server offers for the card. */
    public JSONObject queryOrderData(Context context, CardInfo cardInfo, String feeId) throws AuthApiException {
        // A null feeId is left out; the whole answer is returned, not only its data.
        return call(context, "api/%s/order/options", params("cardName", cardInfo.mCardType, "feeId", feeId));
    }

    /**
     * Creates an order. The order comes back unpaid: no payment service is reached, so no
     * issue or recharge token is handed out until the server marks the order paid.
     */
    public JSONObject createOrder(Context context, CardInfo cardInfo, String payChannel, String feeId, String couponId)
            throws AuthApiException {
        // A null pay channel, fee or coupon is left out; returns the data object, or null when
        // there is none.
        return call(context, "api/%s/order/create", params("cardName", cardInfo.mCardType, "payChannel", payChannel,
                "feeId", feeId, "couponId", couponId)).optJSONObject("data");
    }

    /**
     * The APDU script of a card action (issue, recharge, transfer in/out, delete); a card without an
     * AID (a new door card) takes the one the server gives it.
     */
    public JSONArray queryScript(Context context, CardInfo cardInfo, String action, String token, String cplc)
            throws AuthApiException {
        // A card without an AID sends no aid parameter, and the AID in the reply is then written
        // into cardInfo, so the caller's card object changes as a side effect. A null token or
        // CPLC is likewise left out.
        JSONObject reply = call(context, "api/%s/se/script", params("cardName", cardInfo.mCardType, "aid", cardInfo.mAid,
                "action", action, "token", token, "cplc", cplc));
        // Filled only when empty, so an existing AID is never replaced by the server's.
        if (cardInfo.mAid == null) {
            cardInfo.mAid = reply.optString("aid", null);
        }
        // Null when the answer has no data array, which CardOperation runs as an empty script.
        return reply.optJSONArray("data");
    }

    /** The service agreement the user confirms before the action; null when the card has none. */
    public com.miui.tsmclient.entity.VersionControlInfo queryServiceProtocol(Context context, String cardType,
            String actionType) throws AuthApiException {
        // cardType and actionType are sent as cardName and action; actionType is one of the
        // TSMAuthContants.ActionType strings, e.g. RECHARGE.
        JSONObject data = call(context, "api/%s/protocol/query", params("cardName", cardType, "action", actionType))
                .optJSONObject("data");
        if (data == null) {
            return null;
        }
        com.miui.tsmclient.entity.VersionControlInfo info = new com.miui.tsmclient.entity.VersionControlInfo();
        // Missing fields default to 0, false and null, so an agreement without needConfirm counts
        // as needing no confirmation.
        info.mVersionControlId = data.optLong("versionControlId");
        info.mNeedConfirm = data.optBoolean("needConfirm");
        info.mTitle = data.optString("title", null);
        info.mContent = data.optString("content", null);
        return info;
    }

    /**
     * Unlike call(), the result is read from the request object rather than from the returned
     * response, and no errCode is checked; success depends only on the request's flag.
     */
    private <T> T execute(Context context, BaseRequest<T> request) throws AuthApiException {
        try {
            HttpClient.getInstance(context).execute(request);
        } catch (IOException e) {
            throw new AuthApiException(ERROR_NETWORK, e.getMessage());
        }
        if (!request.isSuccess()) {
            // A failed request carries no message here, so the exception text is just "error 2".
            throw new AuthApiException(ERROR_NETWORK);
        }
        return request.getResult();
    }
}
