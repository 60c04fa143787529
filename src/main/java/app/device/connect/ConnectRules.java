package app.device.connect;

/**
 * rules for connection status callback
 */
public final class ConnectRules {

    /**
     * whether the event is ignored; always false
     *
     * @param listener   dev connect listener
     * @param event      connect event
     * @param retryCount retry count
     * @return false
     */
    public static boolean isIgnored(DeviceConnectListener listener,
                                    int event, int retryCount) {
        // None of the arguments is read, so a null listener is accepted too.
        return false;
    }
}
