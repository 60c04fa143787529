/*
 * Holds one secondary-screen entry as a Gson-mapped value object. Each of the four fields is read
 * and written under its JSON key. All of them carry @Expose, so a Gson set to keep only exposed
 * fields still includes them. equals and hashCode both use all four fields, so two items with the
 * same index, type, updated and enable compare equal and hash alike. That lets the items act as
 * keys in sets and maps, or be compared in list diffs.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecondaryScreenItem {

    @Expose
    @SerializedName("enable")
    private boolean enable;
    @Expose
    @SerializedName("index")
    private int index;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("updated")
    private boolean updated;

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecondaryScreenItem)) {
            return false;
        }
        SecondaryScreenItem other = (SecondaryScreenItem) obj;
        if (this.index != other.index) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        if (this.updated != other.updated) {
            return false;
        }
        if (this.enable != other.enable) {
            return false;
        }
        return true;
    }

    public int getIndex() {
        return this.index;
    }

    public int getType() {
        return this.type;
    }

    public int hashCode() {
        // Folds the fields with the usual 31 multiplier, seeded as index + 31, with each boolean
        // counting as 1 or 0. Example: index 0, type 2, updated false, enable true gives
        // ((31*31+2)*31+0)*31+1 = 925444. Int overflow simply wraps, which does not matter for a
        // hash.
        return ((((((this.index + 31) * 31) + this.type) * 31) + (this.updated ? 1 : 0)) * 31) + (this.enable ? 1 : 0);
    }

    public boolean isEnable() {
        return this.enable;
    }

    public boolean isUpdated() {
        return this.updated;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(SecondaryScreenItem.class.getName());
        sb.append('@');
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append('[');
        sb.append("type");
        sb.append('=');
        sb.append(this.type);
        sb.append(',');
        sb.append("enable");
        sb.append('=');
        sb.append(this.enable);
        sb.append(',');
        sb.append("index");
        sb.append('=');
        sb.append(this.index);
        sb.append(',');
        sb.append("updated");
        sb.append('=');
        sb.append(this.updated);
        sb.append(',');
        // Every field appends a trailing comma, so this swaps the last comma for the closing
        // bracket, giving a text such as ...[type=1,enable=true,index=0,updated=false].
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setCharAt(sb.length() - 1, ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }
}
