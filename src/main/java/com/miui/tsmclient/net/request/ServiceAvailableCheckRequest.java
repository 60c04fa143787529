/*
 * Sends a secure checkServiceAvailable request with parameters taken from
 * ServiceAvailableInfo.getParams for the given Context, decoding only a CommonResponseInfo.
 */
package com.miui.tsmclient.net.request;

import android.content.Context;

import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.ServiceAvailableInfo;

import java.util.Map;

public class ServiceAvailableCheckRequest extends SecureRequest<CommonResponseInfo> {
    public ServiceAvailableCheckRequest(Context mContext, ServiceAvailableInfo serviceAvailableInfo2, ResponseListener responseListener) {
        // Same endpoint as CheckServiceRequest but built from ServiceAvailableInfo; with null
        // info no params are sent.
        super(1, "api/%s/acl/checkServiceAvailable", CommonResponseInfo.class, responseListener);
        if (serviceAvailableInfo2 != null) {
            // Each map entry becomes one parameter under its own key, and the Context is used only
            // to build this map.
            for (Map.Entry<String, String> entry : serviceAvailableInfo2.getParams(mContext).entrySet()) {
                addParams(entry.getKey(), entry.getValue());
            }
        }
    }
}
