/*
 * Holds a server response whose "data" array Gson maps to a list of art entries, each carrying an
 * id, image URL, product id, timestamps and a validity flag. The list getter and emptiness check
 * both treat a missing list specially.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;

import java.util.Collections;
import java.util.List;

public class DoorCardArtsListInfo extends CommonResponseInfo {

    @SerializedName("data")
    private List<ArtInfo> mArtInfoList;

    public List<ArtInfo> getArtInfoList() {
        // An absent list is returned as an immutable empty list, so callers can iterate without a
        // null check.
        return mArtInfoList == null ? Collections.emptyList() : mArtInfoList;
    }

    public boolean isEmpty() {
        // Returns false when the list is absent (null) and true only for a present but empty list,
        // so it can differ from getArtInfoList().isEmpty().
        return mArtInfoList == null ? false : mArtInfoList.isEmpty();
    }

    /**
     * Fields are filled by Gson from the matching JSON keys and exposed read-only.
     */
    public static class ArtInfo {

        @SerializedName("createdAt")
        private long mCreatedAt;

        @SerializedName("imageUrl")
        private String mImageUrl;

        @SerializedName("id")
        private int mId;

        @SerializedName("productId")
        private String mProductId;

        @SerializedName("modifiedAt")
        private long mModifiedAt;

        @SerializedName("valid")
        private boolean mValid;

        public long getCreatedAt() {
            return mCreatedAt;
        }

        public int getId() {
            return mId;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public long getModifiedAt() {
            return mModifiedAt;
        }

        public String getProductId() {
            return mProductId;
        }

        public boolean isValid() {
            return mValid;
        }
    }
}
