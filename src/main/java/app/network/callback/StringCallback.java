/*
 * Callback that receives one string.
 */
package app.network.callback;

public interface StringCallback {
    void onText(String param);
}
