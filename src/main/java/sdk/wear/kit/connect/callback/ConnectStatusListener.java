/*
 * A single callback for connection change events, whose boolean result tells the caller whether
 * the implementation dealt with the change.
 */
package sdk.wear.kit.connect.callback;

import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;

/**
 * Told when a device's connection changes; returns whether it handled the change.
 */
public interface ConnectStatusListener {

    boolean onConnectStatusChanged(ConnectStatusChangeEvent event);
}
