/*
 * Holds one mode row's title and description text for DetectModeAdapter.
 */
package com.xiaomi.wearable.home.devices.ble.heart;

public class HeartModeItem {
    public String title;
    public String description;

    HeartModeItem(String title,String description){
        this.title = title;
        this.description = description;
    }
}
