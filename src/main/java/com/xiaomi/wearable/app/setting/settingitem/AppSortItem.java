/*
 * Holds one entry of an app ordering list, mapped field by field by Gson through @Expose and
 * @SerializedName. Unlike AlarmSettingItem, equals and hashCode cover every field. Two items with
 * the same id but a different index or flag are therefore unequal, which matters when items sit in
 * sets or are compared to detect changes. Every field has a setter and feeds hashCode, so an item
 * must not be changed while stored in a hash-based collection.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 作用: app排序实体.
 */

public class AppSortItem {
    @Expose
    @SerializedName("updated")
    private boolean updated;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Stays -1 when the JSON has no parentType, because Gson builds instances through the
     * no-argument constructor, which runs field initializers.
     */
    @Expose
    @SerializedName("parentType")
    private int parentType = -1;
    @Expose
    @SerializedName("enable")
    private boolean enable;
    @Expose
    @SerializedName("index")
    private int index;

    public AppSortItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AppSortItem)) return false;
        AppSortItem sortItem = (AppSortItem) o;
        // id is compared so that two null ids match and a null never equals a non-null id; all six
        // fields must agree.
        return enable == sortItem.enable && index == sortItem.index &&
                (id == sortItem.id || (id != null && id.equals(sortItem.id))) &&
                type == sortItem.type && updated == sortItem.updated && parentType == sortItem.parentType;
    }

    public boolean getEnable() {
        return this.enable;
    }

    public String getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public int getParentType() {
        return this.parentType;
    }

    public int getType() {
        return this.type;
    }

    public boolean getUpdated() {
        return this.updated;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Mixes the same six fields as equals with the usual 31 multiplier, with a null id
        // contributing 0, so equal items always hash equally.
        result = result * 31 + (enable ? 1 : 0);
        result = result * 31 + index;
        result = result * 31 + ((id == null) ? 0 : id.hashCode());
        result = result * 31 + type;
        result = result * 31 + (updated ? 1 : 0);
        result = result * 31 + parentType;
        return result;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(AppSortItem.class.getName()).append('@')
                .append(Integer.toHexString(System.identityHashCode(this))).append('[');
        builder.append("id");
        builder.append('=');
        builder.append(((id == null) ? "<null>" : id)).append(',');
        builder.append("type");
        builder.append('=');
        builder.append(type).append(',');
        builder.append("index");
        builder.append('=');
        builder.append(index).append(',');
        builder.append("enable");
        builder.append('=');
        builder.append(enable).append(',');
        builder.append("updated");
        builder.append('=');
        builder.append(updated).append(',');
        builder.append("parentType");
        builder.append('=');
        builder.append(parentType).append(',');
        // The last append always ends with a comma, so the closing bracket replaces it.
        if (builder.charAt((builder.length() - 1)) == ',') {
            builder.setCharAt((builder.length() - 1), ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }
}
