/*
 * Read-only message event with a success flag and a device id; the constructor takes the flag
 * before the id.
 */
package com.xiaomi.wearable.common.event;

public class SyncResultEvent implements MessageEvent {
    private String did;
    private boolean isSuccess;
    public SyncResultEvent(boolean isSuccess, String did) {
        this.did = did;
        this.isSuccess = isSuccess;
    }

    public String getDid() {
        return did;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
