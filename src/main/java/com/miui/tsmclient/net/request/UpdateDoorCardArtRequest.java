package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.DoorCardArtsListInfo;
import com.miui.tsmclient.entity.MifareCardInfo;

/**
 * Sets the face (art) of the user's door card on the TSM server, with the card's name as it is now
 * (the server's door card list, which the card page shows, names the card so).
 */
public class UpdateDoorCardArtRequest extends SecureRequest<CommonResponseInfo> {
    public UpdateDoorCardArtRequest(MifareCardInfo cardInfo, DoorCardArtsListInfo.ArtInfo artInfo) {
        super(1, "api/%s/doorCardV2/updateArt", CommonResponseInfo.class);
        addParams("aid", cardInfo.mAid);
        addParams("productId", cardInfo.getProductId());
        addParams("cardName", cardInfo.mCardName);
        if (artInfo != null) {
            addParams("artId", String.valueOf(artInfo.getId()));
        }
    }
}
