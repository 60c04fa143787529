/*
 * Wraps one BluetoothGatt and turns its callbacks into blocking calls. Reads, descriptor reads and
 * answered writes each store a queue under the UUID before issuing the request. The matching
 * callback offers the value, and the caller polls for up to 10 seconds and then removes the queue.
 * Notifications go first to an answered write waiting on that UUID, otherwise to the registered
 * listener. connect leads to service discovery, then to discoverCharacteristics, the ready latch
 * and the listener's onDeviceReady.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The band's GATT link: connects, discovers the services, and writes, reads and listens to
 * characteristics. writeForResponse waits for the band's notification on the written
 * characteristic.
 */
public class BleDevice2 extends BluetoothGattCallback implements ErrorListener {
    private static final String TAG = "BleDevice2";
    /**
     * The descriptor through which the band is told to send notifications; registerNotifyListener
     * writes ENABLE_NOTIFICATION_VALUE to it.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The upper bound for every blocking read and answered write; a wait that runs out returns
     * null.
     */
    private static final long TIMEOUT_MS = 10000;

    /** A notification answering a write. */
    public static class Response {
        public final byte[] data;

        public Response(byte[] data) {
            this.data = data;
        }
    }

    private final Context context;
    private final BluetoothDevice device;
    /**
     * Starts at ChannelConfig's default and is updated by onMtuChanged.
     */
    private final ChannelConfig mtu = ChannelConfig.createDefault();
    /**
     * One listener per characteristic UUID; registering again replaces the previous one.
     */
    private final Map<UUID, ConnectionCallbacks.DataListener> listeners = new ConcurrentHashMap<>();
    /**
     * Queues of answered writes in progress; while one exists for a UUID, notifications on it go
     * to that queue and not to the listener.
     */
    private final Map<UUID, LinkedBlockingQueue<byte[]>> waiting = new ConcurrentHashMap<>();
    private final Map<UUID, LinkedBlockingQueue<byte[]>> reads = new ConcurrentHashMap<>();
    private final Map<UUID, LinkedBlockingQueue<byte[]>> descriptorReads = new ConcurrentHashMap<>();
    protected int protocolVersion = -1;
    /**
     * Counted down on the first successful discovery and never reset, so after a reconnect
     * awaitReady returns at once.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    /**
     * Lets only one writeForResponse run at a time, across all characteristics.
     */
    private final ReentrantLock exchange = new ReentrantLock();
    /**
     * Set by connect and used from callback and caller threads, hence volatile.
     */
    private volatile BluetoothGatt gatt;
    private volatile boolean connected;
    private volatile boolean refreshGatt;
    private ConnectionCallbacks.DeviceListener deviceListener;

    public BleDevice2(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    /** The listener hears of connect, ready (services found) and disconnect. */
    public BleDevice2(Context context, BluetoothDevice device, ConnectionCallbacks.DeviceListener deviceListener) {
        this(context, device);
        this.deviceListener = deviceListener;
    }

    /** Picks the characteristics once the services are discovered; false stops the link. */
    public boolean discoverCharacteristics() {
        return true;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void connect() {
        // autoConnect false asks for a direct connection now; the result arrives in
        // onConnectionStateChange.
        gatt = device.connectGatt(context, false, this);
    }

    /** Waits until the services are discovered; false on timeout. */
    public boolean awaitReady(long timeoutMs) throws InterruptedException {
        return ready.await(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (gatt != null) {
            // The cache refresh has to come before close, while the gatt handle is still usable.
            if (refreshGatt) {
                refreshCache(gatt);
            }
            gatt.disconnect();
            gatt.close();
        }
        // connected is cleared at once, even when there is no gatt.
        connected = false;
    }

    /** A profile's stream broke (too many packets lost): the link is dropped, to be connected afresh. */
    @Override
    public void onError() {
        Logger2.info(TAG, "profile error, disconnecting");
        disconnect();
    }

    public ChannelConfig getMtu() {
        return mtu;
    }

    /** When set, the phone forgets the band's cached services as the link closes (they change with new firmware). */
    public void setRefreshGatt(boolean refresh) {
        refreshGatt = refresh;
    }

    private static void refreshCache(BluetoothGatt gatt) {
        try {
            // refresh is a hidden BluetoothGatt method reached by reflection; if it is missing or
            // throws, the failure is only logged and the disconnect goes on.
            gatt.getClass().getMethod("refresh").invoke(gatt);
        } catch (ReflectiveOperationException e) {
            Logger2.info(TAG, "refresh gatt cache failed: " + e);
        }
    }

    public BluetoothGattService getService(UUID uuid) {
        return gatt == null ? null : gatt.getService(uuid);
    }

    public boolean registerNotifyListener(BluetoothGattCharacteristic characteristic, ConnectionCallbacks.DataListener listener) {
        // Notification is enabled on the phone's side first; if that fails, nothing is stored.
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        // The listener is stored before the descriptor write, so a notification sent right after
        // enabling is delivered.
        listeners.put(characteristic.getUuid(), listener);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor != null) {
            // The result of writeDescriptor is not checked, and a characteristic without this
            // descriptor still returns true.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    public boolean hasNotifyListener(BluetoothGattCharacteristic characteristic) {
        return characteristic != null && listeners.containsKey(characteristic.getUuid());
    }

    public boolean unregisterNotifyListener(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null || gatt == null) {
            return false;
        }
        // The listener is removed even if disabling on the phone's side then fails.
        listeners.remove(characteristic.getUuid());
        return gatt.setCharacteristicNotification(characteristic, false);
    }

    /** Reads the characteristic and waits for its value; null on failure. */
    public byte[] readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null || gatt == null) {
            return null;
        }
        // A fresh queue is stored before the read starts, so a callback that arrives before poll
        // is still caught; finally removes it on every path.
        LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        reads.put(characteristic.getUuid(), queue);
        try {
            if (!gatt.readCharacteristic(characteristic)) {
                return null;
            }
            // null after 10 seconds with no successful value.
            return queue.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            reads.remove(characteristic.getUuid());
        }
    }

