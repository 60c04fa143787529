/*
 * Main-thread task that the presenter posts when one firmware file fails to download. It tells the
 * view which type failed, then quietly disposes whichever download subscription the presenter
 * holds at that moment.
 */
package com.xiaomi.wearable.home.devices.normezo.firmware;

import com.xiaomi.wearable.common.util.DateUtils2;

import normezo.device.sync.FirmwareItem;

class DownloadFailedTask implements Runnable {
    final FirmwareUpdatePresenter outer;
    final FirmwareItem item;

    DownloadFailedTask(FirmwareUpdatePresenter outer, FirmwareItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void run() {
        outer.getView().showDownloadFailure(item.type);
        DateUtils2.disposeQuietly(outer.downloadSubscription);
    }
}
