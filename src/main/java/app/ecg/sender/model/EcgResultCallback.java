/*
 * Receives the result code and parsed reply of one ECG request.
 */
package app.ecg.sender.model;

import androidx.annotation.NonNull;

public interface EcgResultCallback {

    void onResult(int resultCode, @NonNull EcgResponseData responseData);
}
