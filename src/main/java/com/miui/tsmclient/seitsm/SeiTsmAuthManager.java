/*
 * Asks for the door cards of the user's SE with one authenticated server call and wraps the JSON
 * answer in a response model. The auth layer's AuthApiException is rethrown as TsmException with
 * the same code and message.
 */
package com.miui.tsmclient.seitsm;

import android.content.Context;

import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.seitsm.error.TsmException;

/**
 * The calls of the SE TSM service (door cards of the user's SE), through the TSM server of the
 * app's setting.
 */
public class SeiTsmAuthManager {
    private final TSMAuthManager mTSMAuthManager = new TSMAuthManager();

    public TsmRpcModels.QueryDoorCardInfoResponse queryDoorCardInfo(Context context) throws TsmException {
        try {
            return new TsmRpcModels.QueryDoorCardInfoResponse(
                    mTSMAuthManager.call(context, "api/%s/seitsm/doorCard/query", null));
        } catch (AuthApiException e) {
            // Callers only ever see TsmException; its code and message carry over unchanged.
            throw new TsmException(e.mErrorCode, e.mErrorMsg);
        }
    }
}
