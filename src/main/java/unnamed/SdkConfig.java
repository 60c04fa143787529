/*
 * A static volatile switch, off by default, so a change is seen by all threads.
 */
package unnamed;

/** Settings of the band SDK. */
public final class SdkConfig {
    /** Whether a Bluetooth error makes the SDK switch Bluetooth off and on again. */
    public static volatile boolean autoResetBluetooth = false;

    private SdkConfig() {
    }
}
