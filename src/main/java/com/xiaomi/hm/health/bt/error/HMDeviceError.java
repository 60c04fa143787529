/*
 * Carries one integer result code for a device operation, taken from the constants below, where
 * ERROR_NONE (0) means success and ERROR_OTHER is 100 rather than the next number in sequence. The
 * code is set at construction and can later be overwritten by setError or by handleResult.
 */
package com.xiaomi.hm.health.bt.error;

public class HMDeviceError {

    /**
     * 无异常
     */
    public static final int ERROR_NONE = 0;

    /**
     * 数据传输丢包
     */
    public static final int ERROR_LOSE_PACKAGE = 1;

    /**
     * 命令执行失败
     */
    public static final int ERROR_COMMAND_FAILED = 2;

    /**
     * 没有连接
     */
    public static final int ERROR_NO_CONNECTION = 3;

    /**
     * 没有数据
     */
    public static final int ERROR_NO_DATA = 4;

    /**
     * 设备处于忙的状态
     */
    public static final int ERROR_DEVICE_BUSY = 5;

    /**
     * 设备处于音乐状态
     */
    public static final int ERROR_MUSIC_ALIVE = 6;

    /**
     * 设备处于语音状态
     */
    public static final int ERROR_SPEECH_ALIVE = 7;

    /**
     * 其他原因
     */
    public static final int ERROR_OTHER = 100;

    public int mError;

    public HMDeviceError(int hmDeviceError) {
        mError = hmDeviceError;
    }

    public int getError() {
        return mError;
    }

    public boolean isErrorNone() {
        return mError == ERROR_NONE;
    }

    /** A sync that lost packets on the way reports ERROR_LOSE_PACKAGE. */
    public void handleResult(boolean dataMissing) {
        // A false argument leaves the current code unchanged, so this never resets an earlier
        // error back to ERROR_NONE.
        if (dataMissing) {
            mError = ERROR_LOSE_PACKAGE;
        }
    }

    public void setError(int error) {
        mError = error;
    }
}
