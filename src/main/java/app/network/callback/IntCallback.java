/*
 * Callback that receives one int value.
 */
package app.network.callback;

public interface IntCallback {
    void onValue(int value);
}
