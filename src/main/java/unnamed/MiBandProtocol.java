/*
 * Talks to a Bluetooth LE wearable over GATT: each setter builds a small command frame, and each
 * getter sends a one-byte opcode and parses the reply into a model object. Most traffic goes from
 * sendCommandOnce, sendBytes or sendRequest into writeAndWait. That method writes on
 * writeCharacteristic, blocks until handleResponse stores the notification in responseBytes, and
 * hands the bytes to BleResponse.parse. Larger payloads go through BaseProfile.patchWrite, and
 * list reads go through readCommand and CommandExecutor. discoverCharacteristics must run first,
 * because until it sets writeCharacteristic every command returns null or false.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.hm.health.bt.model.HMAccessInfo;
import com.xiaomi.hm.health.bt.model.HMAidInfo;
import com.xiaomi.hm.health.bt.model.HMAutoBacklightInfo;
import com.xiaomi.hm.health.bt.model.HMLanguage;
import com.xiaomi.hm.health.bt.model.HMLiftWristConfig;
import com.xiaomi.hm.health.bt.model.HMReminderInfo;
import com.xiaomi.hm.health.bt.model.HMSedentaryConfig;
import com.xiaomi.hm.health.bt.profile.milipro.model.AlarmClockExt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lint's NewApi check is switched off for the whole class, so explicit guards such as the SDK 24
 * test in getDeviceInfo are what keep newer platform calls off older devices.
 */
@SuppressLint("NewApi")
public class MiBandProtocol extends BaseDeviceProfile implements BleProfile{
    /**
     * Assigned only by discoverCharacteristics and null before that. It is also the object passed
     * to notifyWaiter and waitForNotify, so the waiting thread and the notification thread must
     * use this same reference.
     */
    public BluetoothGattCharacteristic writeCharacteristic = null;
    /**
     * Holds the latest notification payload for the command in flight. writeAndWait clears it and
     * the notify callback fills it, so it is shared across threads.
     */
    public byte[] responseBytes = null;

    public MiBandProtocol(Context context, BluetoothDevice bluetoothDevice, ConnectionCallbacks.DeviceListener deviceListener) {
        super(context, bluetoothDevice, deviceListener);
    }

    /**
     * Any notification counts as a reply: the payload is only logged, the flag records that
     * something arrived, and the latch releases the thread waiting in setDeviceConfig.
     */
    private void onNotifyReceived(AtomicBoolean atomicBoolean, CountDownLatch countDownLatch, byte[] value) {
        Logger2.info("", "PPCP notify:" + ByteUtils2.toHex(value));
        atomicBoolean.getAndSet(true);
        countDownLatch.countDown();
    }

    /**
     * The bytes are stored before the waiter is woken, so the thread leaving waitForNotify in
     * writeAndWait always sees this payload and not null.
     */
    private void handleResponse(byte[] bs) {
        this.responseBytes = bs;
        notifyWaiter((Object) writeCharacteristic);
    }

    @Override
    public BatteryInfo getStatusInfo() {
        BluetoothGattCharacteristic characteristic = measureCharacteristic;
        if (characteristic == null)
            return null;
        return parseActivityData(readCharacteristic(characteristic));
    }


    @Override
    public DeviceInfo getDeviceInfo() {
        GeneralDeviceInfo generalDeviceInfo = getGeneralDeviceInfo();
        if (generalDeviceInfo == null)
            return null;
        DeviceInfo deviceInfo = new DeviceInfo(generalDeviceInfo);
        DeviceSource deviceModel = deviceInfo.getSource();
        OtherVersionInfo otherVersionInfo = getOtherVersion();
        if (otherVersionInfo == null) {
            // Only on the fallback path, when feature bit 0 of the transfer type is clear and the
            // model is not a mili model, is the system locale's language pushed to the device.
            // This happens before command 17 is sent.
            if (!deviceInfo.getTransferType().isFeatureGroup1Supported(0) && !VersionChecker.isMiliModel(deviceModel))
                setLanguageByName(HMLanguage.getLanguageStr(Locale.getDefault()));
            otherVersionInfo = getResInfo();
        }
        // Command 35 is sent only for band models, and only when some version info was obtained to
        // attach it to.
        if (VersionChecker.isBandModel(deviceModel) && otherVersionInfo != null) {
            BaseResource baseResource = getBaseResource();
            otherVersionInfo.setBaseResourceInfo(baseResource);
        }
        deviceInfo.setOtherVersion(otherVersionInfo);
        if (VersionChecker.extendedGpsModels.contains(deviceModel))
            deviceInfo.setGpsVersion(getGpsVersion());
        // Both conditions must hold. A failed query stores -1 as the data version.
        if (Build.VERSION.SDK_INT >= 24 && FeatureFlags.dataVersionEnabled) {
            int dataVersion = getDataVersion();
            Logger2.info("", "" + dataVersion);
            deviceInfo.getVersionInfo().setDataVersion(dataVersion);
        }
        DeviceCapabilities deviceFeature = generalDeviceInfo.getDeviceFeature();
        // Languages are queried only when bit 0 of the device feature group is set; otherwise they
        // stay unset.
        if (deviceFeature != null && deviceFeature.isFeatureGroup1Supported(0))
            deviceInfo.setLanguages(getLanguages());
        return deviceInfo;
    }


