/*
 * Sends firmware and resource files to the band through DfuProfile and reports start, progress and
 * end to an FwTaskCallback. doWork sums the lengths of the files that exist, passes each file to
 * transferFirmware in list order, and gives onStop the AND of their results. transferFirmware
 * writes a header, then sends the file in 20-byte packets with a running checksum and a ping after
 * about every packSize bytes, then has the band check the checksum and finishes the file according
 * to its type. mTotalSize and sentSize span all files, so progress covers the whole upgrade.
 */
package unnamed;

import android.text.TextUtils;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class DfuTask extends BaseTask {
    /**
     * The files to send, in the order doWork transfers them; only setup fills this list.
     */
    public ArrayList<FirmwareInfo> files = new ArrayList();
    public DfuProfile firmwareTransfer = null;
    public FwTaskCallback listener = null;
    public int mTotalSize = 0;
    public int sentSize = 0;

    public DfuTask(BleDevice2 device, FirmwareInfo firmware, FwTaskCallback callback) {
        ArrayList<FirmwareInfo> files = new ArrayList();
        files.add(firmware);
        setup(device, files, callback);
    }

    /**
     * A null or empty path and a missing file both give 0, which doWork treats as a file to skip.
     */
    public final long getFileLength(String file) {
        if (TextUtils.isEmpty(file)) {
            return 0;
        }
        File f = new File(file);
        return f.exists() ? f.length() : 0;
    }

    /**
     * A null or empty list leaves files empty, and doWork then reports onStop(false) at once.
     */
    public final void setup(BleDevice2 device, ArrayList<FirmwareInfo> files, FwTaskCallback listener) {
        this.firmwareTransfer = new DfuProfile(device);
        this.listener = listener;
        if (files != null && files.size() > 0) {
            this.files.addAll(files);
        }
    }

    @Override
    public void doWork() {
        boolean ret = true;
        this.listener.onStart(0);
        if (this.files.size() == 0) {
            this.listener.onStop(false);
            return;
        }
        // Files of length 0 are logged and left out of the total.
        for (FirmwareInfo info : this.files) {
            long len = getFileLength(info.getPath());
            if (len <= 0) {
                Logger2.log("HMBaseTask", "invalid file size：" + len);
            } else {
                this.mTotalSize += len;
            }
        }
        Logger2.log("HMBaseTask", "total size : " + this.mTotalSize);
        for (FirmwareInfo info2 : this.files) {
            // The length is read again so the same files are skipped. A failed file does not stop
            // later ones, but any failure makes ret false.
            if (getFileLength(info2.getPath()) > 0)
                ret &= transferFirmware(info2.getPath(), info2.getFileType(), info2.getPackSize(), this.listener);
        }
        Logger2.log("HMBaseTask", "upgrade ret : " + ret);
        this.listener.onStop(ret);
    }

    public final boolean transferFirmware(String firmwarePath, DfuFileType type, int packSize, FwTaskCallback listener) {
        BufferedInputStream fileStream = null;
        boolean ret = false;
        // This returns before the try, so deInit is not called when init fails.
        if (!this.firmwareTransfer.init()) {
            return false;
        }
        byte[] buffer = new byte[20];
        try {
            File firmwareFile = new File(firmwarePath);
            fileStream = new BufferedInputStream(new FileInputStream(firmwareFile));
            int fileSize = (int) firmwareFile.length();
            Logger2.log("HMBaseTask", "Device firmware: " + firmwarePath + ", " + fileSize + " bytes");
            if (!this.firmwareTransfer.sendFileHeader(fileSize, type, packSize) || !this.firmwareTransfer.startTransfer()) {
                ret = false;
            } else {
                int val;
                // bytes written since the last ping; a ping is sent once it exceeds packSize - 1
                int pktsToSend = 0;
                int checkSum = 65535;
                int len = 0;
                long startTime = System.currentTimeMillis();
                int sentInFile = 0;
                int progress = 0;
                while (true) {
                    // len is the size of the previous packet, so the count runs one packet behind.
                    // Example: with packSize 4096 and 20-byte packets, the count reaches 4100
                    // after 205 packets, so a ping goes out before the 206th read and the count
                    // restarts at 0.
                    pktsToSend += len;
                    if (packSize - 1 < pktsToSend) {
                        if (this.firmwareTransfer.sendPing()) {
                            pktsToSend = 0;
                        } else {
                            Logger2.log("HMBaseTask", "write DFU_OPCODE_DUMMY failed!!!");
                            this.firmwareTransfer.sendCheckpoint(checkSum);
                            break;
                        }
                    }
                    val = fileStream.read(buffer, 0, buffer.length);
                    if (val < 1) {
                        Logger2.log("HMBaseTask", "read firmware data size:" + val);
                        if (this.firmwareTransfer.verifyResponse()) {
                            // fileSize over elapsed milliseconds is bytes per millisecond, which
                            // is roughly KB per second.
                            Logger2.log("HMBaseTask", String.format(Locale.getDefault(), "DFU transfer rate: %.1f KBps", ((float) fileSize) / ((float) (System.currentTimeMillis() - startTime))));
                            // The validation timeout is 15000 ms, or 15000 per whole MiB for files
                            // over 1 MiB: 3,500,000 bytes give 3 × 15000 = 45000.
                            val = 15000;
                            if (fileSize > 1048576) {
                                val = (fileSize / 1048576) * 15000;
                            }
                            Logger2.log("HMBaseTask", "validate timeout:" + val);
                            // Sends the final checksum with val as the timeout; without the
                            // acknowledgement, ret stays false.
                            if (this.firmwareTransfer.sendCommandWithAck(checkSum, val)) {
                                if (type == DfuFileType.FIRMWARE_GPS || type == DfuFileType.FIRMWARE_GPS_CEP || type == DfuFileType.RESOURCE_COMPRESS || type == DfuFileType.RESOURCE_BASE) {
                                    // poll while the device reports 9, for at most 300 s
                                    int total = 0;
                                    do {
                                        val = this.firmwareTransfer.queryFirmwareVersion();
                                        if (val != 9) {
                                            break;
                                        }
                                        Thread.sleep(5000);
                                        total += 5000;
                                    } while (total < 300000);
                                    // The file succeeds only when the last answer is 1. A 9 that
                                    // is still reported after 300 s, or any other code, fails it.
                                    ret = val == 1;
                                } else if (type != DfuFileType.FIRMWARE) {
                                    // Types other than FIRMWARE and the four polled ones succeed
                                    // as soon as the checksum is acknowledged.
                                    ret = true;
                                } else {
                                    Logger2.log("HMBaseTask", "reboot..................");
                                    // Plain firmware succeeds only if sendVerify does; after that,
                                    // GATT refresh is enabled and the thread waits 2 s.
                                    if (this.firmwareTransfer.sendVerify()) {
                                        this.firmwareTransfer.enableRefreshGatt(true);
                                        Thread.sleep(2000);
                                        ret = true;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // The checksum starts at 65535 and covers exactly the val bytes read, in file
                    // order.
                    checkSum = ByteUtils2.updateChecksum(checkSum, buffer, 0, val);
                    byte[] writeBuf = buffer;
                    // A short read is copied into an array of exact size, so writePacket gets no
                    // stale bytes; buffer keeps that smaller size afterwards.
                    if (val < buffer.length) {
                        writeBuf = new byte[val];
                        System.arraycopy(buffer, 0, writeBuf, 0, val);
                        buffer = writeBuf;
                    }
                    // On a failed write, the checksum so far goes to sendCheckpoint and the loop
                    // ends with ret false.
                    if (!this.firmwareTransfer.writePacket(writeBuf)) {
                        Logger2.log("HMBaseTask", "write firmware data failed!!!");
                        this.firmwareTransfer.sendCheckpoint(checkSum);
                        break;
                    }
                    this.sentSize += val;
                    len = val;
                    sentInFile += val;
                    // This is the whole percent of this file: 2,050 of 4,096 bytes give 50.
                    // onProgress fires only when the percent rises, so at most 100 times per file,
                    // and it reports bytes of all files.
                    int percent = (int) ((((float) sentInFile) * 100.0f) / ((float) fileSize));
                    if (progress < percent) {
                        progress = percent;
                        if (listener != null) {
                            listener.onProgress(new Progress(this.mTotalSize, this.sentSize));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupt during the sleeps, ends this file with false.
            Logger2.log("HMBaseTask", "exception happend!!:" + e.getMessage());
            ret = false;
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException ex) {
                    Logger2.log("HMBaseTask", "Fail to operate on the firmware file");
                }
            }
            this.firmwareTransfer.deInit();
        }
        return ret;
    }
}
