package unnamed;

/** Start and end of a sync run. */
public interface SyncCallback {
    void onStart();

    void onStop(boolean success);
}