    /** Reads the descriptor and waits for its value; null on failure. */
    public byte[] readDescriptor(BluetoothGattDescriptor descriptor) {
        if (descriptor == null || gatt == null) {
            return null;
        }
        LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        // Same queue pattern as readCharacteristic, keyed by the descriptor's UUID in its own map.
        descriptorReads.put(descriptor.getUuid(), queue);
        try {
            if (!gatt.readDescriptor(descriptor)) {
                return null;
            }
            return queue.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            descriptorReads.remove(descriptor.getUuid());
        }
    }

    /** Waits for the next asynchronous piece (an answer the band sends on its own channel). */
    public volatile ResultWaiter pieceWaiter = new ResultWaiter();

    /** Hands a piece the band sent to whoever waits on pieceWaiter. */
    public void notifyPiece(AsyncPiece piece) {
        // The piece goes to whichever ResultWaiter pieceWaiter holds at that moment.
        pieceWaiter.setResult(piece);
    }

    /** The band's protocol version, once its profile has read it; -1 before. */
    public int getProtocolVersion() {
        // Stays -1 until protocolVersion is assigned.
        return protocolVersion;
    }

    /** One write at a time: the value set on the characteristic is the one written (the channel sends from several threads). */
    public synchronized boolean write(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (characteristic == null || gatt == null) {
            return false;
        }
        // setValue and writeCharacteristic on the shared characteristic must not interleave with
        // another thread's pair, hence synchronized; true only means the write was started.
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Writes and waits for the band's notification on the same characteristic; null on failure.
     * One such exchange at a time: the answer names no writer, so a second waiter would take the first one's.
     */
    public Response writeForResponse(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (characteristic == null) {
            return null;
        }
        LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        // The lock is taken before the queue is stored, so a second exchange can't replace the
        // first one's queue; finally removes the queue and then unlocks.
        exchange.lock();
        waiting.put(characteristic.getUuid(), queue);
        try {
            if (!write(characteristic, data)) {
                return null;
            }
            // The queue exists before the write, so an answer that comes back before poll starts
            // is kept.
            byte[] reply = queue.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return reply == null ? null : new Response(reply);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            waiting.remove(characteristic.getUuid());
            exchange.unlock();
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Any state other than STATE_CONNECTED counts as not connected, and status is only logged.
        connected = newState == BluetoothProfile.STATE_CONNECTED;
        Logger2.info(TAG, "connection state " + newState + " status " + status);
        if (connected) {
            // Discovery starts on every connect; readiness is signalled only from
            // onServicesDiscovered.
            gatt.discoverServices();
        }
        if (deviceListener != null) {
            if (connected) {
                deviceListener.onConnected(device);
            } else {
                deviceListener.onDisconnected(device);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery or a false from discoverCharacteristics leaves the latch and the
        // listener untouched, so awaitReady times out and onDeviceReady does not fire for that
        // connection.
        if (status == BluetoothGatt.GATT_SUCCESS && discoverCharacteristics()) {
            ready.countDown();
            if (deviceListener != null) {
                deviceListener.onDeviceReady(device);
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Only a successful change is stored, and what is stored is the MTU value Android
            // reports.
            this.mtu.setPayloadSize(mtu);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        LinkedBlockingQueue<byte[]> queue = reads.get(characteristic.getUuid());
        // A value no reader waits for, or one from a failed read, is dropped, and the reader then
        // times out.
        if (queue != null && status == BluetoothGatt.GATT_SUCCESS && characteristic.getValue() != null) {
            queue.offer(characteristic.getValue());
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        LinkedBlockingQueue<byte[]> queue = descriptorReads.get(descriptor.getUuid());
        if (queue != null && status == BluetoothGatt.GATT_SUCCESS && descriptor.getValue() != null) {
            queue.offer(descriptor.getValue());
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        LinkedBlockingQueue<byte[]> queue = waiting.get(characteristic.getUuid());
        // An answered write waiting on this UUID takes the notification. The queue is unbounded,
        // so offer succeeds and the listener is skipped. Further notifications during the wait
        // also go into the queue and are discarded with it.
        if (queue != null && queue.offer(value)) {
            return;
        }
        ConnectionCallbacks.DataListener listener = listeners.get(characteristic.getUuid());
        if (listener != null) {
            // Otherwise the registered listener, if any, gets the value on the callback thread.
            listener.onDataReceived(value);
        }
    }
}
