/*
 * Receives the adapter's new state; BleBridge only sends STATE_ON or STATE_OFF.
 */
package app.bluetooth.core;

public interface AdapterStateListener {
    public void onAdapterStateChanged(int state);
}
