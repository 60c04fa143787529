/*
 * Sink for log lines by level (d, e, i, w), plus a queue of file paths to upload;
 * saveUploadFileName returns a boolean result.
 */
package com.xiaomi.ai.log;

/**
 * Takes log lines to upload, and the names of log files waiting for upload.
 */
public interface LogUploader {
    boolean saveUploadFileName(String filePath);

    void d(String tag, String content);

    void e(String tag, String content);

    void i(String tag, String content);

    void w(String tag, String content);
}
