/*
 * Holds a static helper that takes a download listener and a progress value.
 */
package app.http;

public final class CallbackUtils {

    public static void notifyProgress(final HttpHelper.DownloadListener callback, int process) {
    }
}