    /**
     * Uses the readCommand path with code 1. It gives null when there is no result or the result
     * reports failure, and AlarmClockExt decodes the payload.
     */
    public ArrayList<AlarmClockExt> getAlarmClocks() {
        CommandResult commandResult = readCommand(new CommandCode(1));
        return (commandResult != null && commandResult.isSuccess()) ? AlarmClockExt.listFromBytes(commandResult.getData()) : null;
    }

    /**
     * Sends opcode 35. Byte 0 is the type and byte 1 the flags. When flag bit 0 is clear, version
     * and extra stay 0 and any further bytes are ignored. A reply shorter than 2 bytes, or shorter
     * than 7 with bit 0 set, gives null.
     */
    public BaseResource getBaseResource() {
        BleResponse bleResponse = sendCommandOnce(new byte[] { 35 });
        if (bleResponse == null || !bleResponse.matches((byte)35))
            return null;
        byte[] data = bleResponse.getData();
        Logger2.info("", "base resource data:" + ByteUtils2.toHex(data));
        if (data == null || data.length < 2)
            return null;
        int type = data[0] & 255;
        int flags = data[1] & 255;
        int version = 0;
        byte extra;
        if ((flags & 0x1) == 1) {
            // little-endian int in bytes 2..5, followed by one extra byte
            if (data.length < 7)
                return null;
            // Worked example: data 01 01 10 00 00 00 05 gives type 1, flags 1, version 0x10 = 16
            // and extra 5.
            version = data[2] & 255 | (data[3] & 255) << 8 | (data[4] & 255) << 16
                    | (data[5] & 255) << 24;
            extra = data[6];
        } else {
            extra = 0;
        }
        return new BaseResource(type, flags, version, extra);
    }

    /**
     * Sends opcode 13 and needs at least 5 payload bytes, else it returns null. Byte 0 is the
     * format version, bytes 1 to 2 a little-endian flag word, byte 3 the first value, then for
     * version 3 or later a second value byte, then an item count and one byte per item.
     */
    public DeviceSettings getSettings() {
        DeviceSettings deviceSettings = null;
        BleResponse bleResponse = sendCommandOnce(new byte[] { 13 });
        if (bleResponse != null && bleResponse.matches((byte)13)) {
            byte[] data = bleResponse.getData();
            if (data != null && data.length >= 5) {
                Logger2.debug("", "settings:" + ByteUtils2.toHex(data));
                deviceSettings = new DeviceSettings();
                int version = data[0] & 255;
                Logger2.debug("", "version:" + version);
                // Bits 0 to 2 are flags, bits 3 to 6 the first mode and bits 7 to 8 the second
                // mode; version 2 or later adds flags in bits 9 to 12 and a third mode in bits 13
                // to 15. Example: bytes 89 01 give 0x189, so the first flag is true, first mode
                // (0x189 >> 3) & 0xF = 1 and second mode (0x189 >> 7) & 3 = 3. Sign extension from
                // the short cast is masked off by each & mask.
                short flags = (short) (data[1] & 255 | (data[2] & 255) << 8);
                deviceSettings.setFirstFlag((flags & 0x1) == 1);
                deviceSettings.setSecondFlag(((flags >> 1) & 0x1) == 1);
                deviceSettings.setThirdFlag(((flags >> 2) & 0x1) == 1);
                deviceSettings.setFirstMode((flags >> 3) & 0xF);
                deviceSettings.setSecondMode((flags >> 7) & 0x3);
                if (version >= 2) {
                    deviceSettings.setFourthFlag(((flags >> 9) & 0x1) == 1);
                    deviceSettings.setFifthFlag(((flags >> 10) & 0x1) == 1);
                    deviceSettings.setSixthFlag(((flags >> 11) & 0x1) == 1);
                    deviceSettings.setSeventhFlag(((flags >> 12) & 0x1) == 1);
                    deviceSettings.setThirdMode((flags >> 13) & 0x7);
                }
                deviceSettings.setFirstValue(data[3] & 255);
                // the item count follows the fixed fields, whose length depends on the version
                int n = 5;
                if (version >= 3) {
                    deviceSettings.setSecondValue(data[4] & 255);
                } else {
                    n = 4;
                }
                int itemsStart = n + 1;
                // When the count byte itself is missing the count is 0. It is then capped at the
                // number of bytes actually present, so a count larger than the payload yields
                // fewer items instead of an index exception.
                int count = data.length > n ? data[n] & 255 : 0;
                count = Math.min(count, data.length - itemsStart);
                if (count > 0) {
                    ArrayList<DeviceSettings.ItemSetting> arrayList = new ArrayList<>(count);
                    for (int j = 0; j < count; j++) {
                        byte b = data[itemsStart + j];
                        // Low nibble is the item value and bit 4 its boolean; bits 5 to 7 are
                        // dropped.
                        arrayList.add(new DeviceSettings.ItemSetting(b & 0xF, ((b >> 4) & 0x1) == 1));
                    }
                    deviceSettings.setItems(arrayList);
                }
                Logger2.debug("", "settings:" + deviceSettings);
            }
        }
        return deviceSettings;
    }


