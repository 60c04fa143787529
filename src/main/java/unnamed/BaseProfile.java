package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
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

    protected final BleDevice2 gattPeripheral;
    private final Map<Object, Object> waits = new ConcurrentHashMap<>();

    public BaseProfile(BleDevice2 gattPeripheral) {
        this.gattPeripheral = gattPeripheral;
    }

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
        return gattPeripheral.hasNotifyListener(characteristic);
    }

    public boolean registerNotification(BluetoothGattCharacteristic characteristic, ConnectionCallbacks.DataListener listener) {
        return gattPeripheral.registerNotifyListener(characteristic, listener);
    }

    public boolean unregisterNotification(BluetoothGattCharacteristic characteristic) {
        return gattPeripheral.unregisterNotifyListener(characteristic);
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

    public void enableRefreshGatt(boolean enable) {
        gattPeripheral.setRefreshGatt(enable);
    }

    private Object lock(Object target) {
        // A characteristic is waited on by its UUID; any other object is its own key.
        Object key = target == null ? UUID_SERVICE_MILI_SERVICE
                : target instanceof BluetoothGattCharacteristic ? ((BluetoothGattCharacteristic) target).getUuid() : target;
        Object lock = waits.get(key);
        if (lock == null) {
            waits.putIfAbsent(key, new Object());
            lock = waits.get(key);
        }
        return lock;
    }

    public void waiting(Object target, int ms) {
        Object lock = lock(target);
        synchronized (lock) {
            try {
                lock.wait(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void watingNotify(Object target) {
        Object lock = lock(target);
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
