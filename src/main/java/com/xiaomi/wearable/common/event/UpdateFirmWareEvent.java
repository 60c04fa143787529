/*
 * Read-only message event reporting a firmware update result as a success flag plus the new
 * version string.
 */
package com.xiaomi.wearable.common.event;

public class UpdateFirmWareEvent implements MessageEvent {
    /**
     * The false initializer is always overwritten by the only constructor.
     */
    private boolean isSuccess = false;
    private String newVersion;

    public UpdateFirmWareEvent(boolean isSuccess, String newVersion) {
        this.isSuccess = isSuccess;
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
