/*
 * Contract the host implements to describe the device: its id and model, the SIM numbers as a
 * list, and the isEseEnabled flag.
 */
package com.miui.tsmclient.util;

import android.content.Context;

import java.util.List;

/**
 * The device whose SE the TSM client works with, as the host app describes it.
 */
public interface IDeviceInfo {
    String getDeviceId(Context context);

    String getDeviceModel();

    List<String> getSIMNumber();

    boolean isEseEnabled(Context context);
}
