/*
 * Queries the transit card group with no city or location, so those parameters are left out of the
 * request, and turns each returned object into a card info.
 */
package com.miui.tsmclient.model;

import android.os.Bundle;

import com.miui.tsmclient.entity.CardGroupType;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Transit cards as the TSM server lists them (issued or not) for the signed-in user. */
public class BaseTransitCardModel extends BaseModel {

    public List<CardInfo> getCardsFromNetwork(Bundle data) throws AuthApiException, JSONException {
        JSONArray trans = new TSMAuthManager().queryCardProduct(getContext(), CardGroupType.TRANSCARD, null, null);
        List<CardInfo> cards = new ArrayList<>();
        // A missing data array yields an empty list.
        for (int i = 0; trans != null && i < trans.length(); i++) {
            JSONObject obj = trans.getJSONObject(i);
            // The factory picks the card type by cardName, then the card fills itself from the
            // whole object; an entry that is not an object throws JSONException to the caller.
            CardInfo info = CardInfoFactory.makeCardInfo(obj.optString("cardName"), null);
            info.parse(obj);
            cards.add(info);
        }
        return cards;
    }
}
