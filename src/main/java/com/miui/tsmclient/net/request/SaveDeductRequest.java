/*
 * Saves a merchant deduction contract for a card. The constructor adds valid, feeId, threshold and
 * cardName as strings, e.g. true and 500 become "true" and "500"; the CPLC is added later in
 * addExtraParams, read from the card's terminal.
 */
package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;

import java.io.IOException;

public class SaveDeductRequest extends SecureRequest<CommonResponseInfo> {
    private CardInfo mCardInfo;

    /**
     * cardInfo must not be null, because its mCardType is read straight away.
     */
    public SaveDeductRequest(CardInfo cardInfo, int threshold, int feeId, boolean valid, ResponseListener<CommonResponseInfo> responseListener) {
        super(1, "api/%s/merchantDeduct/saveContract", CommonResponseInfo.class, responseListener);
        this.mCardInfo = cardInfo;
        addParams("valid", String.valueOf(valid));
        addParams("feeId", String.valueOf(feeId));
        addParams("threshold", String.valueOf(threshold));
        addParams("cardName", this.mCardInfo.mCardType);
    }

    @Override
    public void addExtraParams() throws IOException {
        // Either kind of terminal read error is rethrown as an IOException with the original cause
        // kept.
        try {
            addParams("cplc", this.mCardInfo.getTerminal().getCPLC());
        } catch (IOException | InterruptedException e) {
            throw new IOException("SaveDeductRequest getExtraParams failed", e);
        }
    }
}
