/*
 * Builds a config query whose result arrives through the given listener; configKey is sent as
 * "keys", and cardName is sent only when a card is given.
 */
package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.GroupConfigInfo;

/**
 * The configuration group of a key (CITY_LIST, ISSUE_CARD_NOTICE, city configs...), for a card or
 * for all cards.
 */
public class ConfigListRequest extends SecureRequest<GroupConfigInfo> {
    public ConfigListRequest(CardInfo cardInfo, String configKey, ResponseListener<GroupConfigInfo> listener) {
        super(0, "api/%s/config/queryGroupConfig", GroupConfigInfo.class, listener);
        addParams("keys", configKey);
        // Without a card, the group is asked for all cards.
        if (cardInfo != null) {
            addParams("cardName", cardInfo.mCardType);
        }
    }
}
