/*
 * Builds the request parameters of a service check from an optional card and a required action;
 * the context must be non-null, since getParams reads its package name.
 */
package com.miui.tsmclient.entity;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * What a service check asks the server: may this card do this action now.
 */
public class ServiceAvailableInfo {
    public enum ActionType {
        ISSUE, RECHARGE, TRANSFER_IN, TRANSFER_OUT, DELETE
    }

    private final CardInfo mCardInfo;
    private final ActionType mActionType;

    public ServiceAvailableInfo(CardInfo cardInfo, ActionType actionType) {
        mCardInfo = cardInfo;
        mActionType = actionType;
    }

    public Map<String, String> getParams(Context context) {
        Map<String, String> params = new HashMap<>();
        if (mCardInfo != null) {
            // Left out when there is no card, so the check then concerns the action alone.
            params.put("cardName", mCardInfo.mCardType);
        }
        // The enum constant's name is sent as is, e.g. TRANSFER_OUT, which matches the strings in
        // TSMAuthContants.ActionType.
        params.put("action", mActionType.name());
        params.put("packageName", context.getPackageName());
        return params;
    }
}
