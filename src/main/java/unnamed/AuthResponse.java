/*
 * An immutable pair of a status code and the bytes that came with it; the status is meant to be
 * compared against the five constants from 10 to 14.
 */
package unnamed;

/** The band's answer to the phone's authentication: its status (the SDK's AUTH states) and the data it sent with it. */
public class AuthResponse {
    /** The band shows its pairing prompt, the wearer tapped it, refused it (or let it pass), the key was taken, or not. */
    public static final int KNOCK = 10;
    public static final int KNOCK_SUCCESS = 11;
    public static final int DENY = 12;
    public static final int SUCCESS = 13;
    public static final int FAILED = 14;

    public final int status;
    public final byte[] data;

    public AuthResponse(int status, byte[] data) {
        this.status = status;
        this.data = data;
    }
}