    /**
     * Sends opcode 14. A failed reply or an empty payload gives null. A single byte 0xFF gives an
     * empty string, while any other single byte gives null. Two or more bytes are decoded as
     * UTF-8.
     */
    public String getGpsVersion() {
        BleResponse bleResponse = sendCommandOnce(new byte[] { 14 });
        Logger2.info("", "getGpsVersion:" + bleResponse);
        return (bleResponse == null || !bleResponse.matches((byte)14)) ? null : ((bleResponse.getData() == null || bleResponse.getData().length == 0) ? null : ((bleResponse.getData().length == 1) ? (((bleResponse.getData()[0] & 0xFF) == 255) ? "" : null) : new String(bleResponse.getData(), Charset.forName("UTF-8"))));
    }

    /**
     * Goes through readCommand with code 14, not the opcode-14 frame used by getGpsVersion. Each
     * payload byte becomes one language code, and failure or an empty payload gives null.
     */
    public ArrayList<HMLanguage> getLanguages() {
        CommandResult commandResult = readCommand(new CommandCode(14));
        if (commandResult != null && commandResult.isSuccess()) {
            byte[] data = commandResult.getData();
            if (data != null && data.length != 0) {
                int count = data.length;
                ArrayList<HMLanguage> arrayList = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    arrayList.add(new HMLanguage(data[i] & 255));
                }
                return arrayList;
            }
        }
        return null;
    }

    /**
     * Sends opcode 19 and accepts only an exactly 2-byte little-endian unsigned value, else -1.
     * Example: 34 12 gives 0x1234 = 4660.
     */
    public final int getDataVersion() {
        BleResponse bleResponse = sendCommandOnce(new byte[] { 19 });
        if (bleResponse == null || !bleResponse.matches((byte)19))
            return -1;
        byte[] data = bleResponse.getData();
        return (data == null || data.length != 2) ? -1 : (0x0 | data[0] & 0xFF | (data[1] & 0xFF) << 8);
    }


    /**
     * Sends opcode 12. Flag bit 0 puts a resource version at byte 1. Flag bit 1 puts a font
     * version at the next byte and a font flag after it, or -1 when that byte is absent. Example:
     * 03 05 07 gives resource 5, font version 7 and font flag -1.
     */
    public final OtherVersionInfo getOtherVersion() {
        BleResponse bleResponse = sendCommandOnce(new byte[] { 12 });
        if (bleResponse != null && bleResponse.matches((byte)12)) {
            byte[] data = bleResponse.getData();
            Logger2.info("", "getOtherVersion:" + ByteUtils2.toHex(data));
            if (data != null && data.length >= 1) {
                OtherVersionInfo otherVersionInfo = new OtherVersionInfo();
                byte flags = data[0];
                int index;
                if ((flags & 0x1) == 1) {
                    index = 2;
                    otherVersionInfo.setResourceVersion(data[1] & 255);
                } else {
                    index = 1;
                }
                if (((flags >> 1) & 0x1) == 1) {
                    int next = index + 1;
                    int fontVersion = data[index] & 255;
                    int fontInfo = data.length > next ? data[next] & 255 : -1;
                    otherVersionInfo.setFontVersion(fontVersion);
                    otherVersionInfo.setFontFlag(fontInfo);
                }
                return otherVersionInfo;
            }
            return null;
        }
        Logger2.info("", "getOtherVersion failed!!!");
        return null;
    }


    /**
     * Reads reminders with readCommand code 2; null on failure, otherwise HMReminderInfo decodes
     * the payload.
     */
    public ArrayList<HMReminderInfo> getReminders() {
        CommandResult commandResult = readCommand(new CommandCode(2));
        return (commandResult != null && commandResult.isSuccess()) ? HMReminderInfo.fromBytes(commandResult.getData()) : null;
    }

    /**
     * Sends opcode 17 and hands a non-empty payload to parseResInfo. An exception thrown while
     * parsing, such as an index past the end of a short payload, becomes a null result here.
     */
    public OtherVersionInfo getResInfo() {
        OtherVersionInfo otherVersionInfo;
        BleResponse bleResponse = sendCommandOnce(new byte[] { 17});
        if (bleResponse == null || !bleResponse.matches((byte)17)) {
            Logger2.info("", "getResInfo failed!!!");
            otherVersionInfo = null;
        } else {
            byte[] otherVersionInfo1 = bleResponse.getData();
            Logger2.info("", "getResInfo:" + ByteUtils2.toHex(otherVersionInfo1));
            if (otherVersionInfo1 == null || otherVersionInfo1.length < 1) {
                otherVersionInfo = null;
            } else {
                try {
                    otherVersionInfo = parseResInfo(otherVersionInfo1);
                } catch (Exception exception) {
                    otherVersionInfo = null;

                }
            }
        }
        return otherVersionInfo;
    }


    /**
     * Same code 17, but through readCommand. The raw, unparsed result is returned and may be null.
     */
    @Nullable
    public CommandResult getResInfoPacket() {
        return readCommand(new CommandCode(17));
    }

    /**
     * Being synchronized keeps one command in flight per instance. The steps are: register the
     * notify handler, clear the previous reply, write, wait, unregister, parse. It returns null
     * without writing when there is no characteristic or registration fails, and returns null
     * after registering when the write fails.
     */
    public final synchronized BleResponse writeAndWait(byte[] bytes, int commandLength, int timeoutMs) {
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (characteristic == null) {
            return null;
        }
        if (!registerNotifyListener(characteristic, response -> handleResponse(response))) {
            return null;
        }
        // Cleared after the handler is in place and before the write, so only a reply arriving
        // after this write is kept.
        responseBytes = null;
        if (!write(writeCharacteristic, bytes)) {
            return null;
        }
        // The reply can arrive before this line. Skipping the wait then avoids blocking for the
        // full timeout on a signal that was already delivered.
        if (this.responseBytes == null) {
            waitForNotify(writeCharacteristic, timeoutMs);
        }
        // Runs after a timeout as well, so each call starts with its own freshly registered
        // handler. If no reply came, responseBytes is still null when parsed.
        unregisterNotifyListener(writeCharacteristic);
        return BleResponse.parse(responseBytes, commandLength);
    }

    /**
     * Synchronized on the same instance as writeAndWait, so executor reads and framed commands
     * never interleave on the shared characteristic.
     */
    public synchronized CommandResult readCommand(CommandCode commandCode) {
        return CommandExecutor.execute(this, writeCharacteristic, commandCode);
    }


    /**
     * Uses the 6, sub-code, 0 frame also used by setLanguage, setLiftWristConfig,
     * setLanguageByName, setDisplayOption and setUnwearPassword. The reply is parsed with length 3
     * and must match 6.
     */
    public boolean setWearFlag(byte flag) {
        BleResponse bleResponse = sendBytes(new byte[] { 6, 20, 0, flag }, 3);
        return (bleResponse != null && bleResponse.matches((byte)6));
    }

    @Override
    public boolean setDeviceConfig(int configSinceVersion, int AssociatedDeviceModel, int hasUnbindCommand, int hasRelationship, int relationshipState) {
        BluetoothGattService mSensorService = getService(GattUuids.serviceUuid);
        if (mSensorService == null)
        {
            return false;
        }

        BluetoothGattCharacteristic characteristic = mSensorService.getCharacteristic(GattUuids.leParamsUuid);
        if (characteristic == null)
        {
            return false;
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        if (!registerNotifyListener(characteristic, bytes -> {
            onNotifyReceived(atomicBoolean, countDownLatch, bytes);
        })) {
            return false;
        }

        // When the write fails there is no wait, and the still-false flag is returned after
        // unregistering.
        if (write(characteristic, new byte[]{}))
        {
            try
            {
                // The boolean returned by await is not used; the flag set in onNotifyReceived
                // carries the outcome, and an interruption simply ends the wait.
                countDownLatch.await(5000L, TimeUnit.MILLISECONDS);
            }
            catch (Exception ex)
            {
                /*Ignore unknown exception*/
            }
        }

        unregisterNotifyListener(characteristic);
        return atomicBoolean.get();
    }

    /**
     * Frame: 57, 0, then start and end, each narrowed to int (the low 32 bits of the long) and
     * written as 4 bytes by ByteUtils2.toBytes, for 10 bytes in all.
     */
    public boolean setDndWindow(long start, long end) {
        byte[] command = new byte[10];
        command[0] = 57;
        command[1] = 0;
        System.arraycopy(ByteUtils2.toBytes((int)start), 0, command, 2, 4);
        System.arraycopy(ByteUtils2.toBytes((int)end), 0, command, 6, 4);
        BleResponse bleResponse = sendCommandOnce(command);
        return (bleResponse != null && bleResponse.matches((byte)57));
    }

    /**
     * Frame: 27, aidLen as one byte, the whole aid array when aidLen is positive, the name in the
     * platform default charset when non-empty, and a closing 0. Example: aidLen 2, aid {A, B},
     * name "x" gives 27 2 A B 'x' 0. A null argument, no connection or an exception gives false.
     */
    public boolean setAccessInfo(HMAccessInfo accessInfo) {
        boolean written = false;
        if (accessInfo == null) {
            written = false;
        } else {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int aidLen = accessInfo.getAidLen();
                byte[] bytes = accessInfo.getAid();
                String str = accessInfo.getName();
                byteArrayOutputStream.write(27);
                byteArrayOutputStream.write(aidLen);
                if (aidLen > 0)
                    byteArrayOutputStream.write(bytes);
                if (!TextUtils.isEmpty(str))
                    byteArrayOutputStream.write(str.getBytes());
                byteArrayOutputStream.write(0);
                bytes = byteArrayOutputStream.toByteArray();
                if (isConnected()) {
                    written = new BaseProfile(this).patchWrite(bytes, 2);
                } else {
                    written = false;
                }
            } catch (Exception exception) {
                written = false;
            }
        }
        return written;
    }


    /**
     * Header 6, 28, 0, op, type, len, followed by len bytes of the aid. len must not exceed the
     * aid array's length or the copy throws. The frame goes out through patchWrite only while
     * connected.
     */
    public boolean setAidInfo(HMAidInfo aidInfo) {
        if (aidInfo == null)
            return false;
        int len = aidInfo.getAidLen();
        byte[] command = new byte[len + 6];
        command[0] = 6;
        command[1] = 28;
        command[2] = 0;
        command[3] = (byte)aidInfo.getOp();
        command[4] = (byte)aidInfo.getType();
        command[5] = (byte)len;
        if (len > 0)
            System.arraycopy(aidInfo.getAid(), 0, command, 6, len);
        return (isConnected() && new BaseProfile(this).patchWrite(command, 2));
    }

    /**
     * Mode 1 carries a start and stop time, for a 6-byte frame; any other mode is just the opcode
     * and the mode. Byte 0 is set after the branch because both arrays need it.
     */
    public boolean setAutoBacklight(HMAutoBacklightInfo backlightInfo) {
        byte[] command;
        if (backlightInfo == null)
            return false;
        if (backlightInfo.getMode() != 1) {
            command = new byte[2];
            command[1] = (byte)backlightInfo.getMode();
        } else {
            command = new byte[6];
            command[1] = (byte)backlightInfo.getMode();
            command[2] = (byte)backlightInfo.getStartHour();
            command[3] = (byte)backlightInfo.getStartMinute();
            command[4] = (byte)backlightInfo.getStopHour();
            command[5] = (byte)backlightInfo.getStopMinute();
        }
        command[0] = 26;
        BleResponse bleResponse = sendCommandOnce(command);
        return (bleResponse != null && bleResponse.matches((byte)26));
    }

    /**
     * The language code is narrowed to one byte, and a null language throws before anything is
     * sent.
     */
    public boolean setLanguage(HMLanguage language) {
        BleResponse bleResponse = sendBytes(new byte[] { 6, 59, 0, (byte) language.getLanguage() }, 3);
        return (bleResponse != null && bleResponse.matches((byte)6));
    }

    /**
     * An all-day setting is sent as the window 00:00 to 00:00. The argument must not be null.
     */
    public boolean setLiftWristConfig(HMLiftWristConfig liftWristConfig) {
        byte[] command = new byte[8];
        command[0] = 6;
        command[1] = 5;
        command[2] = 0;
        command[3] = (byte) (liftWristConfig.isEnable() ? 1 : 0);
        if (liftWristConfig.isAllDay()) {
            command[4] = 0;
            command[5] = 0;
            command[6] = 0;
            command[7] = 0;
        } else {
            command[4] = (byte)liftWristConfig.getStartHour();
            command[5] = (byte)liftWristConfig.getStartMinutes();
            command[6] = (byte)liftWristConfig.getStopHour();
            command[7] = (byte)liftWristConfig.getStopMinutes();
        }
        BleResponse bleResponse = sendBytes(command, 3);
        return (bleResponse != null && bleResponse.matches((byte)6));
    }

    /**
     * Opcode 11 followed by the reminder's own encoding for the given version. Any exception while
     * encoding or writing returns false.
     */
    public boolean setReminder(HMReminderInfo reminderInfo, int version) {
        if (reminderInfo == null)
            return false;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(11);
            byteArrayOutputStream.write(reminderInfo.toBleBytes(version));
            byte[] command = byteArrayOutputStream.toByteArray();
            return (isConnected() && new BaseProfile(this).patchWrite(command, 2));
        } catch (Exception exception) {

            return false;
        }
    }

    /**
     * 13-byte frame: 8, enable, the interval as little-endian 16 bits (300 becomes 2C 01), then
     * two start/stop windows of hour and minute. A null config returns false.
     */
    public boolean setSedentaryConfig(HMSedentaryConfig sedentaryConfig) {
        if (sedentaryConfig == null)
            return false;
        BleResponse bleResponse = sendCommandOnce(new byte[] { 8, sedentaryConfig
                .isEnable() ? (byte) 1 : (byte) 0, (byte)(sedentaryConfig.getInterval() & 0xFF), (byte)(sedentaryConfig.getInterval() >> 8 & 0xFF),
                sedentaryConfig.getStartHour(), sedentaryConfig.getStartMinutes(), sedentaryConfig
                .getStopHour(), sedentaryConfig
                .getStopMinutes(), sedentaryConfig
                .getStartHour2(), sedentaryConfig
                .getStartMinutes2(), sedentaryConfig
                .getStopHour2(), sedentaryConfig
                .getStopMinutes2() });
        return (bleResponse != null && bleResponse.matches((byte)8));
    }

    /**
     * Opcode 2 followed by the first four bytes of the alarm's encoding. toBytes must return at
     * least 4 bytes, and any more are not sent.
     */
    public boolean setAlarmClock(AlarmClockExt alarmClock) {
        BleResponse bleResponse = null;
        byte[] bigByte = alarmClock.toBytes();
        byte[] command = new byte[5];
        command[0] = 2;
        command[1] = bigByte[0];
        command[2] = bigByte[1];
        command[3] = bigByte[2];
        command[4] = bigByte[3];
        Logger2.debug("", "cmd:" + ByteUtils2.toHex(command));
        bleResponse = sendCommandOnce(command);

        return bleResponse != null && bleResponse.matches((byte) 2);
    }

    /**
     * Success is judged by the reply's own isSuccess for whatever command byte it carries, not by
     * a fixed opcode.
     */
    public final boolean sendCommand(Request.Command command, byte[] data) {
        BleResponse bleResponse = sendRequest(command, data);
        return bleResponse != null && bleResponse.isSuccess((byte) bleResponse.getCommand());
    }

    /**
     * Opcode 32 followed by the vibration encoding, sent through patchWrite. Any exception,
     * including one from a null argument, is logged and gives false.
     */
    public boolean setCustomVibrate(VibrateInfo vibrateInfo) {
        boolean written;
        try {
            Logger2.info("", "vibrateInfo: " + vibrateInfo);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(32);
            byteArrayOutputStream.write(vibrateInfo.toBleBytes());
            boolean patched = new BaseProfile(this).patchWrite(byteArrayOutputStream.toByteArray(), 2);
            Logger2.info("", "setCustomVibrate: " + patched);
            written = patched;
        } catch (Exception exception) {
            Logger2.info("", "setCustomVibrate: " + exception.toString());
            written = false;
        }
        return written;
    }

    /**
     * Frame 6, 23, 0 followed by the name's bytes in the default charset, with no terminator.
     * Example: "en_US" gives an 8-byte frame. Null or empty sends nothing and returns false.
     */
    public boolean setLanguageByName(String languageName) {
        Logger2.info("", "setLanguageNew:" + languageName);
        if (TextUtils.isEmpty(languageName)) {
            return false;
        } else {
            int length = languageName.getBytes().length;
            byte[] command = new byte[length + 3];
            command[0] = 6;
            command[1] = 23;
            command[2] = 0;
            System.arraycopy(languageName.getBytes(), 0, command, 3, length);
            BleResponse bleResponse = sendBytes(command, 3);
            return (bleResponse != null && bleResponse.matches((byte)6));
        }
    }


    /**
     * Opcode 30, then 4 bytes per item (parent type, index, flag, current type), each cut to its
     * low 8 bits. A null or empty list sends nothing and returns false.
     */
    public boolean setEntries(List<DialItem> dialItems) {
        boolean written = false;
        if (dialItems != null && dialItems.size() != 0) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(30);
            for (DialItem dialItem : dialItems) {
                byteArrayOutputStream.write(dialItem.getParentType());
                byteArrayOutputStream.write(dialItem.getIndex());
                byteArrayOutputStream.write(dialItem.getFlag());
                byteArrayOutputStream.write(dialItem.getCurrentType());
            }
            written = new BaseProfile(this).patchWrite(byteArrayOutputStream.toByteArray(), 2);
        }
        return written;
    }

    /**
     * Frame 6, 26, 0, enabled, heart rate narrowed to one byte; null returns false.
     */
    public boolean setDisplayOption(HeartRateReminder heartRateReminder) {
        if (heartRateReminder == null)
            return false;
        BleResponse bleResponse = sendBytes(new byte[] { 6, 26, 0, (byte)(heartRateReminder.isEnabled() ? 1 : 0), (byte)heartRateReminder.getHeartRate() }, 3);
        return (bleResponse != null && bleResponse.matches((byte)6));
    }

    /**
     * The dial data is turned into bytes by ByteUtils2 and sent as an EcfCommand.Extend request;
     * the result comes from sendCommand's isSuccess check.
     */
    public boolean setDialInfo(device.dial.data.model.info.sync.DialData dialInfo) {
        byte[] bytes = ByteUtils2.toBytes(dialInfo.getData());
        return sendCommand(new EcfCommand.Extend(), bytes);
    }

    /**
     * Frame 6, 33, 0, enable flag, the password bytes when non-empty, and a closing 0. Example:
     * true with "1234" gives 6 33 0 1 '1' '2' '3' '4' 0.
     */
    public boolean setUnwearPassword(boolean enableUnwearPassword, String unwearPassword) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(6);
        byteArrayOutputStream.write(33);
        byteArrayOutputStream.write(0);
        byteArrayOutputStream.write(enableUnwearPassword ? 1 : 0);
        if (!TextUtils.isEmpty(unwearPassword)) {
            byteArrayOutputStream.write(unwearPassword.getBytes(), 0, unwearPassword.getBytes().length);
        }
        byteArrayOutputStream.write(0);
        BleResponse bleResponse = sendBytes(byteArrayOutputStream.toByteArray(), 3);
        Logger2.info("", "unWearPassword cmd: enable=" + enableUnwearPassword);
        return (bleResponse != null && bleResponse.matches((byte) 6));
    }

    @Override
    public BatteryInfo parseActivityData(byte[] bytes) {
        Logger2.debug("", "parseBatteryInfo:" + ByteUtils2.toHex(bytes));
        return BatteryInfo.parse(bytes);
    }

    /**
     * Request builds the frame and supplies the command length that writeAndWait passes on to
     * BleResponse.parse.
     */
    public final BleResponse sendRequest(Request.Command command, byte[] data) {
        Request request = new Request(command, data);
        return sendBytes(request.getBytes(), request.getCmdLen());
    }

    /**
     * Every framed command uses this fixed 5000 ms wait, and count is forwarded as the command
     * length.
     */
    public BleResponse sendBytes(byte[] bytes, int count) {
        int timeout = 5000;
        return writeAndWait(bytes, count, timeout);
    }

    @Override
    public LeParams getSportData() {
        BluetoothGattService mSensorService = getService(GattUuids.serviceUuid);
        if (mSensorService == null)
            return null;
        BluetoothGattCharacteristic characteristic = mSensorService.getCharacteristic(GattUuids.leParamsUuid);
        if (characteristic == null)
            return null;
        byte[] sportData = readCharacteristic(characteristic);
        return (sportData != null && sportData.length == 8) ? new LeParams(sportData[0] & 255 | (sportData[1] & 255) << 8,
                sportData[2] & 255 | (sportData[3] & 255) << 8,
                sportData[4] & 255 | (sportData[5] & 255) << 8,
                sportData[6] & 255 | (sportData[7] & 255) << 8) : null;
    }

    @Override
    public RealtimeStep parseRealtimeSteps(byte[] bytes) {
        RealtimeStep realtimeStep;
        if(bytes != null && bytes.length >= 5) {
            realtimeStep = RealtimeStep.parse(bytes);
        } else {
            Logger2.info("", "parseRealtimeStep failed as wrong value : " + ByteUtils2.toHex(bytes));
            realtimeStep = null;
        }
        return realtimeStep;
    }

    /**
     * Sends an empty frame with command length 3 and reports whether the reply matches 6, as the
     * other test methods below also do.
     */
    public boolean testConnection(final boolean s) {
        BleResponse bleResponse = sendBytes(new byte[]{}, 3);
        return bleResponse != null && bleResponse.matches((byte) 6);
    }

    /**
     * Byte 0 is the format version, byte 1 the block flags and byte 2 the language, so at least 3
     * bytes are needed. With flag bit 0 set, bytes 3 to 6 hold a little-endian resource id and
     * byte 7 the resource version, and the optional blocks start at index 8; otherwise they start
     * at index 3.
     */
    public final OtherVersionInfo parseResInfo(byte[] bytes) {
        OtherVersionInfo otherVersionInfo = new OtherVersionInfo();
        int version = bytes[0] & 0xff;
        otherVersionInfo.setFormatVersion(version);
        // bit flags telling which optional blocks follow
        byte flags = bytes[1];
        int language = bytes[2] & 0xff;
        Logger2.info("", "parseResInfo language: " + language);
        otherVersionInfo.setLanguage(new HMLanguage(language));
        int index;
        if ((flags & 1) == 1) {
            otherVersionInfo.setResourceId(bytes[3] & 0xff | (bytes[4] & 0xff) << 8 | (bytes[5] & 0xff) << 16 | (bytes[6] & 0xff) << 24);
            otherVersionInfo.setResourceVersion(bytes[7] & 0xff);
            index = 8;
        } else {
            index = 3;
        }
        if ((flags >> 1 & 1) == 1) {
            // Worked example: 02 02 05 01 00 00 00 09 gives language 5, index 3, font flag 1, then
            // font version 9 read at index 7 because the format version is 2. With format version
            // 1, one font-version byte is read per set bit 0 or 1 and the later byte replaces the
            // earlier; version 0 reads none.
            int fontInfo = bytes[index] & 0xff | (bytes[index + 1] & 0xff) << 8 | (bytes[index + 2] & 0xff) << 16
                    | (bytes[index + 3] & 0xff) << 24;
            index += 4;
            otherVersionInfo.setFontFlag(fontInfo);
            if (version == 1) {
                if ((fontInfo & 1) != 0) {
                    otherVersionInfo.setFontVersion(bytes[index] & 0xff);
                    index++;
                }
                if ((fontInfo & 2) != 0) {
                    otherVersionInfo.setFontVersion(bytes[index] & 0xff);
                    index++;
                }
            } else if (version >= 2) {
                otherVersionInfo.setFontVersion(bytes[index] & 0xff);
                index++;
            }
        }
        if ((flags >> 2 & 1) == 1) {
            int next = index + 1;
            // The resource flag is read only when a byte remains; otherwise the block is skipped
            // silently.
            if (next <= bytes.length) {
                otherVersionInfo.setResourceFlag(bytes[index]);
                index = next;
            }
        }
        // The extra version is read only when 4 bytes remain, and then as a little-endian int.
        if ((flags >> 3 & 1) == 1 && index + 4 <= bytes.length) {
            otherVersionInfo.setExtraVersion(bytes[index] & 0xff | (bytes[index + 1] & 0xff) << 8
                    | (bytes[index + 2] & 0xff) << 16 | (bytes[index + 3] & 0xff) << 24);
        }
        Logger2.debug("", "getResInfo:" + otherVersionInfo);
        return otherVersionInfo;
    }

    /**
     * Same empty probe: command length 3, success when the reply matches 6.
     */
    public boolean testSwitch(final boolean s) {
        BleResponse bleResponse = sendBytes(new byte[]{}, 3);
        return bleResponse != null && bleResponse.matches((byte) 6);
    }

    /**
     * Used for the single-opcode commands, whose replies are then checked with matches against
     * that opcode.
     */
    public final BleResponse sendCommandOnce(byte[] bytes) {
        return sendBytes(bytes, 1);
    }

    public boolean testState(boolean enable) {
        BleResponse bleResponse = sendBytes(new byte[]{}, 3);
        return bleResponse != null && bleResponse.matches((byte) 6);
    }

    public boolean testOption(final boolean s) {
        BleResponse bleResponse = sendBytes(new byte[]{}, 3);
        return bleResponse != null && bleResponse.matches((byte) 6);
    }

    public boolean testMode(boolean enable) {
        BleResponse bleResponse = sendBytes(new byte[]{}, 3);
        return bleResponse != null && bleResponse.matches((byte) 6);
    }

    public boolean testFlag(final boolean s) {
        BleResponse bleResponse = sendBytes(new byte[]{}, 3);
        return bleResponse != null && bleResponse.matches((byte) 6);
    }

    public boolean testFeature(boolean enable) {
        BleResponse bleResponse = sendBytes(new byte[]{}, 3);
        return bleResponse != null && bleResponse.matches((byte) 6);
    }

    /**
     * Unlike the other probes, success here requires the reply to match -2 (0xFE).
     */
    public boolean testAbort(final boolean s) {
        BleResponse bleResponse = sendBytes(new byte[]{}, 3);
        return bleResponse != null && bleResponse.matches((byte) -2);
    }

    @Override
    public boolean discoverCharacteristics() {
        super.discoverCharacteristics();
        BluetoothGattService bluetoothGattService = getService(GattUuids.serviceUuid);
        if (bluetoothGattService == null){
            Logger2.info("", GattUuids.serviceUuid + " is null!");
            return false;
        }

        measureCharacteristic = bluetoothGattService.getCharacteristic(BleProfile.uuidGroupB);
        if(measureCharacteristic == null){
            Logger2.info("", BleProfile.uuidGroupB + " is null!");
            return false;
        }

        stepsCharacteristic = bluetoothGattService.getCharacteristic(BleProfile.uuidCode7);
        if(stepsCharacteristic == null){
            Logger2.info("", BleProfile.uuidCode7 + " is null!");
            return false;
        }

        extraCharacteristic = bluetoothGattService.getCharacteristic(BleProfile.uuidCode24);
        if(extraCharacteristic == null){
            Logger2.info("", BleProfile.uuidCode24 + " is null!");
        }

        writeCharacteristic = bluetoothGattService.getCharacteristic(BleProfile.uuidGroupA);
        if(writeCharacteristic == null){
            Logger2.info("", BleProfile.uuidGroupA + " is null!");
            return false;
        }

        return true;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
