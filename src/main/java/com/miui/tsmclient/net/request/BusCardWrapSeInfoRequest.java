package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.BusCardSeInfo;

public class BusCardWrapSeInfoRequest extends SecureRequest<BusCardSeInfo> {
    public BusCardWrapSeInfoRequest(String str, String str2, String str3) {
        super(1, "api/%s/busCard/outApp/wrapSeInfo", BusCardSeInfo.class);
        // addParams returns the request, which allows chaining; the arguments are the sp id, card
        // name and CPLC, in that order.
        addParams("spId", str).addParams("cardName", str2).addParams("cplc", str3);
    }
}
