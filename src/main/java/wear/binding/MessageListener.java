/*
 * Receives the non-login messages that DataDispatcher routes to a registered node id.
 */
package wear.binding;

public interface MessageListener {
    void onMessage(String path, byte[] data);
}
