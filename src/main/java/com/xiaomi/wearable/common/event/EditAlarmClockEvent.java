/*
 * Message event carrying either a whole list of AlarmSettingItem or a single item, depending on
 * which constructor runs; the field the chosen constructor does not set stays null.
 */
package com.xiaomi.wearable.common.event;

import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;

import java.util.List;

public class EditAlarmClockEvent implements MessageEvent {
    private AlarmSettingItem alarmClockItem = null;
    private List<AlarmSettingItem> list = null;

    public EditAlarmClockEvent(List<AlarmSettingItem> list) {
        this.list = list;
    }

    /**
     * Leaves list null, so getList returns null for events built this way.
     */
    public EditAlarmClockEvent(boolean addMode, AlarmSettingItem alarmClockItem) {
        this.alarmClockItem = alarmClockItem;
    }

    public AlarmSettingItem getAlarmClockItem() {
        return alarmClockItem;
    }

    public List<AlarmSettingItem> getList() {
        return list;
    }

}
