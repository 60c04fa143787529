/*
 * Receives RealtimeStep updates through its single onStepChanged callback.
 */
package unnamed;

public interface ProfileListener {

    void onStepChanged(RealtimeStep step);
}
