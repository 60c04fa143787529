/*
 * Callbacks for workout events, received data and connection changes, plus two boolean-returning
 * methods, isConnected2 and onConnectStatusChanged.
 */
package fitness.sport.data;

import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;

public interface SportEventListener {
    boolean isConnected2();

    void onWorkoutEvent(int event, int status, int extra);

    void onDataReceived(boolean main, byte[] data);

    boolean onConnectStatusChanged(ConnectStatusChangeEvent connectStatusChangeEvent);

    void onConnected();

    void onDisconnected();
}
