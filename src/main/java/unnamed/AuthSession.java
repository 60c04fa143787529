/*
 * An immutable pair of a session key and a bind flag. isValid accepts only a key of exactly 16
 * bytes, so a null key or a key of any other length fails.
 */
package unnamed;

/**
 * The keys of an authenticated link with the band: the auth key, and whether the band is being
 * bound (it is handed the key, the wearer taps it, the server signs its challenge) or only
 * reconnected with the key it holds.
 */
public class AuthSession {
    public final byte[] sessionKey;
    public final boolean pair;

    public AuthSession(byte[] sessionKey, boolean pair) {
        this.sessionKey = sessionKey;
        this.pair = pair;
    }

    public boolean isValid() {
        return sessionKey != null && sessionKey.length == 16;
    }
}
