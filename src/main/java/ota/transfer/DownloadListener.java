/*
 * Three callbacks: the progress value is a percentage, and errors carry only a numeric code.
 */
package ota.transfer;

/**
 * Progress of sending a firmware file to the device: percent done, completion, or an error code.
 */
public interface DownloadListener {
    void onProgress(int progress);

    void onComplete();

    void onError(int code);
}
