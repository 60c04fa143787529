/*
 * Gson model of the device's alarm list and its alarm capacity. Alarms are matched by id:
 * switchState flips one alarm's state, and the two updateItem forms replace an alarm in place, one
 * of them adding it when no alarm has that id.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Device setting: the alarms, each known by its id, and how many the device can hold.
 */
public class AlarmSetting {
    @Expose
    @SerializedName(value = "alarmItems")
    private List<AlarmSettingItem> alarmItems = new ArrayList<>();

    @Expose
    @SerializedName(value = "supportMaxClocks")
    private int supportMaxClocks;

    public List<AlarmSettingItem> getAlarmItems() {
        return alarmItems;
    }

    public void setAlarmItems(List<AlarmSettingItem> alarmItems) {
        this.alarmItems = alarmItems;
    }

    public int getSupportMaxClocks() {
        return supportMaxClocks;
    }

    public void setSupportMaxClocks(int supportMaxClocks) {
        this.supportMaxClocks = supportMaxClocks;
    }

    /**
     * Turns the alarm with the item's id on or off.
     */
    public void switchState(AlarmSettingItem item, boolean enable) {
        // Every alarm with a matching id is changed. When no id matches, nothing happens.
        for (AlarmSettingItem alarm : alarmItems) {
            if (alarm.getId() == item.getId()) {
                alarm.setEnable(enable);
            }
        }
    }

    /**
     * Puts the item in the slot of the given id (the hidden alarm there gives way to it); adds it
     * when no alarm has that id.
     */
    public void updateItem(AlarmSettingItem item, int id) {
        // The id is set first, so the stored item carries the slot's id whatever id it had before.
        item.setId(id);
        for (int i = 0; i < alarmItems.size(); i++) {
            if (alarmItems.get(i).getId() == id) {
                // Only the first alarm with that id is replaced before returning.
                alarmItems.set(i, item);
                return;
            }
        }
        alarmItems.add(item);
    }

    /**
     * Replaces the alarm with the item's id.
     */
    public void updateItem(AlarmSettingItem item) {
        // Unlike the two-argument form, this never adds: an unknown id leaves the list unchanged,
        // and every match is replaced.
        for (int i = 0; i < alarmItems.size(); i++) {
            if (alarmItems.get(i).getId() == item.getId()) {
                alarmItems.set(i, item);
            }
        }
    }
}
