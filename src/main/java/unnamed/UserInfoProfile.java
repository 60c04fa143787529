/*
 * Reads and writes user settings over one characteristic of the device's main service. Each public
 * operation first looks that characteristic up through findCharacteristic and returns null or
 * false when it is absent. The setters build a short command and send it in a single write.
 * getUserInfo instead registers for notifications, writes a read command, blocks until the reply
 * arrives or times out, and passes the reply to parseUserInfo. Nothing is cached between calls, so
 * init and deInit have no work to do.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.xiaomi.hm.health.bt.model.UserInfoExt;
import com.xiaomi.hm.health.bt.profile.user.BirthDateExt;
import com.xiaomi.hm.health.bt.profile.user.GenderExt;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class UserInfoProfile extends BaseProfile {
    public UUID characteristicUuid = ByteUtils2.getUuid(8);

    public UserInfoProfile(BleDevice2 device) {
        super(device);
    }

    /**
     * Notification callback for getUserInfo: it stores the parsed reply in the shared reference
     * before releasing the latch, so the waiting thread sees the reply once await returns.
     */
    private void onUserInfo(AtomicReference result, CountDownLatch latch, byte[] data) {
        Logger2.d("HMBaseProfile", "user info:" + ByteUtils2.toHexString(data));
        result.getAndSet(this.parseUserInfo(data));
        latch.countDown();
    }

    /**
     * The lookup runs on every call instead of being cached; it logs whichever of the service or
     * the characteristic was missing and returns null in either case.
     */
    public final BluetoothGattCharacteristic findCharacteristic() {
        BluetoothGattService service = super.getService(BaseProfile.UUID_SERVICE_MILI_SERVICE);
        if (service == null) {
            Logger2.error("HMBaseProfile", BaseProfile.UUID_SERVICE_MILI_SERVICE + " is null!");
            return null;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(this.characteristicUuid);
        if (characteristic == null) {
            Logger2.error("HMBaseProfile", this.characteristicUuid + " is null!");
        }

        return characteristic;
    }

    @Override
    public boolean deInit() {
        return true;
    }

    public UserInfoExt getUserInfo() {
        BluetoothGattCharacteristic characteristic = this.findCharacteristic();
        if (characteristic == null) {
            return null;
        }

        // The latch and the reference are shared with the notification callback; a count of one
        // means the first notification ends the wait.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference result = new AtomicReference<>();
        // Registration happens before the write so that a fast reply is not missed.
        if (!super.registerNotification(characteristic, data -> this.onUserInfo(result, latch, data))) {
            Logger2.error("HMBaseProfile", "registerNotification user info failed!!!");
            return null;
        }

        byte[] command = new byte[]{ProfileCommand.BASE.getCode(), ProfileCommand.READ.getCode(), 0};
        Logger2.d("HMBaseProfile", "get user info cmd:" + ByteUtils2.toHexString(command));
        if (super.write(characteristic, command)) {
            try {
                // Waits at most 15 seconds. On timeout or interruption the method still
                // unregisters and returns whatever the reference holds, which is null if no reply
                // came.
                latch.await(15000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }

            super.unregisterNotification(characteristic);
            return ((UserInfoExt) result.get());
        }

        // Unregisters on a failed write too, so the listener does not outlive this call.
        super.unregisterNotification(characteristic);
        Logger2.error("HMBaseProfile", "write user info failed!!!");
        return null;
    }

    @Override
    public boolean init() {
        return true;
    }

    public boolean setGoal(int goal) {
        BluetoothGattCharacteristic characteristic = this.findCharacteristic();
        if (characteristic == null) {
            return false;
        }

        // The goal is sent as four little-endian bytes; for example 10000 (0x2710) becomes 0x10,
        // 0x27, 0x00, 0x00.
        byte[] command = new byte[]{ProfileCommand.GOAL.getCode(), ProfileCommand.WRITE.getCode(), 0, ((byte) (goal & 0xFF)), ((byte) (goal >> 8 & 0xFF)), ((byte) (goal >> 16 & 0xFF)), ((byte) (goal >> 24 & 0xFF))};
        Logger2.d("HMBaseProfile", "cmd:" + ByteUtils2.toHexString(command));
        return super.write(characteristic, command);
    }

    public boolean setLocationConfig(LocationConfig config) {
        BluetoothGattCharacteristic characteristic = this.findCharacteristic();
        if (characteristic == null) {
            return false;
        }

        // For example, a level value of 3 with an enabled value of 1 gives the byte 3 | 1 << 7 =
        // 0x83.
        LocationConfig.Level level = config.getLevel();
        LocationConfig.Enabled enabled = config.getEnabled();
        // Level in the low bits, enabled flag in the top bit
        byte[] command = new byte[]{ProfileCommand.LOCATION.getCode(), ProfileCommand.WRITE.getCode(), 0, (byte) (level.getValue() | enabled.getValue() << 7)};
        Logger2.d("HMBaseProfile", "cmd:" + ByteUtils2.toHexString(command));
        return super.write(characteristic, command);
    }

    public boolean setUserInfo(UserInfoExt userInfo) {
        BluetoothGattCharacteristic characteristic = this.findCharacteristic();
        if (characteristic == null) {
            return false;
        }

        // ProfileUtils.buildUserInfoData builds the whole payload, header included.
        byte[] command = ProfileUtils.buildUserInfoData(userInfo);
        Logger2.d("HMBaseProfile", "cmd:" + ByteUtils2.toHexString(command));
        return super.write(characteristic, command);
    }

    /**
     * Returns null for null or empty data. After a three-byte header, fields appear in a fixed
     * order: birth date, gender, height, weight, goal, uid. Each is present only when its bit is
     * set in the first byte, so offset moves only past fields that were present. All multi-byte
     * values are little-endian.
     */
    public final UserInfoExt parseUserInfo(byte[] data) {
        UserInfoExt info = null;
        if (data != null && data.length >= 1) {
            info = new UserInfoExt();
            // The first byte flags which fields follow the three-byte header
            byte flags = data[0];
            byte secondHeaderByte = data[1];
            int offset = 3;
            byte thirdHeaderByte = data[2];
            if ((ProfileCommand.BIRTH.getCode() & flags) != 0) {
                short year = (short) (data[3] & 0xFF | (data[4] & 0xFF) << 8);
                byte month = data[5];
                byte day = data[6];
                info.setBirthDate(new BirthDateExt(year, month, day));
                // Birth date is always the first field, so it always ends at the absolute index 7.
                offset = 7;
            }

            if ((ProfileCommand.GENDER.getCode() & flags) != 0) {
                info.setGender(GenderExt.fromValue(data[offset]));
                ++offset;
            }

            if ((ProfileCommand.HEIGHT.getCode() & flags) != 0) {
                info.setHeight((short) (data[offset] & 0xFF | (data[offset + 1] & 0xFF) << 8));
                offset += 2;
            }

            if ((ProfileCommand.WEIGHT.getCode() & flags) != 0) {
                // The raw value is divided by 200; for example the bytes 0x98, 0x3A give 15000,
                // which is stored as 75.
                info.setWeight((short) ((data[offset] & 0xFF | (data[offset + 1] & 0xFF) << 8) / 200));
                offset += 2;
            }

            if ((ProfileCommand.GOAL.getCode() & flags) != 0) {
                info.setGoal(data[offset] & 0xFF | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24);
                offset += 4;
            }

            if ((flags & ProfileCommand.UID.getCode()) != 0) {
                // Offset is not advanced after the uid because it is the last field.
                int low = data[offset] & 0xFF | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16;
                info.setUid((data[offset + 3] & 0xFF) << 24 | low);
            }
        }

        return info;
    }
}
