/*
 * Outcome hooks for one log file upload: onSuccess, or onFailure with an error text.
 */
package com.xiaomi.ai.log;

/**
 * Result of one log file upload.
 */
public interface UploadCallback {
    void onSuccess();

    void onFailure(String error);
}
