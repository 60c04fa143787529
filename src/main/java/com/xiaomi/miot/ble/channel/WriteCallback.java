package com.xiaomi.miot.ble.channel;

/**
 * Result of one message write: 0 when every frame went out, another code otherwise.
 */
public interface WriteCallback {

    /**
     * Called once with the result code of a whole message write.
     */
    void onComplete(int errorCode);
}
