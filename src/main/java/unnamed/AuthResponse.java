package unnamed;

/** The band's answer to the phone's authentication: its status and the data it sent with it. */
public class AuthResponse {
    public final int status;
    public final byte[] data;

    public AuthResponse(int status, byte[] data) {
        this.status = status;
        this.data = data;
    }
}
