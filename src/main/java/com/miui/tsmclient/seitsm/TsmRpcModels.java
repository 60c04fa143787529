/*
 * Parses the JSON answers of the SE TSM service into models whose fields are final.
 * QueryDoorCardInfoResponse reads the result code, the error text and the card array, and builds
 * one DoorCardInfo for each object entry. Missing keys never throw: the opt reads give null for
 * strings and 0 for ints. The enums are shared value sets and take no part in parsing.
 */
package com.miui.tsmclient.seitsm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the SE TSM service (door cards), read from its JSON answers.
 */
public final class TsmRpcModels {

    /** How a bank card number was captured. */
    public enum CaptureMethod {
        MANUAL, OCR
    }

    public enum DeviceType {
        PHONE, WATCH
    }

    public enum ApplyChannel {
        XIAOMI
    }

    /**
     * Holder of the nested types only; it is never instantiated.
     */
    private TsmRpcModels() {
    }

    /** One door card the service holds for the user's SE. */
    public static final class DoorCardInfo {
        private final String mAid;
        private final String mCardName;
        private final String mProductId;
        private final String mCardArt;
        private final int mCardType;

        DoorCardInfo(JSONObject json) {
            // The null fallback makes an absent key read as null rather than an empty string.
            mAid = json.optString("aid", null);
            mCardName = json.optString("cardName", null);
            mProductId = json.optString("productId", null);
            mCardArt = json.optString("cardArt", null);
            // A missing or non-numeric cardType reads as 0.
            mCardType = json.optInt("cardType");
        }

        public String getAid() {
            return mAid;
        }

        public String getCardName() {
            return mCardName;
        }

        public String getProductId() {
            return mProductId;
        }

        public String getCardArt() {
            return mCardArt;
        }

        public int getCardType() {
            return mCardType;
        }
    }

    public static final class QueryDoorCardInfoResponse {
        private final int mResult;
        private final String mErrorDesc;
        /**
         * Created empty, so the getter never returns null; an absent "cardInfoList" leaves it
         * empty.
         */
        private final List<DoorCardInfo> mCardInfoList = new ArrayList<>();

        public QueryDoorCardInfoResponse(JSONObject json) {
            mResult = json.optInt("result");
            mErrorDesc = json.optString("errorDesc", null);
            JSONArray array = json.optJSONArray("cardInfoList");
            for (int i = 0; array != null && i < array.length(); i++) {
                // An entry that is not a JSON object gives null here and is skipped, so the list
                // can be shorter than the array.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    mCardInfoList.add(new DoorCardInfo(item));
                }
            }
        }

        /** 0 on success, else the service's result code. */
        public int getResult() {
            return mResult;
        }

        public String getErrorDesc() {
            return mErrorDesc;
        }

        /**
         * Returns the live list, not a copy; a caller's changes show in this response.
         */
        public List<DoorCardInfo> getCardInfoListList() {
            return mCardInfoList;
        }
    }
}
