/*
 * Contract for binders: bind reports to a weakly held listener; destroy releases resources.
 */
package app.wearos.binder;

import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;

import java.lang.ref.WeakReference;

public interface DeviceBinder {

    void bind(WeakReference<ConnectResultListener> ref);

    void destroy();

    String getTag();
}
