/*
 * The phone-side hooks used during band authentication: one receives the outcome, the other
 * produces the signature that answers the band's challenge.
 */
package unnamed;

/** The app's side of a band's authentication: hears its result and signs the band's challenge. */
public interface AuthCallback {
    void onAuthentication(AuthResponse response);

    /** The signature of the band's random salt with the bound secret (null when it can't be made). */
    byte[] onGetSignData(byte[] randomSalt, byte[] secret, int algo);
}
