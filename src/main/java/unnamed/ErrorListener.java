/*
 * A single callback with no arguments, so the listener learns nothing of the cause.
 */
package unnamed;

/** Told by a profile that its stream broke (SensorDataProfile: more than 5 packets lost in a row). */
public interface ErrorListener {
    void onError();
}
