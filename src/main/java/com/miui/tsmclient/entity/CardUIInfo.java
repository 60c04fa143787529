/*
 * Filled by CardInfo.parse from "card_ui_info". serialize writes the same two keys, so the result
 * parses back the same.
 */
package com.miui.tsmclient.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The art and texts the server gives for showing a card.
 */
public class CardUIInfo {
    public String mCardIssuedListBgHdUrl;
    public String mCardDetailDesc;

    public void parse(JSONObject json) {
        // A null object leaves the current values. Keys that are absent reset the fields to null.
        if (json == null) {
            return;
        }
        mCardIssuedListBgHdUrl = json.optString("card_issued_list_bg_hd_url", null);
        mCardDetailDesc = json.optString("card_detail_desc", null);
    }

    public JSONObject serialize() {
        // A null field has no key in the output, because org.json's put removes a key when the
        // value is null.
        JSONObject json = new JSONObject();
        try {
            json.put("card_issued_list_bg_hd_url", mCardIssuedListBgHdUrl);
            json.put("card_detail_desc", mCardDetailDesc);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
