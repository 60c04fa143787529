/*
 * Gives GATT profiles blocking helpers over one BleDevice2: service lookup, notification
 * registration, plain and answered writes, reads, link-parameter access, and patched writes of
 * long payloads. It also keeps a map of wait locks, keyed by characteristic UUID or by any other
 * object. One thread can park in waiting while another releases it with watingNotify on the same
 * key.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the band's GATT profiles: the band's private service, and the reads, writes,
 * notifications and waits the profiles run over the link (BleDevice2). waiting blocks the
 * profile's thread until watingNotify is called for the same characteristic (or lock object) or the time is up.
 */
public class BaseProfile {
    public static final UUID UUID_SERVICE_MILI_SERVICE = ByteUtils2.toUuid(0xFEE0);
    /** The chunked characteristic of the band's service, on which patchWrite sends. */
    public static final UUID UUID_CHUNKED = ByteUtils2.toUuid(0x0016);

    protected final BleDevice2 gattPeripheral;
    /**
     * One lock object per key, created on first use and kept for the profile's lifetime.
     */
    private final Map<Object, Object> waits = new ConcurrentHashMap<>();

    public BaseProfile(BleDevice2 gattPeripheral) {
        this.gattPeripheral = gattPeripheral;
    }

    /**
     * Subclass hooks; this base has nothing to set up or tear down, so both report success.
     */
    public boolean init() {
        return true;
    }

    public boolean deInit() {
        return true;
    }

    public BleDevice2 getPeripheral() {
        return gattPeripheral;
    }

    public boolean isConnected() {
        return gattPeripheral != null && gattPeripheral.isConnected();
    }

    public BluetoothGattService getService(UUID uuid) {
        return gattPeripheral == null ? null : gattPeripheral.getService(uuid);
    }

    public boolean hasNotification(BluetoothGattCharacteristic characteristic) {
        // True only while the peripheral holds a listener for this characteristic's UUID.
        return gattPeripheral.hasNotifyListener(characteristic);
    }

    public boolean registerNotification(BluetoothGattCharacteristic characteristic, ConnectionCallbacks.DataListener listener) {
        return gattPeripheral.registerNotifyListener(characteristic, listener);
    }

    public boolean unregisterNotification(BluetoothGattCharacteristic characteristic) {
        return gattPeripheral.unregisterNotifyListener(characteristic);
    }

    /** Writes the command and waits for the band's answer on the same characteristic; null on none. */
    public BleResponse sendCommandWithResponse(BluetoothGattCharacteristic characteristic, byte[] data) {
        BleDevice2.Response response = gattPeripheral.writeForResponse(characteristic, data);
        // A failed write, or no notification within the link's 10-second wait, gives null.
        return response == null ? null : BleResponse.parse(response.data);
    }

    public byte[] read(BluetoothGattDescriptor descriptor) {
        return gattPeripheral.readDescriptor(descriptor);
    }

    /** Whether the band takes long payloads in patches on its chunked characteristic. */
    public boolean isSupportPatchWrite() {
        BluetoothGattService service = getService(UUID_SERVICE_MILI_SERVICE);
        // Both the service and its chunked characteristic must exist; a missing service gives
        // false instead of an exception.
        return service != null && service.getCharacteristic(UUID_CHUNKED) != null;
    }

