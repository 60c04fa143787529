/*
 * One callback for both success and failure; code 0 marks success.
 */
package com.xiaomi.wear.datatransfer.file;

/**
 * Outcome of a file transfer: 0 when the watch received the file, else an error code.
 */
public interface FileTransferCallback {
    void onError(int code);
}
