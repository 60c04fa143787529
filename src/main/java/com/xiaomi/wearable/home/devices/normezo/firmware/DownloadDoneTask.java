/*
 * Main-thread task that the presenter posts after one firmware file has downloaded. It shows that
 * file's download progress as full (100) on the presenter's view.
 */
package com.xiaomi.wearable.home.devices.normezo.firmware;

import normezo.device.sync.FirmwareItem;

class DownloadDoneTask implements Runnable {
    final FirmwareUpdatePresenter outer;
    final FirmwareItem item;

    DownloadDoneTask(FirmwareUpdatePresenter outer, FirmwareItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void run() {
        outer.getView().showProgress(item.type, true, 100);
    }
}
