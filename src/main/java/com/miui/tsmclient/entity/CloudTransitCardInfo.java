/*
 * Built straight from the cloud's JSON: parse fills the common card fields, then each entry of
 * "unfinishOrders" becomes an OrderInfo.
 */
package com.miui.tsmclient.entity;

import com.miui.tsmclient.pay.OrderInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A transit card held in the cloud for the account (not on a device yet), with its unfinished
 * orders.
 */
public class CloudTransitCardInfo extends PayableCardInfo {
    public List<OrderInfo> mUnfinishOrderInfos = new ArrayList<>();

    public CloudTransitCardInfo(String cardType, JSONObject json) {
        super(cardType);
        // CardInfo.parse returns early on null, so a null json gives an empty card with no orders.
        parse(json);
        JSONArray orders = json == null ? null : json.optJSONArray("unfinishOrders");
        // The orders keep the array's order. A missing array adds none.
        for (int i = 0; orders != null && i < orders.length(); i++) {
            OrderInfo order = new OrderInfo();
            order.parse(orders.optJSONObject(i));
            mUnfinishOrderInfos.add(order);
        }
    }
}
