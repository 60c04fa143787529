/*
 * Holds one entry of the user's data-type ordering as DataSortManager stores it in JSON: the type
 * id, its name and icon, whether it is shown, and its place. Entries sort by dataSortId, and
 * getEnabledItems and getDisabledItems split a list by the enabled flag.
 */
package com.xiaomi.wearable.data.homepage;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class DataSortBean implements Comparable<DataSortBean> {
    //运动类型名字
    public String sportTypeName;
    //图标id
    public int resourceId;
    //是否启用
    public boolean enabled;
    //运动类型Id
    public int typeId;
    //0 表示无效
    public int dataSortId;

    public DataSortBean() {

    }

    public DataSortBean(int typeId, String sportTypeName) {
        this.typeId = typeId;
        this.sportTypeName = sportTypeName;
    }

    /**
     * Builds a new list; this and getEnabledItems both skip entries with typeId 0, so an entry
     * without a type lands in neither.
     */
    public static List<DataSortBean> getDisabledItems(List<DataSortBean> list) {
        List<DataSortBean> items = new ArrayList<>();
        for (DataSortBean item : list) {
            if (!item.enabled && item.typeId != 0) {
                items.add(item);
            }
        }
        return items;
    }

    public static List<DataSortBean> getEnabledItems(List<DataSortBean> list) {
        List<DataSortBean> items = new ArrayList<>();
        for (DataSortBean item : list) {
            if (item.enabled && item.typeId != 0) {
                items.add(item);
            }
        }
        return items;
    }


    public int getDataSortId() {
        return dataSortId;
    }

    @Override
    public int compareTo(@NonNull DataSortBean o) {
        // Ascending by dataSortId; an entry given -1 for an unavailable type sorts before every
        // positive id.
        return dataSortId - o.dataSortId;
    }

    public void setDataSortId(int dataSortId) {
        this.dataSortId = dataSortId;
    }

    public void setSportTypeName(String sportTypeName) {
        this.sportTypeName = sportTypeName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getSportTypeName() {
        return sportTypeName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "DataSortBean{" +
                "sportTypeName='" + sportTypeName + '\'' +
                ", resourceId=" + resourceId +
                ", enable=" + enabled +
                ", typeId=" + typeId +
                ", dataSortId=" + dataSortId +
                '}';
    }
}
