/*
 * Sends a secure checkServiceAvailable request whose parameters all come from
 * ServiceAvailableInfo.getParams for the given Context; the reply is read only as a
 * CommonResponseInfo.
 */
package com.miui.tsmclient.net.request;

import android.content.Context;

import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.ServiceAvailableInfo;

import java.util.Map;

public class CheckServiceRequest extends SecureRequest<CommonResponseInfo> {
    public CheckServiceRequest(Context mContext, ServiceAvailableInfo serviceAvailableInfo, ResponseListener responseListener) {
        super(1, "api/%s/acl/checkServiceAvailable", CommonResponseInfo.class, responseListener);
        // With null info the request goes out with no parameters; otherwise each map entry becomes
        // one parameter under its own key.
        if (serviceAvailableInfo != null) {
            for (Map.Entry<String, String> entry : serviceAvailableInfo.getParams(mContext).entrySet()) {
                addParams(entry.getKey(), entry.getValue());
            }
        }
    }
}
