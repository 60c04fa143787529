/*
 * Integer result codes for watch-face edits over Bluetooth, and a lookup that turns a code into a
 * string resource id for the message shown to the user. Only some codes have their own text, and
 * all the others share the default.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter;

import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

/**
 * 表盘蓝牙编辑错误码
 */
public final class FaceBleEditCodes {
    @NotNull
    public static final String TAG = "FaceBleEdit";

    public static final int CODE_SET_ERROR = 20;
    public static final int CODE_1 = 1;
    public static final int CODE_6 = 6;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_DEVICE_BUSY = 14;
    public static final int CODE_BATTERY_LOW = 15;
    public static final int CODE_FACE_USED = 16;

    public static final int CODE_100 = 100;

    /**
     * Codes 11, 12 and 13 share the storage-low text. Any code not matched, such as CODE_1, CODE_6
     * or CODE_100, falls to common_set_success.
     */
    public static final int getMessageRes(int code) {
        switch (code) {
            case FaceBleEditCodes.CODE_SET_ERROR:
                return R.string.common_set_error;
            case FaceBleEditCodes.CODE_11:
            case FaceBleEditCodes.CODE_12:
            case FaceBleEditCodes.CODE_13:
                return R.string.common_hint_storage_low;
            case FaceBleEditCodes.CODE_DEVICE_BUSY:
                return R.string.common_hint_device_busy;
            case FaceBleEditCodes.CODE_BATTERY_LOW:
                return R.string.common_hint_battery_low;
            case FaceBleEditCodes.CODE_FACE_USED:
                return R.string.face_used_not_edit;
            default:
                return R.string.common_set_success;
        }
    }
}
