/*
 * Message event carrying only the device id it refers to.
 */
package com.xiaomi.wearable.common.event;

public class IllegalBindEvent implements MessageEvent {
    private String did;

    public IllegalBindEvent(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }
}
