package unnamed;

/** The keys of an authenticated link with the band. */
public class AuthSession {
    public final byte[] sessionKey;

    public AuthSession(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public boolean isValid() {
        return sessionKey != null && sessionKey.length > 0;
    }
}
