/*
 * Copies each service door card, field by field, into a new MifareCardInfo and returns them in the
 * same order; nothing is looked up on the server or the SE.
 */
package com.miui.tsmclient.model.door;

import android.content.Context;

import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.seitsm.TsmRpcModels;

import java.util.ArrayList;
import java.util.List;

/**
 * The door cards of the SE TSM service as the client's card infos (issued Mifare cards).
 */
public final class DoorCardInfoConverter {

    private DoorCardInfoConverter() {
    }

    public static List<MifareCardInfo> convert(Context context, List<TsmRpcModels.DoorCardInfo> cards) {
        List<MifareCardInfo> result = new ArrayList<>();
        // A null list gives an empty, modifiable list rather than null.
        if (cards == null) {
            return result;
        }
        for (TsmRpcModels.DoorCardInfo card : cards) {
            MifareCardInfo info = new MifareCardInfo();
            info.mAid = card.getAid();
            info.mCardName = card.getCardName();
            info.mCardArt = card.getCardArt();
            info.mMifareCardType = card.getCardType();
            info.setProductId(card.getProductId());
            // Set for every card, without reading anything from the source record.
            info.mHasIssue = true;
            result.add(info);
        }
        return result;
    }
}
