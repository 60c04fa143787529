/*
 * Holds a Gson-parsed list of door card products and tracks one selected entry: setSelectCardInfo
 * moves the selected flag between list elements, and the getters report the current choice.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;

import java.util.List;

public class DoorCardProducts extends CommonResponseInfo {

    /**
     * Points at an element of mDoorCardList and is assigned only by setSelectCardInfo.
     */
    private DoorCardProduct mSelectCardInfo;

    @SerializedName("data")
    private List<DoorCardProduct> mDoorCardList;

    public List<DoorCardProduct> getDoorCardProducts() {
        return mDoorCardList;
    }

    public String getSelectProductId() {
        if (mSelectCardInfo == null) {
            // An empty string stands for "nothing selected".
            return "";
        } else {
            return mSelectCardInfo.getProductId();
        }
    }

    public void setSelectCardInfo(int index) {
        if (mSelectCardInfo != null) {
            // The old flag is cleared before the list check; if the list is then empty, the
            // reference itself is kept.
            mSelectCardInfo.setSelected(false);
        }
        if (mDoorCardList == null || mDoorCardList.size() == 0) {
            return;
        }
        // The index must lie in 0..size-1, or List.get throws IndexOutOfBoundsException.
        DoorCardProduct mCard = mDoorCardList.get(index);
        mCard.setSelected(true);
        mSelectCardInfo = mCard;
    }

    public DoorCardProduct getSelectCardInfo() {
        return mSelectCardInfo;
    }
}
