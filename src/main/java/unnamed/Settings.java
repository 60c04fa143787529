/*
 * A static flag behind a setter and a getter, false at start; volatile makes a change visible to
 * all threads.
 */
package unnamed;

/** Debug setting of the band SDK. */
public final class Settings {
    private static volatile boolean debug;

    private Settings() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }
}
