/*
 * Callback that DataDispatcher uses to handle a login URL sent by a watch.
 */
package wear.binding;

public interface LoginHandler {
    void handleLogin(String nodeId, String loginUrl);
}
