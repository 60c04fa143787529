/*
 * Fetches the card reference list through a secure request and unwraps the list of CardCityInfo
 * from the reply's "data" field.
 */
package com.miui.tsmclient.net.request;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardCityInfo;

import java.util.List;

public class CardCityInfoRequest extends SecureRequest<CardCityInfoRequest.CardCityInfoResponseInfo> {
    public CardCityInfoRequest() {
        // The null final argument means no ResponseListener is attached when the request is built.
        super(0, "api/%s/spcard/getCardRef", CardCityInfoResponseInfo.class, null);
    }

    public static final class CardCityInfoResponseInfo extends CommonResponseInfo {
        /**
         * If the reply has no "data" key, Gson leaves this list null, so callers of the getter
         * must handle null.
         */
        @SerializedName("data")
        private List<CardCityInfo> mCardCityInfoList;

        public List<CardCityInfo> getCardCityInfoList() {
            return this.mCardCityInfoList;
        }
    }
}
