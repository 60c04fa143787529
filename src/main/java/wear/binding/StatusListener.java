/*
 * Receives node connection updates from DataDispatcher, keyed by node id.
 */
package wear.binding;

public interface StatusListener {
    void onStatusChanged(String nodeId, boolean connected);
}
