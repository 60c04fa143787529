/*
 * Reads stored activity data from a BLE device through one service with two notifying
 * characteristics: a control point that takes commands and a data channel that streams numbered
 * packets. init subscribes to both and sends each notification through a single replaceable
 * callback slot per channel, so only the most recently set listener sees it. Commands go to the
 * control point; sendControlCommandResponse waits for the next control notification as its reply,
 * getDataHeader asks for the size and time of stored data, and fetchRawData starts a transfer and
 * joins the packet payloads. parseDataHeader and parseData decode those replies into headers and
 * per-minute records. init must succeed first, because every command method uses the
 * characteristics it stores.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityDataProfile
        extends BaseProfile {
    /**
     * Seconds the one-argument sendControlCommandResponse waits for a reply; getDataHeader and
     * stopTransfer use that overload.
     */
    public final static int GET_DATA_HEADER_TIMEOUT_SECONDS = 5;

    /**
     * Command opcodes, always sent as the first byte written to the control point: data size by
     * getDataHeader, start by startTransfer, stop by stopTransfer.
     */
    public static final byte CMD_DATA_SIZE = (byte) 0x01;
    public static final byte CMD_START_TRANSFER = (byte) 0x02;
    public static final byte CMD_STOP_TRANSFER = (byte) 0x03;

    /**
     * Data type codes go in the second byte of the data-size command built by getDataHeader.
     */
    public final static byte DATA_TYPE_WRISTLET = (byte) 0x01;        // 手环数据
    public final static byte DATA_TYPE_HEARTRATE = (byte) 0x02;        // HR
    public final static byte DATA_TYPE_ECG = (byte) 0x03;        // ECG
    public final static byte DATA_TYPE_TEMPERATURE = (byte) 0x04;    // 温度
    public final static byte DATA_TYPE_GPS_SUMMARY = (byte) 0x05;    // GPS摘要
    public final static byte DATA_TYPE_GPS_DETAIL = (byte) 0x06;    // GPS详细
    public final static byte DATA_TYPE_LOG = (byte) 0x07;            // 日志
    public final static byte DATA_TYPE_PPG_RR = (byte) 0x08;        // PPG的RR
    public final static byte DATA_TYPE_AF_PPG = (byte) 0x0B;        // 房颤的PPG
    public final static byte DATE_TYPE_AF_ACC = (byte) 0x1E;        // 房颤的ACC
    public final static byte DATA_TYPE_COACHING = (byte) 0x0E;        // 运动课程
    public final static byte DATA_TYPE_PAI = (byte) 0x0D;            // PAI
    public final static byte DATA_TYPE_PPG = (byte) 0x10;            // PPG
    public final static byte DATA_TYPE_PRESSURE_SINGLE = (byte) 0x12;// 压力
    public final static byte DATA_TYPE_PRESSURE_ALL_DAY = (byte) 0x13;// 压力
    public final static byte DATA_TYPE_ECG_SUMMARY = (byte) 0x2A;        // ECG_SUMMARY
    public final static byte DATA_TYPE_FIRSTBEAT_DETAIL = (byte) 0x23;    // FIRSTBEAT_DETAIL
    public final static byte DATA_TYPE_FIRSTBEAT_SIMPLE = (byte) 0x24;    // FIRSTBEAT_SIMPLE
    public final static byte DATA_TYPE_AF = (byte) 0x11;            // AF
    public final static byte DATA_SPO2_POINT = (byte) 0x25;            // 血氧值
    /**
     * 血氧睡眠呼吸暂停
     */
    public final static byte DATA_SPO2_OSA = (byte) 0x26;
    /**
     * 血氧睡眠呼吸暂停列表
     */
    public final static byte DATA_SPO2_OSA_EVENT = (byte) 0x27;
    public final static byte DATA_SPO2_ODI = (byte) 0x28;
    public final static byte DATA_STAND_HOUR = (byte) 0x29; //站立次数
    //失败码
    public static final int GDSP_STATE_UNKNOWN = 0x00;
    public static final int GDSP_SUCCESS = 0x01;
    // 命令无效
    public static final int GDSP_UNKNOW_CMD = 0x02;
    // 包长度无效
    public static final int GDSP_INVALID_LEN = 0x03;
    // 操作失败
    public static final int GDSP_OPERATION_FAILED = 0x04;
    // 系统状态错误
    public static final int GDSP_INVALID_STATE = 0x05;
    // Index不在当前sport Data中
    public static final int GDSP_UNEXPECTED_INDEX = 0x06;
    // 正在处理命令
    public static final int GDSP_BUSY = 0x07;

    public static final int GDSP_MUSIC_ALIVE = 0x30;//音乐保持连接

    public static final int GDSP_SPEECH_ALIVE = 0x31;//语音和音乐保持连接和运动+音乐保持连接一样

    /**
     * 判断包缺失 通过计算lastIndex + 1 % 256(0-255的包序列号) 来判断
     */
    public static boolean isPackageMissing(int lastIndex, int currentIndex) {
        // With lastIndex -1, the reset value, the first packet must be 0; after 254 comes 255, and
        // after 255 comes 0. A repeated index also counts as missing, because the index must be
        // exactly one ahead.
        return ((lastIndex + 1) % 256) != currentIndex;
    }

    /**
     * Both UUIDs are fixed in the constructor and looked up under the main service in init.
     */
    public final UUID UUID_CHARACTERISTIC_ACTIVITY_DATA_CONTROL_POINT;
    public final UUID UUID_CHARACTERISTIC_ACTIVITY_DATA;
    /**
     * These stay null until init finds them, and command writes and waits use the control point.
     */
    public BluetoothGattCharacteristic m_CharActivityData = null;
    public BluetoothGattCharacteristic m_CharActivityDataControlPoint = null;
    /**
     * Each callback is one slot guarded by its own lock object. fetchRawData and
     * sendControlCommandResponse overwrite these slots, so a later call replaces the listener an
     * earlier one installed.
     */
    public ConnectionCallbacks.DataListener mDataCallback = null;
    public ConnectionCallbacks.DataListener mControlCallback = null;
    public Object mDataSyncObj = new Object();
    public Object mControlSyncObj = new Object();

    public ActivityDataProfile(BleDevice2 peripheral) {
        super(peripheral);
        UUID_CHARACTERISTIC_ACTIVITY_DATA_CONTROL_POINT = ByteUtils2.toUuid(4);
        UUID_CHARACTERISTIC_ACTIVITY_DATA = ByteUtils2.toUuid(5);
    }

    @Override
    public boolean init() {
        BluetoothGattService s = this.getService(UUID_SERVICE_MILI_SERVICE);
        if (s == null) {
            Logger2.info("HMBaseProfile", UUID_SERVICE_MILI_SERVICE + " is null!!!");
            return false;
        }

        m_CharActivityData = s.getCharacteristic(UUID_CHARACTERISTIC_ACTIVITY_DATA);
        if (m_CharActivityData == null) {
            Logger2.info("HMBaseProfile", UUID_CHARACTERISTIC_ACTIVITY_DATA + " is null!");
            return false;
        }
        if (hasNotification(m_CharActivityData)) {
            Logger2.info("HMBaseProfile", "Notification exist:" + m_CharActivityData.getUuid());
            unregisterNotification(m_CharActivityData);
        }
        // The lambda reads the slot through notifyDataCallback on each packet, so setDataCallback
        // can change the listener without subscribing again.
        if (!registerNotification(m_CharActivityData, data -> notifyDataCallback(data))) {
            Logger2.info("HMBaseProfile", "registerNotification " + UUID_CHARACTERISTIC_ACTIVITY_DATA + " failed!!!");
            return false;
        }

        m_CharActivityDataControlPoint = s.getCharacteristic(UUID_CHARACTERISTIC_ACTIVITY_DATA_CONTROL_POINT);
        if (m_CharActivityDataControlPoint == null) {
            Logger2.info("HMBaseProfile", UUID_CHARACTERISTIC_ACTIVITY_DATA_CONTROL_POINT + " is null!");
            // Undoes the data subscription made above, so a failed init leaves neither
            // characteristic subscribed.
            unregisterNotification(m_CharActivityData);
            return false;
        }
        if (hasNotification(m_CharActivityDataControlPoint)) {
            Logger2.info("HMBaseProfile", "Notification exist:" + m_CharActivityDataControlPoint.getUuid());
            unregisterNotification(m_CharActivityDataControlPoint);
        }
        // Any earlier subscription on the control point was dropped just above, so this lambda
        // becomes its only listener.
        if (!registerNotification(m_CharActivityDataControlPoint, data -> notifyControlCallback(data))) {
            unregisterNotification(m_CharActivityData);
            Logger2.info("HMBaseProfile", "registerNotification " + UUID_CHARACTERISTIC_ACTIVITY_DATA_CONTROL_POINT + " failed!!!");
            return false;
        }

        return true;
    }

    @Override
    public boolean deInit() {
        unregisterNotification(m_CharActivityData);
        unregisterNotification(m_CharActivityDataControlPoint);
        return true;
    }

    /**
     * Sequence number of the last data packet that fetchRawData saw; -1 means none yet, so the
     * first packet expected is 0.
     */
    public int mLastIndex = -1;

    public byte[] fetchRawData() {
        mLastIndex = -1;
        final AtomicBoolean isFinished = new AtomicBoolean(false);
        final AtomicBoolean hasError = new AtomicBoolean(false);
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        setDataCallback(data -> {
            Logger2.info("HMBaseProfile", "data:" + ByteUtils2.toHexString(data));
            // Byte 0 of each packet is its sequence number; the rest is payload, appended below.
            int currentIndex = data[0] & 0xff;
            if (isPackageMissing(mLastIndex, currentIndex)) {
                Logger2.info("HMBaseProfile", "missing package!!!");
                hasError.set(true);
                isFinished.getAndSet(true);
                waitingNotify();
            } else {
                try {
                    bos.write(data, 1, data.length - 1);
                } catch (Exception e) {
                    Logger2.info("HMBaseProfile", "exception:" + e.getMessage());
                    hasError.set(true);
                    isFinished.getAndSet(true);
                    waitingNotify();
                }
            }
            // Updated even after a gap, but by then hasError is set and the loop is already
            // ending.
            mLastIndex = currentIndex;
            // Clearing the flag makes the wait loop below start another idle wait instead of
            // stopping.
            if (!hasError.get()) isFinished.set(false);
        });

        // Any control-point notification, whatever its content, ends the transfer.
        setControlCallback(data -> {
            Logger2.info("HMBaseProfile", "control:" + ByteUtils2.toHexString(data));
            isFinished.set(true);
            waitingNotify();
        });

        // The loop ends on an idle timeout. Each pass sets isFinished to true, and every data
        // packet sets it back to false, so the loop keeps going while packets arrive. It stops
        // after a 20000 ms wait with no packet, when a control-point notification sets the flag,
        // or at a missing or unwritable packet, after which no packet clears it again.
        if (startTransfer()) {
            // 要考虑多长时间没接收到数据就应该认为超时
            while (!isFinished.get()) {
                isFinished.set(true);
                waiting(20000);
            }
        }

        // The result ignores hasError: after a gap, the bytes gathered before it are returned. If
        // startTransfer fails, nothing is gathered and the array is empty.
        byte[] bytes;
        try {
            bytes = bos.toByteArray();
        } catch (Exception e) {
            Logger2.debug("HMBaseProfile", "extra bytes exception:" + e.getMessage());
            bytes = null;
        }
        return bytes;
    }

    /**
     * Builds a ten-byte command: opcode, type, year low byte then high byte, month, day, hour,
     * minute, second and the zone value. A year of 0x07D0 goes out as D0 07.
     */
    public DataHeader getDataHeader(byte type, short year, byte month, byte day,
                                    byte hour, byte minute, byte second, byte timeZone) {
        Logger2.info("HMBaseProfile", "type:" + type + ",year:" + year + ",month:" + month + ",day:" + day
                + ",hours:" + hour + ",minutes:" + minute
                + ",seconds:" + second + ",tz:" + timeZone);

        byte[] cmd = new byte[]{CMD_DATA_SIZE, type,
                (byte) (year & 0xff),
                (byte) ((year >> 8) & 0xff),
                month, day, hour, minute, second, timeZone};
        Logger2.debug("HMBaseProfile", "cmd:" + ByteUtils2.toHexString(cmd));
        BleResponse response = sendControlCommandResponse(cmd);
        // Null means the write failed. After a timeout a response object still comes back, so its
        // own check below decides.
        if (response == null) {
            return null;
        }

        // Success is checked against 0x01, the same value as the data-size opcode that was sent.
        if (response.isSuccess((byte) 0x01)) {
            DataHeader dh = parseDataHeader(response.getPayload());
            Logger2.info("HMBaseProfile", "type:" + type + " data header:" + dh);
            return dh;
        } else {    // failed
            // A rejected request yields a header that carries only the device status, so callers
            // can tell it apart from null, which means no reply.
            return new DataHeader(response.getStatus());
        }
    }

    @Nullable
    public DataHeader getDataHeader(Calendar c, byte type) {
        // Calendar months start at 0, so one is added; the zone offset is sent in quarter hours
        // through ProfileUtils.
        return getDataHeader(type, (short) c.get(Calendar.YEAR), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND),
                (byte) ProfileUtils.timeZoneToQuarterHours(c.getTimeZone()));
    }

    @Nullable
    public synchronized DataHeader parseDataHeader(byte[] data) {
        // The header needs 12 bytes: a 4-byte little-endian size, a 2-byte little-endian year,
        // then month, day, hour, minute, second and a zone byte. Size bytes 10 27 00 00 give
        // 0x2710 = 10000.
        if (data == null || data.length < 12) {
            Logger2.info("HMBaseProfile", "parseDataHeader return as wrong value:" + ByteUtils2.toHexString(data));
            return null;
        }

        DataHeader dh = new DataHeader();
        dh.size = (data[0] & 0xff) | ((data[1] & 0xff) << 8)
                | ((data[2] & 0xff) << 16)
                | ((data[3] & 0xff) << 24);

        // The calendar starts at the current time, and only the fields set below replace it, so
        // the millisecond field keeps the current value.
        Calendar c = new GregorianCalendar();
        c.set(Calendar.YEAR, (data[4] & 0xff) | ((data[5] & 0xff) << 8));
        c.set(Calendar.MONTH, (data[6] & 0xff) - 1); // subtract 1 as Calendar.APRIL = 3
        c.set(Calendar.DAY_OF_MONTH, data[7] & 0xff);
        c.set(Calendar.HOUR_OF_DAY, data[8] & 0xff);
        c.set(Calendar.MINUTE, data[9] & 0xff);
        c.set(Calendar.SECOND, data[10] & 0xff);

        c.setTimeZone(ProfileUtils.createTimeZone(data[11]));
        dh.calendar = c;

        if (data.length > 12) {
            Arrays.copyOfRange(data, 12, data.length);
        }

        return dh;
    }

    /**
     * Written without waiting for a reply; fetchRawData then relies on data and control
     * notifications.
     */
    public boolean startTransfer() {
        return sendControlCommandNoResponse(new byte[]{CMD_START_TRANSFER});
    }

    public boolean stopTransfer() {
        // Waits for the control-point reply and checks it against 3, the stop opcode.
        BleResponse response = sendControlCommandResponse(new byte[]{CMD_STOP_TRANSFER});
        return response != null && response.isSuccess((byte) 3);
    }

    public boolean sendControlCommandNoResponse(byte[] data) {
        return sendCommandWithNoResponse(m_CharActivityDataControlPoint, data);
    }

    /**
     * 发送相关数据到控制端口，并读取正确的应答
     */
    public BleResponse sendControlCommandResponse(byte[] data) {
        return sendControlCommandResponse(data, GET_DATA_HEADER_TIMEOUT_SECONDS);
    }

    /**
     * The listener is installed before the write, so a reply that comes right away is still
     * caught. Only the first notification releases the latch, but each later one still overwrites
     * the raw data. On timeout or interruption the response is returned anyway, perhaps without
     * data, and the previous control callback is not restored.
     */
    public BleResponse sendControlCommandResponse(byte[] data, int timeoutSeconds) {
        final BleResponse response = new BleResponse();
        final CountDownLatch lock = new CountDownLatch(1);
        setControlCallback(notify -> {
            Logger2.info("HMBaseProfile", "notify:" + ByteUtils2.toHexString(notify));
            response.setRawData(notify);
            lock.countDown();
        });

        if (!sendCommandWithNoResponse(m_CharActivityDataControlPoint, data)) {
            return null;
        }

        try {
            lock.await(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger2.info("HMBaseProfile", "await exception:" + e.getMessage());
        }

        return response;
    }

    /**
     * Byte 0 is skipped, and records start at index 1. If algorithm 0 gives a size above 4,
     * records of that size become ExtendedMinuteRecord. Otherwise records are 3 bytes for the two
     * named sources and 4 bytes for the rest. A trailing partial record is dropped: 9 bytes at
     * size 4 give records at 1 and 5, and 9+4 is past the end.
     */
    synchronized public ArrayList<ActivityData> parseData(byte[] data, DeviceSource model,
                                                          DeviceCapabilities caps) {
        ArrayList<ActivityData> list = new ArrayList<>();
        if (data == null || data.length < 1) { // type + data
            return list;
        }

        if (caps != null && caps.hasAlgorithm(0)) {
            int rawDataSize = caps.getAlgorithmValue(0);
            if (rawDataSize > 4) {
                for (int i = 1; i + rawDataSize <= data.length; i += rawDataSize) {
                    byte raw[] = new byte[rawDataSize];
                    System.arraycopy(data, i, raw, 0, rawDataSize);
                    list.add(new ExtendedMinuteRecord(raw));
                }
                return list;
            }
        }

        // The two 3-byte layouts differ in order: MILI_NFC moves its first byte to the third
        // constructor argument, while SHOES_MARS passes the bytes as they are.
        int size = (model == DeviceSource.SHOES_MARS || model == DeviceSource.MILI_NFC) ? 3 : 4;
        for (int i = 1; i + size <= data.length; i += size) {
            ActivityData record = null;
            if (model == DeviceSource.SHOES_MARS) {
                record = new ActivityData(data[i], data[i + 1], data[i + 2]);
            } else if (model == DeviceSource.MILI_NFC) {
                record = new ActivityData(data[i + 1], data[i + 2], data[i]);
            } else {
                // The 4-byte layout moves its first byte to the third argument as well and keeps
                // the fourth byte last.
                record = new CompactMinuteRecord(
                        data[i + 1],
                        data[i + 2],
                        data[i],
                        data[i + 3]);
            }
            list.add(record);
        }

        return list;
    }

    public void setControlCallback(ConnectionCallbacks.DataListener callback) {
        // notifyControlCallback holds the same lock while it runs the listener, so a swap waits
        // until a running listener returns and never races with a call.
        synchronized (mControlSyncObj) {
            this.mControlCallback = callback;
        }
    }

    public void setDataCallback(ConnectionCallbacks.DataListener callback) {
        synchronized (mDataSyncObj) {
            this.mDataCallback = callback;
        }
    }

    private void notifyDataCallback(byte[] data) {
        synchronized (mDataSyncObj) {
            if (mDataCallback != null) mDataCallback.onDataReceived(data);
        }
    }

    private void notifyControlCallback(byte[] data) {
        synchronized (mControlSyncObj) {
            if (mControlCallback != null) mControlCallback.onDataReceived(data);
        }
    }

    /**
     * Returns true only when the LE parameters service, its characteristic and the peripheral are
     * all present and a read returns at least one byte.
     */
    public boolean testLeParams() {
        BluetoothGattService s = this.getService(GattUuids.LE_PARAMS_SERVICE);
        if (s == null) {
            return false;
        }
        BluetoothGattCharacteristic c = s.getCharacteristic(GattUuids.LE_PARAMS_CHARACTERISTIC);
        BleDevice2 peripheral = this.getPeripheral();
        if (c == null || peripheral == null) {
            return false;
        }

        byte[] value = peripheral.readCharacteristic(c);
        if (value == null || value.length <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Both helpers pass the control-point characteristic to the base class. fetchRawData pairs
     * waiting with waitingNotify to end each idle wait early.
     */
    public void waitingNotify() {
        watingNotify(m_CharActivityDataControlPoint);
    }

    public void waiting(int ms) {
        waiting(m_CharActivityDataControlPoint, ms);
    }

}
