/*
 * Declares three notifications a sport view receives: resume, pause and refresh.
 */
package app.scale.callback;

public interface ISportStateOnViewCallback {
    void onResume();

    void onPause();

    void onRefresh();
}
