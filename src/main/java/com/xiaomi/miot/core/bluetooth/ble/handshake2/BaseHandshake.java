/*
 * Base for handshakes that first run an Authenticator transport and then pass its output to a
 * Handshaker. The constructor builds the transport through the subclass hook and registers itself
 * as the transport's callback. setListener stores the listener and starts the connection, so it is
 * what begins the exchange. onConnected records whether the GATT exposes the two characteristics
 * the Handshaker later reads, and cancel stops both the transport and the Handshaker.
 */
package com.xiaomi.miot.core.bluetooth.ble.handshake2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import androidx.annotation.NonNull;

import app.log2.BleConstants;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;
import com.xiaomi.miot.core.bluetooth.ble.handshake.Authenticator;

public abstract class BaseHandshake implements Handshake, Authenticator.AuthCallback {

    private Authenticator transport;
    ConnectResultListener listener;
    private PacketHandler packetHandler;
    private boolean serviceReady = true; // assume ready before calling onConnected
    private volatile boolean cancelled = false;

    @NonNull
    protected abstract Authenticator createTransport(int pid, String mac);

    /**
     * createTransport runs inside this constructor, before any subclass fields are set, so
     * implementations must not depend on their own instance state.
     */
    BaseHandshake(int pid, String mac, String key) {
        transport = createTransport(pid, mac);
        transport.setAuthCallback(this);
        packetHandler = new Handshaker(pid, mac, key);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Gives true once two characteristics with either UUID have been seen; a null gatt or a
     * missing service gives false.
     */
    private boolean checkServiceReady(BluetoothGatt gatt) {
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(BleConstants.MI_SERVICE_UUID);
            if (service != null) {
                int count = 0;
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    if ((c.getUuid().equals(BleConstants.SERVICE_UUID_19) || c.getUuid().equals(BleConstants.SERVICE_UUID_20)) && ++count == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onConnected(BluetoothGatt gatt) {
        serviceReady = checkServiceReady(gatt);
    }

    @Override
    public void setListener(ConnectResultListener listener) {
        this.listener = listener;
        transport.connect(listener);
    }

    boolean isServiceReady() {
        return serviceReady;
    }

    void deliverPacket(byte[] packet) {
        packetHandler.handle(packet, this, listener);
    }

    @Override
    public void cancel() {
        // The flag makes cancel run its body at most once; it is volatile so callbacks on other
        // threads see it through isCancelled.
        if (!cancelled) {
            cancelled = true;
            transport.cancel();
            packetHandler.cancel();
        }
    }
}
