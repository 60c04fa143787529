/*
 * Asks the doorCard issuers endpoint for DoorCardIssuers through a secure request that carries no
 * parameters, using the given listener.
 */
package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.DoorCardIssuers;

public class DoorCardIssuersRequest extends SecureRequest<DoorCardIssuers> {
    public DoorCardIssuersRequest(ResponseListener<DoorCardIssuers> responseListener) {
        super(0, "api/%s/doorCard/issuers", DoorCardIssuers.class, responseListener);
    }
}
