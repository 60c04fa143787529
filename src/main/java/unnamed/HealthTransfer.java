/*
 * Runs band-to-phone transfers of activity, all-day, heart-rate and pressure records. Each fetch
 * method installs a control callback and a data callback, clears the shared data field, starts the
 * transfer and then waits in a loop driven by an AtomicBoolean that the callbacks flip: data
 * packets set it false to keep waiting, while a control-point message or a sequence gap sets it
 * true and calls waitingNotify. The control handlers store their payload in data, and a fetch
 * reports success only when BleResponse parses that payload with status 2. Activity and all-day
 * packets carry a one-byte sequence index that is checked against the previous packet.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class HealthTransfer extends ActivityDataProfile {
    /**
     * Last control-point payload, shared by all four fetch methods; each fetch resets it to null
     * before starting, and a sequence gap clears it again.
     */
    public byte[] data = null;
    /**
     * Checked only by onDataPacket: once true, the next activity packet ends the fetchData wait
     * without being parsed.
     */
    public boolean aborted = false;

    public HealthTransfer(BleDevice2 bleDevice) {
        super(bleDevice);
    }

    private void onAllDayDataPacket(AllDayDataListener transferListener, AtomicInteger lastIndex, StringBuilder lastPacket, AtomicBoolean atomicBoolean, byte[] bytes) {
        String hex = ByteUtils2.toHexString(bytes);
        Logger2.info("HMBaseProfile", "fetchPressureAllDayData:" + hex);
        ArrayList<Integer> list = notifyControlCallback(bytes);
        transferListener.notifyProgress(list);
        // The index is read unsigned; the counter starts at -1, so the first packet must carry
        // index 0, and after 255 the next accepted index is 0.
        int index = bytes[0] & 0xff;
        Logger2.info("HMBaseProfile", "fetchPressureAllDayData data index:" + index + ",size:" + list.size());
        // a repeated packet, the next index or the wrap from 255 to 0 is accepted
        if (lastIndex.get() == index && hex.equals(lastPacket.toString()) || lastIndex.get() + 1 == index
                || lastIndex.get() == 255 && index == 0) {
            atomicBoolean.set(false);
        } else {
            Logger2.info("HMBaseProfile", "missing package!!!");
            // On a gap the all-day listener is told the transfer is complete, and data is cleared
            // so the fetch does not read an earlier control response.
            transferListener.notifyComplete();
            atomicBoolean.set(true);
            data = null;
            waitingNotify();
        }
        // The index and hex are recorded even after a gap, so the next check compares against the
        // packet that failed.
        lastIndex.getAndSet(index);
        if (lastPacket.length() > 0) {
            lastPacket.delete(0, lastPacket.length());
        }
        lastPacket.append(hex);
    }

    /**
     * Pressure packets have no sequence check; each one is parsed and handed on, and the wait
     * continues.
     */
    private void onPressurePacket(AtomicBoolean atomicBoolean, PressureDataListener pressureDataListener, byte[] bytes) {
        atomicBoolean.set(false);
        pressureDataListener.onData(parsePressureData(bytes));
    }

    private void onDataPacket(AtomicBoolean atomicBoolean, DeviceSource deviceInfo, DeviceCapabilities deviceCapabilities, TransferListener transferListener, AtomicInteger lastIndex, StringBuilder lastPacket, byte[] bytes) {
        if (aborted) {
            atomicBoolean.set(true);
            waitingNotify();
            return;
        }
        String hex = ByteUtils2.toHexString(bytes);
        Logger2.info("HMBaseProfile", "fetchData:" + hex);
        // The whole packet, index byte included, goes to parseData together with the device source
        // and capabilities.
        ArrayList list = parseData(bytes, deviceInfo, deviceCapabilities);
        transferListener.onDataReceived(list);
        int index = bytes[0] & 0xff;
        Logger2.info("HMBaseProfile", "fetchData data index:" + index + ",size:" + list.size());
        // a repeated packet, the next index or the wrap from 255 to 0 is accepted
        if (lastIndex.get() == index && hex.equals(lastPacket.toString()) || lastIndex.get() + 1 == index
                || lastIndex.get() == 255 && index == 0) {
            atomicBoolean.set(false);
        } else {
            Logger2.info("HMBaseProfile", "missing package!!!");
            // Activity gaps are reported through onDataMissing rather than a completion call.
            transferListener.onDataMissing();
            atomicBoolean.set(true);
            data = null;
            waitingNotify();
        }
        lastIndex.getAndSet(index);
        if (lastPacket.length() > 0) {
            lastPacket.delete(0, lastPacket.length());
        }
        lastPacket.append(hex);
    }

    private void onHeartRatePacket(AtomicBoolean atomicBoolean, ListConsumer listConsumer, byte[] bytes) {
        atomicBoolean.set(false);
        listConsumer.onDataList(notifyDataCallback(bytes));
    }

    /**
     * A control-point message ends the wait: the flag is set true and the payload kept for the
     * final status check; the other three control handlers work the same way.
     */
    private void onDataControl(AtomicBoolean atomicBoolean, byte[] bytes) {
        Logger2.info("HMBaseProfile", "fetchData control point:" + ByteUtils2.toHexString(bytes));
        atomicBoolean.set(true);
        data = bytes;
        waitingNotify();
    }

    private void onHeartRateControl(AtomicBoolean atomicBoolean, byte[] bytes) {
        Logger2.info("HMBaseProfile", "fetch hr Data control point:" + ByteUtils2.toHexString(bytes));
        atomicBoolean.set(true);
        data = bytes;
        waitingNotify();
    }

    private void onAllDayDataControl(AtomicBoolean atomicBoolean, byte[] bytes) {
        Logger2.info("HMBaseProfile", "fetchData control point:" + ByteUtils2.toHexString(bytes));
        atomicBoolean.set(true);
        data = bytes;
        waitingNotify();
    }

    private void onPressureControl(AtomicBoolean atomicBoolean, byte[] bytes) {
        Logger2.info("HMBaseProfile", "fetch pressure single Data control point:" + ByteUtils2.toHexString(bytes));
        atomicBoolean.set(true);
        data = bytes;
        waitingNotify();
    }

    public DataHeader getHeader(Calendar calendar) {
        // Requests the data header for the given time with the type byte 1.
        return getDataHeader(calendar, (byte) 1);
    }

    public boolean fetchAllDayData(AllDayDataListener transferListener) {
        AtomicInteger atomicInteger = new AtomicInteger(-1);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        StringBuilder lastPacket = new StringBuilder();
        setControlCallback(bytes -> onAllDayDataControl(atomicBoolean, bytes));
        setDataCallback(bytes -> onAllDayDataPacket(transferListener, atomicInteger, lastPacket, atomicBoolean, bytes));
        data = null;
        if (!startTransfer()) {
            return false;
        }
        // If a control response already arrived while startTransfer ran, the wait is skipped.
        // Otherwise each pass sets the flag true and calls waiting(20000); any packet received
        // meanwhile sets it back to false, so the loop ends only after a pass with no packets or
        // after a control or gap handler has set it true.
        if (data == null) {
            while (!atomicBoolean.get()) {
                atomicBoolean.set(true);
                waiting(20000);
            }
        }
        // Success needs a parsed response carrying status 2; any other status or an unparseable
        // payload gives false.
        BleResponse parse = BleResponse.parse(data);
        if (parse != null && parse.hasStatus((byte) 2)) {
            return true;
        }
        return false;
    }

    public boolean fetchPressureData(PressureDataListener pressureDataListener) {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        setControlCallback(bytes -> onPressureControl(atomicBoolean, bytes));
        setDataCallback(bytes -> onPressurePacket(atomicBoolean, pressureDataListener, bytes));
        data = null;
        if (!startTransfer()) {
            return false;
        }
        if (data == null) {
            while (!atomicBoolean.get()) {
                atomicBoolean.set(true);
                waiting(20000);
            }
        }
        BleResponse parse = BleResponse.parse(data);
        if (parse != null && parse.hasStatus((byte) 2)) {
            return true;
        }
        return false;
    }

    public boolean fetchHeartRateData(ListConsumer listConsumer) {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        setControlCallback(bytes -> onHeartRateControl(atomicBoolean, bytes));
        setDataCallback(bytes -> onHeartRatePacket(atomicBoolean, listConsumer, bytes));
        data = null;
        if (!startTransfer()) {
            return false;
        }
        if (data == null) {
            while (!atomicBoolean.get()) {
                atomicBoolean.set(true);
                waiting(20000);
            }
        }
        BleResponse parse = BleResponse.parse(data);
        if (parse != null && parse.hasStatus((byte) 2)) {
            return true;
        }
        return false;
    }

    public boolean fetchData(TransferListener transferListener, DeviceSource deviceInfo, DeviceCapabilities deviceCapabilities) {
        AtomicInteger atomicInteger = new AtomicInteger(-1);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        StringBuilder lastPacket = new StringBuilder();
        setControlCallback(bytes -> onDataControl(atomicBoolean, bytes));
        setDataCallback(bytes -> onDataPacket(atomicBoolean, deviceInfo, deviceCapabilities, transferListener, atomicInteger, lastPacket, bytes));
        data = null;
        if (!startTransfer()) {
            return false;
        }
        if (data == null) {
            while (!atomicBoolean.get()) {
                atomicBoolean.set(true);
                waiting(20000);
            }
        }

        BleResponse response = BleResponse.parse(data);
        if (response != null && response.hasStatus((byte) 2)) {
            return true;
        }
        return false;
    }

    /**
     * Decodes heart-rate records that follow a one-byte header, six bytes each: a little-endian
     * 32-bit seconds value, a signed time-zone byte passed to ProfileUtils.createTimeZone, and an
     * unsigned rate. A 13-byte payload gives two records; a 12-byte one fails the length check and
     * returns an empty list.
     */
    public final synchronized ArrayList<HeartRateLog> notifyDataCallback(byte[] bytes) { // parsePressureData similar
        ArrayList<HeartRateLog> arrayList;
        arrayList = new ArrayList<HeartRateLog>();
        int length = bytes.length;
        if ((length - 1) % 6 != 0) {
            return arrayList;
        }
        for (int i = 1; i < length; i += 6) {
            // The lowest byte comes first: bytes 10 00 00 00 combine to 16 seconds.
            int timeStamp = ((bytes[i + 3] & 255) << 24) | (bytes[i] & 255) | ((bytes[i + 1] & 255) << 8) | ((bytes[i + 2] & 255) << 16);
            byte tzMinutes = bytes[i + 4];
            int hrRate = bytes[i + 5] & 255;
            Calendar inst = Calendar.getInstance(ProfileUtils.createTimeZone(tzMinutes));
            // Multiplying by 1000L widens to long before scaling, so large second counts do not
            // overflow int.
            inst.setTimeInMillis(timeStamp * 1000L);
            StringBuilder sb = new StringBuilder("HR_Log Key-Manual:");
            sb.append(hrRate);
            sb.append("(");
            sb.append(inst.getTime());
            sb.append(")");
            Logger2.info("HMBaseProfile", sb.toString());
            arrayList.add(new HeartRateLog(inst, hrRate));
        }
        return arrayList;
    }

    /**
     * Returns the unsigned value of every byte after the first; a payload of one byte or none
     * gives an empty list.
     */
    public final synchronized ArrayList<Integer> notifyControlCallback(byte[] bytes) {
        ArrayList<Integer> arrayList;
        arrayList = new ArrayList<Integer>();
        for (int i = 1; i < bytes.length; i++) {
            arrayList.add(bytes[i] & 255);
        }
        return arrayList;
    }

    /**
     * Pressure records are five bytes after the header, with the same little-endian seconds value
     * but no time-zone byte, followed by an unsigned pressure value; an 11-byte payload gives two
     * records.
     */
    public final synchronized ArrayList<HMPressureData> parsePressureData(byte[] bytes) { // notifyDataCallback similar
        ArrayList<HMPressureData> arrayList = new ArrayList<>();
        int length = bytes.length;
        if ((length - 1) % 5 != 0) {
            return arrayList;
        }

        for (int i = 1; i < length; i += 5) {
            int timeStamp = ((bytes[i + 3] & 255) << 24) | (bytes[i] & 255) | ((bytes[i + 1] & 255) << 8) | ((bytes[i + 2] & 255) << 16);
            int pressureV = bytes[i + 4] & 255;
            // The default time zone is used here; the stored epoch millis do not depend on it.
            Calendar inst = Calendar.getInstance();
            inst.setTimeInMillis(timeStamp * 1000L);
            StringBuilder sb = new StringBuilder("pressure:");
            sb.append(pressureV);
            sb.append("(");
            sb.append(inst.getTime());
            sb.append(")");
            Logger2.info("HMBaseProfile", sb.toString());
            arrayList.add(new HMPressureData(inst.getTimeInMillis(),pressureV));
        }
        return arrayList;
    }
}
