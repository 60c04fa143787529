/*
 * Holds three values to send with a card binding: device type, apply channel and capture method.
 * Each is read and written through its own getter and setter.
 */
package com.miui.tsmclient.entity;

import com.miui.tsmclient.seitsm.TsmRpcModels;

/**
 * Risk data sent with a bank card binding: the device, the channel and how the card number was
 * captured.
 */
public class RiskInfo {
    private TsmRpcModels.DeviceType mDeviceType;
    private TsmRpcModels.ApplyChannel mApplyChannel;
    private TsmRpcModels.CaptureMethod mCaptureMethod;

    public static class Builder {
        /**
         * Returns a new object with all three values null. They are filled afterwards through the
         * setters.
         */
        public RiskInfo build() {
            return new RiskInfo();
        }
    }

    /**
     * Null until setDeviceType is called.
     */
    public TsmRpcModels.DeviceType getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(TsmRpcModels.DeviceType deviceType) {
        mDeviceType = deviceType;
    }

    public TsmRpcModels.ApplyChannel getApplyChannel() {
        return mApplyChannel;
    }

    public void setApplyChannel(TsmRpcModels.ApplyChannel applyChannel) {
        mApplyChannel = applyChannel;
    }

    public TsmRpcModels.CaptureMethod getCaptureMethod() {
        return mCaptureMethod;
    }

    public void setCaptureMethod(TsmRpcModels.CaptureMethod captureMethod) {
        mCaptureMethod = captureMethod;
    }
}
