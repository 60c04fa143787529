/*
 * Listener for a heart rate given as an int, and for an open or closed state flag.
 */
package fitness.sport.data;

/**
 * Heart rate arrives as an int here; narrowing it to SportReportData's byte field wraps values
 * above 127.
 */
public interface SportHeartRateListener {
    void onHeartRateChanged(int hrRate);

    void onOpen(boolean open);
}
