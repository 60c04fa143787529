/*
 * Wraps a list of SecondaryScreenItem entries under the JSON key secondaryscreen, and equality and
 * hashing pass through to that list.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/***
 * Describe 二级界面
 ***/
public class SecondaryScreen {
    /**
     * Starts as an empty ArrayList, but Gson replaces it with the list in the JSON, and an
     * explicit null there, or setSecondaryscreen(null), leaves it null. The getter returns this
     * same list, so changes made by callers show in this object.
     */
    @Expose
    @SerializedName(value = "secondaryscreen")
    private List<SecondaryScreenItem> secondaryscreen = new ArrayList<>();

    public List<SecondaryScreenItem> getSecondaryscreen() {
        return secondaryscreen;
    }

    public void setSecondaryscreen(List<SecondaryScreenItem> secondaryscreen) {
        this.secondaryscreen = secondaryscreen;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(SecondaryScreen.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append('[');
        builder.append("secondaryscreen");
        builder.append('=');
        // List.toString prints each element in order; a null list prints as <null>.
        Object screens = this.secondaryscreen;
        builder.append(screens == null ? "<null>" : screens);
        builder.append(',');
        // 将末尾的逗号替换为右括号
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SecondaryScreen)) return false;
        SecondaryScreen that = (SecondaryScreen) other;
        // The same reference, including both null, counts as equal; otherwise List.equals compares
        // element by element in order, using each SecondaryScreenItem's equals.
        return this.secondaryscreen == that.secondaryscreen
                || (this.secondaryscreen != null
                && this.secondaryscreen.equals(that.secondaryscreen));
    }

    @Override
    public int hashCode() {
        // A null list hashes to 31, and an empty list to 32, because the hash of an empty List is
        // 1.
        return 31 + (this.secondaryscreen == null ? 0 : this.secondaryscreen.hashCode());
    }
}
