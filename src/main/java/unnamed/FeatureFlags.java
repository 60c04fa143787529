/*
 * Two public static mutable switches, both on by default, that any code can change at run time;
 * the private constructor prevents instances.
 */
package unnamed;

/** Switches of the band SDK's optional protocol steps. */
public final class FeatureFlags {
    /** The firmware transfer asks the band for its flush size and strategy first (DFU config, 0xA0). */
    public static boolean dfuConfigEnabled = true;
    /** The band's activity data is asked for with its data version. */
    public static boolean dataVersionEnabled = true;

    private FeatureFlags() {
    }
}
