/*
 * Gson model of the world clock city list, in display order, serialized under "cityIds".
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Device setting: the cities shown by the world clock, by city code, in display order.
 */
public class WorldclockSetting {
    @Expose
    @SerializedName(value = "cityIds")
    private List<String> cityIds = new ArrayList<>();

    public List<String> getCityIds() {
        return cityIds;
    }

    public void setCityIds(List<String> cityIds) {
        this.cityIds = cityIds;
    }
}
