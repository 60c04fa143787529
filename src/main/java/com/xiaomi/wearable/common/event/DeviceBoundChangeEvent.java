/*
 * Message event reporting a bonded flag for one device id; the flag is protected, so subclasses
 * can change it after construction.
 */
package com.xiaomi.wearable.common.event;

public class DeviceBoundChangeEvent implements MessageEvent {
    protected boolean isBonded;
    private String did;

    public DeviceBoundChangeEvent(String did, boolean isBonded) {
        this.isBonded = isBonded;
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public boolean isBonded() {
        return isBonded;
    }
}
