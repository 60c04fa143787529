/*
 * A callback for the success or failure of a device connection.
 */
package app.device.connect;

public interface ConnectCallback {
    void onConnectSuccess();
    void onConnectFailure(int code);
}
