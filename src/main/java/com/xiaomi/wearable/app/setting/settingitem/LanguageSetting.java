/*
 * Carries a device language code and a source code under the JSON keys device_language and
 * device_source, with hand-written toString, equals and hashCode over both ints.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LanguageSetting {

    /**
     * The initializers (language 0, source 58) also apply when Gson reads JSON missing these keys,
     * because the class has a no-argument constructor.
     */
    @Expose
    @SerializedName(value = "device_language")
    private int deviceLanguage = 0;
    @Expose
    @SerializedName(value = "device_source")
    private int deviceSource = 58;

    public int getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(int deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public int getDeviceSource() {
        return deviceSource;
    }

    public void setDeviceSource(int deviceSource) {
        this.deviceSource = deviceSource;
    }

    @Override
    public String toString() {
        // Produces ClassName@identityHash[deviceLanguage=..,deviceSource=..] with both values as
        // plain ints.
        StringBuilder builder = new StringBuilder();
        builder.append(LanguageSetting.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append('[');
        builder.append("deviceLanguage");
        builder.append('=');
        builder.append(this.deviceLanguage);
        builder.append(',');
        builder.append("deviceSource");
        builder.append('=');
        builder.append(this.deviceSource);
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
        if (!(other instanceof LanguageSetting)) return false;
        LanguageSetting that = (LanguageSetting) other;
        // Both fields are primitives, so plain == is enough and null cannot occur.
        return this.deviceSource == that.deviceSource
                && this.deviceLanguage == that.deviceLanguage;
    }

    @Override
    public int hashCode() {
        // Starts at 31 + deviceSource, then multiplies by 31 and adds deviceLanguage; the defaults
        // (source 58, language 0) give (31+58)*31+0 = 2759.
        int result = 31 + this.deviceSource;
        result = result * 31 + this.deviceLanguage;
        return result;
    }
}
