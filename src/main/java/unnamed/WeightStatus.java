/*
 * Integer constants rather than an enum, so they compare directly with an int status; the class
 * cannot be instantiated.
 */
package unnamed;

/** The measuring status a body-composition scale reports in its long-format advert. */
public final class WeightStatus {
    public static final int MEASURING_WEIGHT = 1;
    public static final int MEASURING_FINISHED = 2;

    private WeightStatus() {
    }
}
