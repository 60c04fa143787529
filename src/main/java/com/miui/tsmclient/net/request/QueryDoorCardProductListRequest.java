/*
 * Queries door card products for one card type through a secure request; the int type is sent as
 * its decimal string, for example 2 becomes "2".
 */
package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.DoorCardProducts;

public class QueryDoorCardProductListRequest extends SecureRequest<DoorCardProducts> {
    public QueryDoorCardProductListRequest(int cardType, ResponseListener<DoorCardProducts> responseListener) {
        super(0, "api/%s/doorCardV2/queryDoorCardProductByCardType", DoorCardProducts.class, responseListener);
        addParams("cardType", String.valueOf(cardType));
    }
}
