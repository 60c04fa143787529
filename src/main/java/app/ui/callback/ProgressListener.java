/*
 * Callback for a task's start, its stop and integer progress updates.
 */
package app.ui.callback;

public interface ProgressListener {

    void onStart();

    void onStop();

    void onProgress(int progress);

}
