/*
 * Sends a transfer-out with no token through a new CardOperation on each call and returns its
 * result; it blocks the calling thread for the server call and the whole script.
 */
package com.miui.tsmclient.model;

import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.net.TSMAuthManager;

/**
 * Moves a transit card off this SE (its balance stays with the server for a later transfer-in).
 */
public class TransferOutModel extends BaseModel {

    public BaseResponse transferOut(PayableCardInfo cardInfo) {
        return new CardOperation(new TSMAuthManager())
                .execute(getContext(), cardInfo, CardOperation.ACTION_TRANSFER_OUT, null);
    }
}
