/*
 * Supplies the DFU service the library runs, naming no activity as the target of its progress
 * notification.
 */
package com.xiaomi.wearable.common.device.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return null;
    }
}
