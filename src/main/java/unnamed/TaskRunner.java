package unnamed;

/**
 * Runs the band's tasks within one authenticated session: startTask opens it (the result goes to
 * the auth callback), handleTask accepts a task only for that same session.
 */
public class TaskRunner {
    private final BleDevice2 device;
    private AuthSession session;

    public TaskRunner(BleDevice2 device) {
        this.device = device;
    }

    /** 1 when the session is open on a connected band, else 0. */
    public int startTask(AuthSession session, AuthCallback authCallback) {
        if (!device.isConnected()) {
            return 0;
        }
        this.session = session;
        if (authCallback != null) {
            authCallback.onAuthentication(new AuthResponse(0, session.sessionKey));
        }
        return 1;
    }

    public boolean handleTask(AuthSession session) {
        return session != null && session == this.session && device.isConnected();
    }
}
