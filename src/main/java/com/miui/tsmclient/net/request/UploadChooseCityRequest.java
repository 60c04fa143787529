/*
 * Reports a chosen city, its code and its coordinates to uploadCardLocation through a secure
 * request, and marks the request NORMAL.
 */
package com.miui.tsmclient.net.request;

import com.google.gson.reflect.TypeToken;
import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.BaseRequest;
import com.miui.tsmclient.common.net.request.SecureRequest;

public class UploadChooseCityRequest extends SecureRequest<CommonResponseInfo> {
    public UploadChooseCityRequest(String city, String cityCode, double longitude, double latitude, ResponseListener<CommonResponseInfo> responseListener) {
        // The response type is given as a TypeToken of CommonResponseInfo rather than as a Class.
        super(0, "api/%s/spcard/uploadCardLocation", TypeToken.get(CommonResponseInfo.class), responseListener);
        addParams("city", city);
        addParams("cityCode", cityCode);
        // "la" gets the latitude and "lo" the longitude, so swapping the arguments would swap the coordinates.
        addParams("la", String.valueOf(latitude));
        addParams("lo", String.valueOf(longitude));
        // Set after super returns, so it replaces any request type assigned during construction.
        this.mRequestType = BaseRequest.RequestType.NORMAL;
    }
}
