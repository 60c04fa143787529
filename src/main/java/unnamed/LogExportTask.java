/*
 * Pulls a log from a device into outputFile on a worker task and reports through callback. The
 * order is fixed: onStart, init the controller, read the fetch header for its size, stream data
 * with fetchData, close the file, then onStop followed by stopTransfer and deInit. cancelled is
 * polled only between these steps. Once init has succeeded, every early exit calls deInit before
 * onStop.
 */
package unnamed;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.profile.gdsp.IHMDataCallback;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogExportTask extends BaseTask {

    public LogTransferController controller = null;
    public File outputFile = null;
    public IHMDataCallback<File> callback = null;
    public int transferredBytes = 0;
    /**
     * Read only at the checkpoints in doWork; the data listener does not consult it, so a flag set
     * during fetchData takes effect only after the transfer returns.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);

    public LogExportTask(BleDevice2 device, File outputFile, IHMDataCallback<File> callback) {
        this.controller = new LogTransferController(device);
        this.outputFile = outputFile;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        callback.onStart();

        // A cancel before init reports code 0 without touching the controller, since nothing was
        // opened yet.
        if(cancelled.get()) {
            callback.onStop(outputFile, new HMDeviceError(0));
            return;
        }

        if(!controller.init()) {
            callback.onStop(outputFile, new HMDeviceError(2));
            return;
        }

        if(cancelled.get()) {
            controller.deInit();
            callback.onStop(outputFile, new HMDeviceError(0));
            return;
        }

        int total = 0;
        DataHeader header = controller.getFetchHeader(Calendar.getInstance());
        if(header == null) {
            controller.deInit();
            callback.onStop(outputFile, new HMDeviceError(2));
            return;
        }
        // The header size is the expected total that is passed to Progress for each chunk.
        total = header.size;

        if(total == 0) {
            controller.deInit();
            callback.onStop(outputFile, new HMDeviceError(4));
            return;
        }

        // One shared error object that the listener and the catch blocks overwrite, so whichever
        // sets it last decides the code given to onStop.
        final HMDeviceError error = new HMDeviceError(0);
        if(cancelled.get()) {
            controller.deInit();
            callback.onStop(outputFile, error);
            return;
        }

        final int tt = total;
        try {
            long startTime = System.currentTimeMillis();
            transferredBytes = 0;
            final FileWriter writer = new FileWriter(outputFile);
            if(!controller.fetchData(new LogTransferController.LogDataListener() {
                @Override
                public void onData(byte[] data) {
                    try {
                        // Each chunk is decoded with the platform default charset before writing,
                        // so transferredBytes counts raw bytes, not written characters.
                        writer.write(new String(data, Charset.defaultCharset()));
                        transferredBytes += data.length;
                    } catch (Exception e) {
                        Logger2.log("HMBaseTask","Exception:" + e.getMessage());
                        error.setError(100);
                    }

                    callback.onProgress(new Progress(tt, transferredBytes));
                }

                @Override
                public void onError(int err) {
                    error.setError(err);
                }
            })) {
                // A false return from fetchData replaces any code the listener set earlier.
                error.setError(2);
            }

            writer.flush();
            writer.close();
            // Bytes divided by milliseconds equals kilobytes per second: 51200 bytes in 1000 ms
            // logs 51.2. An elapsed time of 0 gives Infinity in float division, not an exception.
            Logger2.log("HMBaseTask",String.format(Locale.getDefault(), "LOG transfer rate: %.1f KBps", total / (float) (System.currentTimeMillis() - startTime)));
        } catch (Exception e) {
            Logger2.log("HMBaseTask","Exception:" + e.getMessage());
            error.setError(100);
        }

        callback.onStop(outputFile, error);
        controller.stopTransfer();
        controller.deInit();
    }
}
