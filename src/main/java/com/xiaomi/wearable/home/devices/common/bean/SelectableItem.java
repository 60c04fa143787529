/*
 * Pairs a DeviceModel2 with a selected flag. There are no setters, so both stay as passed to the
 * constructor, which overwrites the false initializer.
 */
package com.xiaomi.wearable.home.devices.common.bean;

import device.base.DeviceModel2;

public class SelectableItem {
    private DeviceModel2 item;
    private boolean selected = false;

    public SelectableItem(DeviceModel2 item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }

    public DeviceModel2 getItem() {
        return this.item;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