    /**
     * Writes the payload in patches of the link's size on the chunked characteristic. Each patch
     * is 0, flags (0x40 first, 0x80 last) with the payload type in the low bits, the patch index,
     * then its bytes.
     */
    public boolean patchWrite(byte[] payload, int type) {
        // The service must be present here, so callers check isSupportPatchWrite first.
        BluetoothGattCharacteristic characteristic = getService(UUID_SERVICE_MILI_SERVICE).getCharacteristic(UUID_CHUNKED);
        // Each patch spends 3 bytes on its header; for example, a reported size of 23 leaves 20
        // payload bytes per patch.
        int size = gattPeripheral.getMtu().getPayloadSize() - 3;
        // A ceiling division with at least one patch: 45 bytes at 20 per patch give 3 patches of
        // 20, 20 and 5 bytes, and an empty payload still sends one 3-byte patch.
        int count = Math.max(1, (payload.length + size - 1) / size);
        for (int i = 0; i < count; i++) {
            int from = i * size;
            int len = Math.min(size, payload.length - from);
            byte[] patch = new byte[3 + len];
            // Only the low 6 bits of type are kept, which leaves bits 6 and 7 for the first and
            // last marks; a single patch carries both, 0xC0.
            int flags = type & 0x3f;
            if (i == 0) {
                flags |= 0x40;
            }
            if (i == count - 1) {
                flags |= 0x80;
            }
            patch[1] = (byte) flags;
            patch[2] = (byte) i;
            System.arraycopy(payload, from, patch, 3, len);
            // Sending stops at the first write that does not start, and patches already sent stay
            // sent.
            if (!write(characteristic, patch)) {
                return false;
            }
        }
        return true;
    }

    public boolean write(BluetoothGattCharacteristic characteristic, byte[] data) {
        return gattPeripheral.write(characteristic, data);
    }

    public boolean sendCommandWithNoResponse(BluetoothGattCharacteristic characteristic, byte[] data) {
        return write(characteristic, data);
    }

    public byte[] read(BluetoothGattCharacteristic characteristic) {
        return gattPeripheral.readCharacteristic(characteristic);
    }

    /** The link's payload size per write (MTU less the ATT header). */
    public ChannelConfig getMtu() {
        return gattPeripheral.getMtu();
    }

    /** The band's link timing, or null when the band does not tell it. */
    public LeParams getLEParams() {
        // A missing service, a missing characteristic or a failed read all end in null.
        BluetoothGattService service = getService(GattUuids.serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(GattUuids.leParamsUuid);
        byte[] value = characteristic == null ? null : read(characteristic);
        // The value must be exactly 8 bytes: four 2-byte fields at offsets 0, 2, 4 and 6, in the
        // same order setLEParams passes them (min interval, max interval, latency, timeout).
        if (value == null || value.length != 8) {
            return null;
        }
        return new LeParams(ByteUtils2.readInt(value, 0, 2), ByteUtils2.readInt(value, 2, 2),
                ByteUtils2.readInt(value, 4, 2), ByteUtils2.readInt(value, 6, 2));
    }

    /** Asks the band for new link timing (see LeParams). */
    public boolean setLEParams(int minInterval, int maxInterval, int latency, int timeout) {
        BluetoothGattService service = getService(GattUuids.serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(GattUuids.leParamsUuid);
        // A missing characteristic reaches write as null, which returns false without touching the
        // link.
        return write(characteristic, new LeParams(minInterval, maxInterval, latency, timeout).toBytes());
    }

    public void enableRefreshGatt(boolean enable) {
        // The flag is acted on when the peripheral disconnects.
        gattPeripheral.setRefreshGatt(enable);
    }

    /**
     * Returns the shared lock for a target; a null target maps to the UUID_SERVICE_MILI_SERVICE
     * key, so every null wait pairs with every null notify.
     */
    private Object lock(Object target) {
        // A characteristic is waited on by its UUID; any other object is its own key.
        Object key = target == null ? UUID_SERVICE_MILI_SERVICE
                : target instanceof BluetoothGattCharacteristic ? ((BluetoothGattCharacteristic) target).getUuid() : target;
        Object lock = waits.get(key);
        if (lock == null) {
            // putIfAbsent followed by get means two threads racing on a new key end up with the
            // same lock object.
            waits.putIfAbsent(key, new Object());
            lock = waits.get(key);
        }
        return lock;
    }

    public void waiting(Object target, int ms) {
        Object lock = lock(target);
        synchronized (lock) {
            try {
                // Returns on notify, on timeout, or on interrupt with the flag restored, and ms 0
                // waits without limit. Nothing is remembered, so the waiter must already be
                // waiting when watingNotify runs, and the caller can't tell a timeout from a
                // wake-up.
                lock.wait(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void watingNotify(Object target) {
        Object lock = lock(target);
        synchronized (lock) {
            // Wakes every thread waiting on this key at that moment.
            lock.notifyAll();
        }
    }
}
