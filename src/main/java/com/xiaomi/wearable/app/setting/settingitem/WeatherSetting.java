/*
 * Maps five weather-related values through Gson: alerts and syncOpen flags, a city name, a
 * location key and a temp integer, each under its JSON key with @Expose. equals compares all five
 * fields and treats two null strings as equal. hashCode folds the same five fields, so equal
 * objects always hash alike. toString prints every field and shows null strings as "<null>".
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeatherSetting {

    @Expose
    @SerializedName("alerts")
    private boolean alerts;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("locationKey")
    private String locationKey;
    @Expose
    @SerializedName("syncOpen")
    private boolean syncOpen;
    @Expose
    @SerializedName("temp")
    private int temp;

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WeatherSetting)) {
            return false;
        }
        WeatherSetting other = (WeatherSetting) obj;
        // Each string is compared by reference first, so both-null matches, and then with equals.
        // A null on only one side fails either way, because the non-null branch is false or
        // equals(null) returns false.
        return this.alerts == other.alerts && (this.locationKey == other.locationKey || (this.locationKey != null && this.locationKey.equals(other.locationKey))) && this.temp == other.temp && this.syncOpen == other.syncOpen && (this.city == other.city || (this.city != null && this.city.equals(other.city)));
    }

    public String getCity() {
        return this.city;
    }

    public String getLocationKey() {
        return this.locationKey;
    }

    public int getTemp() {
        return this.temp;
    }

    public int hashCode() {
        // Uses the same 31-fold, seeded as alerts + 31, with null strings adding 0. Example: both
        // flags false, temp 20, both strings null gives 31, then 961, then 29811, then 924141, and
        // finally 28648371.
        return (((((((((this.alerts ? 1 : 0) + 31) * 31) + (this.locationKey == null ? 0 : this.locationKey.hashCode())) * 31) + this.temp) * 31) + (this.syncOpen ? 1 : 0)) * 31) + (this.city != null ? this.city.hashCode() : 0);
    }

    public boolean isAlerts() {
        return this.alerts;
    }

    public boolean isSyncOpen() {
        return this.syncOpen;
    }

    public void setAlerts(boolean alerts) {
        this.alerts = alerts;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public void setSyncOpen(boolean syncOpen) {
        this.syncOpen = syncOpen;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(WeatherSetting.class.getName());
        sb.append('@');
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append('[');
        sb.append("city");
        sb.append('=');
        // Null strings print as "<null>" so they stand out from a city actually named "null".
        sb.append(this.city == null ? "<null>" : this.city);
        sb.append(',');
        sb.append("syncOpen");
        sb.append('=');
        sb.append(this.syncOpen);
        sb.append(',');
        sb.append("temp");
        sb.append('=');
        sb.append(this.temp);
        sb.append(',');
        sb.append("alerts");
        sb.append('=');
        sb.append(this.alerts);
        sb.append(',');
        sb.append("locationKey");
        sb.append('=');
        sb.append(this.locationKey == null ? "<null>" : this.locationKey);
        sb.append(',');
        // The last field also ends with a comma, so this turns it into the closing bracket.
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setCharAt(sb.length() - 1, ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }
}
