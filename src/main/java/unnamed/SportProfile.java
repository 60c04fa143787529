/*
 * Binds to a sport characteristic in the device's main service, subscribes to its notifications,
 * and sends configuration and command frames on it. onDataReceived splits notifications into two
 * kinds. A two-byte frame starting with 0x11 goes to the listener as a device-side command.
 * Anything else is stored in response and releases the latch that writeAndAwaitResponse waits on.
 * init must succeed first, because every send returns false while the characteristic is null. The
 * three send methods are synchronized on the instance, so their use of the shared response and
 * latch does not overlap.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.xiaomi.hm.health.bt.profile.sport.IHMSportListener;
import com.xiaomi.hm.health.bt.profile.sport.SportCommand;
import com.xiaomi.hm.health.bt.profile.sport.SportConfig;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SportProfile extends BaseProfile implements ConnectionCallbacks.DataListener {

    public static final UUID sportCharUuid = ByteUtils2.toUuid(0x000f);
    public BluetoothGattCharacteristic sportCharacteristic = null;
    /**
     * Holds the latest non-command notification; it is written on the notification path and read
     * by the waiting sender.
     */
    public byte[] response = null;
    public CountDownLatch responseLatch = null;
    public IHMSportListener sportListener = null;

    public SportProfile(BleDevice2 device) {
        super(device);
    }

    @Override
    public boolean init() {
        // Fails without side effects if either the service or the characteristic is missing; only
        // a found characteristic is kept.
        BluetoothGattService sportService = getService(UUID_SERVICE_MILI_SERVICE);
        if (sportService == null) {
            Logger2.w("HMBaseProfile", UUID_SERVICE_MILI_SERVICE + " is null!!!");
            return false;
        }
        sportCharacteristic = sportService.getCharacteristic(sportCharUuid);
        if (sportCharacteristic == null) {
            Logger2.w("HMBaseProfile", sportCharUuid + " is null!!!");
            return false;
        }
        // The profile's readiness depends on the notification subscription, because replies arrive
        // only as notifications.
        return registerNotification(sportCharacteristic, this);
    }

    @Override
    public boolean deInit() {
        // Reports success even when init never found the characteristic.
        if (sportCharacteristic != null) {
            unregisterNotification(sportCharacteristic);
        }
        return true;
    }

    public boolean supportsSport() {
        BleDevice2 peripheral = getPeripheral();
        // Needs a connected peripheral whose protocol version is at least 11.
        if (peripheral == null || peripheral.getProtocolVersion() < 11) {
            return false;
        }
        return true;
    }

    /**
     * Sends a command and blocks up to 5 seconds for the next notification that is not a
     * device-side sport command. Returns null when the write fails or no reply arrives in time.
     */
    public final BleResponse writeAndAwaitResponse(BluetoothGattCharacteristic characteristic, byte[] command) {
        Logger2.d("HMBaseProfile", "command:" + ByteUtils2.toHexString(command));
        // The old reply is cleared and the latch is created before the write, so a notification
        // that arrives right after the write releases this call and not an earlier one.
        this.response = null;
        responseLatch = new CountDownLatch(1);
        boolean isSuccess = write(characteristic, command);
        if (!isSuccess) {
            return null;
        }
        boolean received = false;
        try {
            // On timeout or interruption the wait just ends, and no reply is reported.
            received = responseLatch.await(5, TimeUnit.SECONDS);
        } catch (Exception ignored) {
        }
        if (!received) {
            return null;
        }
        // Parsing happens only after a count-down, which is always preceded by the assignment of
        // response.
        BleResponse response = BleResponse.parse(this.response);
        Logger2.d("HMBaseProfile", "response:" + response);
        return response;
    }

    public void setSportListener(IHMSportListener listener) {
        this.sportListener = listener;
    }

    @Override
    public void onDataReceived(byte[] data) {
        Logger2.d("HMBaseProfile", "notify:" + ByteUtils2.toHexString(data));
        // Only an exact two-byte frame led by 0x11 counts as a device command; a longer frame with
        // the same first byte is treated as a reply.
        if (data != null && data.length == 2 && (data[0] & 0xFF) == 0x11) {
            SportCommand cmd = SportCommand.fromValue(data[1]);
            if (sportListener != null) {
                sportListener.onSportCommand(cmd);
            }
        } else {
            // The reply is stored before the latch is released, so the waiting thread sees it once
            // await returns.
            response = data;
            if (responseLatch != null) {
                responseLatch.countDown();
            }
        }
    }

    public synchronized boolean sendSportConfig(SportConfig sportConfig) {
        if (sportCharacteristic == null) {
            Logger2.d("HMBaseProfile", "mCharSport is null!!!");
            return false;
        }
        // Frame is command byte, version, sport kind; ByteArrayOutputStream.write(int) keeps only
        // the low 8 bits of each value.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(SportCommand.CONFIG.getCommand());
        stream.write(sportConfig.getVersion());
        stream.write(sportConfig.getSportKind().getKind());
        BleResponse response = writeAndAwaitResponse(sportCharacteristic, stream.toByteArray());
        // Any parsed reply counts as success; its content is not checked, unlike in
        // sendSportCommand.
        return response != null;
    }

    public synchronized boolean sendSportCommandPatched(SportCommand command, SportInfo payload) {
        if (sportCharacteristic == null) {
            Logger2.d("HMBaseProfile", "mCharSport is null!!!");
            return false;
        }

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(command.getCommand());
            // A null or empty payload is replaced by the default bytes from SportInfo.emptyBytes(), so
            // the frame always carries a body.
            if (payload != null && payload.toBytes() != null && payload.toBytes().length > 0) {
                os.write(payload.toBytes());
            } else {
                os.write(SportInfo.emptyBytes());
            }
            byte[] bytes = os.toByteArray();
            // This path does not wait for a reply; its result is whatever patchWrite returns for
            // these bytes and the argument 6.
            return patchWrite(bytes, 6);
        } catch (Exception e) {
            Logger2.d("HMBaseProfile", "doSportCommand exception:" + e.getMessage());
        }
        return false;
    }

    public synchronized boolean sendSportCommand(SportCommand command, SportInfo payload) {
        if (sportCharacteristic == null) {
            Logger2.d("HMBaseProfile", "mCharSport is null!!!");
            return false;
        }

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(command.getCommand());
            // Same body rule as the patched variant: a missing or empty payload is replaced by
            // SportInfo.emptyBytes().
            if (payload != null && payload.toBytes() != null && payload.toBytes().length > 0) {
                os.write(payload.toBytes());
            } else {
                os.write(SportInfo.emptyBytes());
            }
            byte[] bytes = os.toByteArray();
            // SHOW, NOTIFY and HEART are sent without waiting, so these calls never block on the
            // latch.
            if (command == SportCommand.SHOW || command == SportCommand.NOTIFY || command == SportCommand.HEART) {
                return sendCommandWithNoResponse(sportCharacteristic, bytes);
            } else {
                BleResponse response = writeAndAwaitResponse(sportCharacteristic, bytes);
                // The remaining commands succeed only if a reply arrives within the timeout and
                // confirms this command's byte.
                return response != null && response.isSuccess((byte) command.getCommand());
            }
        } catch (Exception e) {
            Logger2.d("HMBaseProfile", "doSportCommand exception:" + e.getMessage());
        }
        return false;
    }
}
