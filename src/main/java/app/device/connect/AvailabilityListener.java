/*
 * A callback for changes in whether something is available.
 */
package app.device.connect;

public interface AvailabilityListener {
    void onAvailabilityChanged(boolean available);
}
