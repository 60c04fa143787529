/*
 * Two callbacks, onStart and onStop, with no arguments and no results.
 */
package fitness.sport.data;

public interface SportStateListener {
    void onStart();

    void onStop();
}
