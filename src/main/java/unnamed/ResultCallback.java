/*
 * Single-method callback that hands a BatteryInfo result to its implementer.
 */
package unnamed;

public interface ResultCallback {
    void onResult(BatteryInfo batteryInfo);
}
