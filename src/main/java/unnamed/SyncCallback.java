/*
 * Adds a start notice and an end notice, with a success flag, to ListConsumer's list delivery.
 */
package unnamed;

/** Start, heart-rate logs (onDataList, as they come) and end of a sync run. */
public interface SyncCallback extends ListConsumer {
    void onStart();

    void onStop(boolean success);
}
