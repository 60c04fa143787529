/*
 * Builds a secure request that sends spId, card name and CPLC to the wrapSeInfo endpoint and
 * decodes the reply as BusCardSeInfo.
 */
package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.BusCardSeInfo;

public class BusCardWrapSeInfoRequest extends SecureRequest<BusCardSeInfo> {
    public BusCardWrapSeInfoRequest(String spId, String cardName, String cplc) {
        super(1, "api/%s/busCard/outApp/wrapSeInfo", BusCardSeInfo.class);
        addParams("spId", spId).addParams("cardName", cardName).addParams("cplc", cplc);
    }
}
