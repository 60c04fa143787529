/*
 * State values; FaceInfoPresenter treats STATE_2 and STATE_3 as a successful install.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter;

public final class FaceState {

    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    public static final int STATE_3 = 3;
}
