/*
 * Queues firmware, font, resource and GPS files for one connected device and uploads them one at a
 * time on a shared executor, as a process-wide singleton. startUpgrade refuses a second run for a
 * device that still has a queue; otherwise it fills the queue through enqueueInfos and calls
 * upgradeNext, which hands the head entry to a FirmwareTask. onInfoFinished removes each
 * successful entry and chains to the next, except after a FIRMWARE entry, where the chain stops
 * until setResult reports SUCCESS or resumeUpgrade is called. deviceMac, infos, upgrading and
 * result are state shared by all these paths.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.hm.health.bt.sdk.fw.IFirmwareProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class FirmwareUpgradeHelper {
    private static final String TAG = "FwUpgradeHelper";
    /**
     * MAC the queue belongs to; checkCanUpgrade replaces it, and empties infos, when another
     * device starts.
     */
    public String deviceMac;
    public IFirmwareProgressCallback progressCallback;
    public final Executor executor = TaskExecutors.getExecutor();
    /**
     * True while a FirmwareTask is in flight; resumeUpgrade and resumeIfNeeded do nothing while it
     * is set.
     */
    public AtomicBoolean upgrading = new AtomicBoolean(false);
    /**
     * Last status given to setResult; resumeIfNeeded continues only once it is SUCCESS, so the
     * initial FAILED keeps a fresh queue from resuming by itself.
     */
    public int result = NormezoDevice.FAILED;
    /**
     * Pending entries in upload order; index 0 is the one being sent or about to be sent.
     */
    public Vector<FirmwareInfo> infos = new Vector<>();

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    public static class SingletonHolder {
        public static final FirmwareUpgradeHelper instance = new FirmwareUpgradeHelper();
    }

    public static FirmwareUpgradeHelper getInstance() {
        return SingletonHolder.instance;
    }

    @Nullable
    public final FirmwareInfo createInfo(String filePath, DfuFileType type) {
        // Missing or empty paths give null, and enqueueInfos skips null entries, so any subset of
        // the five files can be passed.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            return new FirmwareInfo(filePath, type);
        }
        return null;
    }

    public synchronized void clearInfos() {
        this.infos.clear();
    }

    /**
     * Appends to infos without clearing it; only checkCanUpgrade and clearInfos empty the queue.
     */
    public final void enqueueInfos(String firmwareFile, String resourceBaseFile, String resourceComressFile, String fontFile, String gpsFile, HMBaseBleDevice device) {
        boolean pullGpsBack;
        FirmwareInfo firmwareInfo = createInfo(firmwareFile, DfuFileType.FIRMWARE);
        FirmwareInfo resourceBaseInfo = createInfo(resourceBaseFile, DfuFileType.RESOURCE_BASE);
        FirmwareInfo resourceComressInfo = createInfo(resourceComressFile, DfuFileType.RESOURCE_COMPRESS);
        FirmwareInfo fontInfo = createInfo(fontFile, DfuFileType.FONT);
        FirmwareInfo gpsInfo = createInfo(gpsFile, DfuFileType.FIRMWARE_GPS);
        // When the firmware file's version already equals the device's, the order becomes GPS,
        // font, resource base, resource compress, firmware; otherwise firmware, font, resource
        // base, resource compress, GPS.
        if (firmwareInfo != null && isFirmwareMatch(device, firmwareFile)) {
            pullGpsBack = true;
        } else {
            pullGpsBack = false;
        }
        if (pullGpsBack) {
            if (gpsInfo != null) {
                this.infos.add(gpsInfo);
            }
        } else if (firmwareInfo != null) {
            this.infos.add(firmwareInfo);
        }
        if (fontInfo != null) {
            this.infos.add(fontInfo);
        }
        if (resourceBaseInfo != null) {
            this.infos.add(resourceBaseInfo);
        }
        if (resourceComressInfo != null) {
            this.infos.add(resourceComressInfo);
        }
        if (pullGpsBack) {
            if (firmwareInfo != null) {
                this.infos.add(firmwareInfo);
                return;
            }
            return;
        }
        if (gpsInfo != null) {
            this.infos.add(gpsInfo);
        }
    }

    public void startUpgrade(String firmwareFile, String resourceFile, String resourceCompressFile, String fontFile, String gpsFile, HMBaseBleDevice device, IFirmwareProgressCallback cb) {
        // A true result means the device is missing, disconnected or still has a queue for the
        // same MAC, and the caller gets onCancel instead.
        if (checkCanUpgrade(device)) {
            cb.onCancel();
            return;
        }
        this.progressCallback = cb;
        enqueueInfos(firmwareFile, resourceFile, resourceCompressFile, fontFile, gpsFile, device);
        upgradeNext(device);
    }

    public final void resumeIfNeeded(HMBaseBleDevice device) {
        String msg;
        String deviceMacAddress = getDeviceMac(device);
        if (TextUtils.isEmpty(deviceMacAddress)) {
            msg = "macAddress is empty";
        } else if (!TextUtils.equals(deviceMacAddress, this.deviceMac)) {
            msg = "another device";
        } else if (hasInfos()) {
            // Resumes only for the same connected device with entries left, a SUCCESS result and
            // no task in flight; a pending queue that fails the last two checks returns without
            // logging.
            if (this.result == NormezoDevice.SUCCESS && !this.upgrading.get()) {
                upgradeNext(device);
                return;
            }
            return;
        } else {
            msg = "has not fw upgrading";
        }
        Logger2.d(TAG, msg);
    }

    public void setResult(HMBaseBleDevice device, int result) {
        this.result = result;
        resumeIfNeeded(device);
    }

    public final boolean isFirmwareMatch(HMBaseBleDevice device, String firmwareFile) {
        DeviceInfo deviceInfo = device.getDeviceInfo();
        if (deviceInfo == null) {
            return false;
        }
        OtherVersionInfo info = deviceInfo.getVersionInfo();
        if (info == null) {
            return false;
        }
        int version = readFirmwareVersion(firmwareFile);
        // An unreadable file gives -1, which never counts as a match.
        return version != -1 && version == info.getVersion();
    }

    @Nullable
    public final String getDeviceMac(HMBaseBleDevice device) {
        String msg;
        if (device == null) {
            msg = "has not device";
        } else if (device.isConnected()) {
            return device.getBluetoothDevice().getAddress();
        } else {
            msg = "device has not connected";
        }
        Logger2.d(TAG, msg);
        return null;
    }

    public final boolean hasInfos() {
        return this.infos.size() > 0;
    }

    public final boolean checkCanUpgrade(HMBaseBleDevice device) {
        String msg;
        String deviceMacAddress = getDeviceMac(device);
        if (TextUtils.isEmpty(deviceMacAddress)) {
            msg = "macAddress is empty";
        } else if (!TextUtils.equals(deviceMacAddress, this.deviceMac) || !hasInfos()) {
            if (TextUtils.isEmpty(this.deviceMac) || !TextUtils.equals(deviceMacAddress, this.deviceMac)) {
                this.deviceMac = deviceMacAddress;
                this.infos.clear();
                return false;
            }
            return false;
        } else {
            msg = "has fw upgrading";
        }
        Logger2.d(TAG, msg);
        return true;
    }

    public synchronized void resumeUpgrade(HMBaseBleDevice device) {
        if (this.upgrading.get()) {
            return;
        }
        upgradeNext(device);
    }

    public final synchronized void upgradeNext(final HMBaseBleDevice device) {
        if (this.progressCallback == null) {
            Logger2.d(TAG, "progressCallback is null");
            this.upgrading.set(false);
            return;
        }
        if (!hasInfos()) {
            Logger2.d(TAG, "info size is 0");
            this.progressCallback.onFwFinish();
            this.upgrading.set(false);
        } else {
            // The head is read, not removed; it leaves the queue only on success, so a failed
            // entry is tried first on the next upgradeNext.
            final FirmwareInfo info = this.infos.get(0);
            this.upgrading.set(true);
            this.executor.execute(new FirmwareTask(device, info, this.progressCallback, success -> onInfoFinished(info, device, success)));
        }
    }

    private void onInfoFinished(FirmwareInfo info, HMBaseBleDevice device, boolean success) {
        // After a FIRMWARE entry the chain pauses with upgrading cleared, reporting onFwFinish
        // only if nothing is left; any other successful type moves straight to the next entry, and
        // a failure just clears upgrading.
        if (success) {
            this.infos.remove(info);
            if (info.getType() == DfuFileType.FIRMWARE) {
                this.upgrading.set(false);
                if (!hasInfos()) {
                    this.progressCallback.onFwFinish();
                    return;
                }
                return;
            }
            upgradeNext(device);
            return;
        }
        this.upgrading.set(false);
    }

    // The firmware header sits 96 bytes before the end of the file.
    public static int readFirmwareVersion(String filePath) {
        int version = -1;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // available() stands for the file length here since nothing has been read yet; for a
            // 1000-byte file this skips 904 bytes and reads bytes 904 to 935 as the header.
            int available = fis.available() - 96;
            long skipped = fis.skip(available);
            byte[] bytes = new byte[32];
            int read = fis.read(bytes);
            FwHeader header = FwHeader.parse(bytes);
            Logger2.d(TAG, "read:" + read);
            Logger2.d(TAG, "HMFwHeader:" + header);
            Logger2.d(TAG, "skipped:" + skipped + ",skip:" + available);
            // A null header, a bad magic value or any exception leaves the result at -1.
            if (header != null && header.hasValidMagic()) {
                version = header.getFwOrder();
            }
        } catch (Exception e) {
            Logger2.d(TAG, e.getMessage());
            return -1;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2) {
                    Logger2.d(TAG, e2.toString());
                }
            }
        }
        return version;
    }
}
