/*
 * Chooses the CardInfo class for a card type and then fills it from JSON.
 * CardInfoManager.getTransCard uses it to rebuild stored cards.
 */
package com.miui.tsmclient.entity;

import org.json.JSONObject;

/**
 * Makes the CardInfo kind of a card type: door (Mifare) cards, the SE-wide "DUMMY" card, and
 * payable transit cards for every other type; a given JSON is read into it.
 */
public class CardInfoFactory {

    public static CardInfo makeCardInfo(String cardType, JSONObject json) {
        CardInfo cardInfo;
        // The constant comes first, so a null card type is handled and falls through to
        // PayableCardInfo.
        if (MifareCardInfo.CARD_TYPE_MIFARE.equals(cardType)) {
            cardInfo = new MifareCardInfo();
        } else if (CardInfo.CARD_TYPE_DUMMY.equals(cardType)) {
            cardInfo = new CardInfo(cardType);
        } else {
            cardInfo = new PayableCardInfo(cardType);
        }
        // Without JSON the card has only its type; for the MIFARE branch that type is set by the
        // MifareCardInfo constructor. parse can then replace the type with the JSON's "cardName".
        if (json != null) {
            cardInfo.parse(json);
        }
        return cardInfo;
    }
}
