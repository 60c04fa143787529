/*
 * Requests the door card art list for one product id through a secure call, decoding
 * DoorCardArtsListInfo for the given listener.
 */
package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.DoorCardArtsListInfo;

public class DoorCardArtListRequest extends SecureRequest<DoorCardArtsListInfo> {
    public DoorCardArtListRequest(String productId, ResponseListener<DoorCardArtsListInfo> responseListener) {
        super(0, "api/%s/doorCardV2/listArts", DoorCardArtsListInfo.class, responseListener);
        addParams("productId", productId);
    }
}
