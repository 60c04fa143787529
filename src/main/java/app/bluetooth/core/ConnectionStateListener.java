/*
 * Receives connection changes per address; BleBridge sends STATE_CONNECTED or STATE_DISCONNECTED.
 */
package app.bluetooth.core;

public interface ConnectionStateListener {
    public void onConnectionStateChanged(String address, int connectionState);
}
