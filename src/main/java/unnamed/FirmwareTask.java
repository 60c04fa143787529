/*
 * Runs one firmware upgrade on the calling thread and relays its events. run checks the
 * connection, hands itself to device.startMeasurement as the FwTaskCallback, then blocks on a
 * ConditionVariable until onStop opens it, and waits two more seconds. onStart, onProgress and
 * onStop forward to the IFirmwareProgressCallback, tagged with the firmware's FwType. The listener
 * gets the result from onStop, or directly from run when the device is not connected.
 */
package unnamed;

import android.os.ConditionVariable;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.sdk.fw.FwType;
import com.xiaomi.hm.health.bt.sdk.fw.IFirmwareProgressCallback;

import java.io.File;

public class FirmwareTask implements Runnable, FwTaskCallback {

    public HMBaseBleDevice device;
    public FirmwareInfo firmwareInfo;
    public IFirmwareProgressCallback callback;
    public final ConditionVariable condition = new ConditionVariable();
    public Progress lastProgress = null;
    public BoolCallback listener;

    public FirmwareTask(HMBaseBleDevice device, FirmwareInfo firmwareInfo, IFirmwareProgressCallback callback, BoolCallback listener) {
        this.device = device;
        this.firmwareInfo = firmwareInfo;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onStart(int total) {
        Logger2.d("FwTask", "onFwStart");
        callback.onFwStart(FwType.get(firmwareInfo.getType()));
    }

    @Override
    public void onProgress(Progress progress) {
        // Forwards only when the percentage changes; the first progress is always forwarded
        // because lastProgress starts null.
        if (lastProgress == null || (progress.getPercent() != lastProgress.getPercent())) {
            callback.onFwProgress(progress, FwType.get(firmwareInfo.getType()));
            lastProgress = progress;
        }
    }

    @Override
    public void onStop(boolean success) {
        Logger2.d("FwTask", "onFwStop:" + success);
        callback.onFwStop(success, FwType.get(firmwareInfo.getType()));
        listener.onResult(success);
        // Opening after notifying the listener releases run. The condition stays open, so an
        // onStop that arrives before block is not lost.
        condition.open();
    }

    @Override
    public void run() {
        Logger2.d("FwTask", "firmwareInfo:" + firmwareInfo);
        if (device.isConnected()) {
            Logger2.d("FwTask", "In main fw task...");
            Logger2.info("FwTask", new File(firmwareInfo.getFilePath()).getAbsolutePath());
            device.startMeasurement(firmwareInfo, this);
            // Blocks with no timeout, so run only returns once onStop is called.
            condition.block(); // wait for upgrade
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                Logger2.d("FwTask", e.toString());
            }
            Logger2.d("FwTask", "Out main fw task...");
        } else {
            Logger2.d("FwTask", "Device is not connected!!!");
            listener.onResult(false);
        }
    }
}
