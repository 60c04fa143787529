/*
 * Message event telling whether a health plan change was an addition.
 */
package com.xiaomi.wearable.common.event;

public class HealthPlanChangeEvent implements MessageEvent {
    private boolean isAdd;

    public HealthPlanChangeEvent(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
