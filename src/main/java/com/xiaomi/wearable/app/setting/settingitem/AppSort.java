/*
 * Gson model of the app order on the device, held as a list of AppSortItem under the JSON name
 * "appsort".
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Device setting "appsort": the order of the apps on the device.
 */
public class AppSort {
    @Expose
    @SerializedName(value = "appsort")
    private List<AppSortItem> appsort = new ArrayList<>();

    public List<AppSortItem> getAppsort() {
        return appsort;
    }

    public void setAppsort(List<AppSortItem> appsort) {
        this.appsort = appsort;
    }
}
