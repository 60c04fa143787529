/*
 * Gson model of the device's event reminders and the most it can hold. The list is serialized as
 * "mindItems" and the limit as "supportMaxNum".
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Device setting: the event reminders and how many the device can hold.
 */
public class EventReMinder {
    @Expose
    @SerializedName(value = "mindItems")
    private List<EventReMinderItem> mindItems = new ArrayList<>();

    @Expose
    @SerializedName(value = "supportMaxNum")
    private int supportMaxNum;

    public List<EventReMinderItem> getMindItems() {
        return mindItems;
    }

    public void setMindItems(List<EventReMinderItem> mindItems) {
        this.mindItems = mindItems;
    }

    public int getSupportMaxNum() {
        return supportMaxNum;
    }

    public void setSupportMaxNum(int supportMaxNum) {
        this.supportMaxNum = supportMaxNum;
    }
}
