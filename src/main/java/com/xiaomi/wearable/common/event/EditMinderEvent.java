/*
 * Message event carrying one mode flag, set by the constructor and read through isAddMode.
 */
package com.xiaomi.wearable.common.event;

public class EditMinderEvent implements MessageEvent {
    private boolean addMode = true; //true add, false edit

    public EditMinderEvent(boolean addMode) {
        this.addMode = addMode;
    }

    public boolean isAddMode() {
        return addMode;
    }
}
