/*
 * Read-only message event reporting a connection state for one device id; the constructor takes
 * the id first, then the flag.
 */
package com.xiaomi.wearable.common.event;

public class ConnectStatusChangeEvent implements MessageEvent {
    private boolean isConnected;
    private String did;

    public ConnectStatusChangeEvent(String did, boolean isConnected) {
        this.isConnected = isConnected;
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
