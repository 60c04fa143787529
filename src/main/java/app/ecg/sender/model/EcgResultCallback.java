package app.ecg.sender.model;

import androidx.annotation.g0;

public interface EcgResultCallback {

    /**
     * responseData is null whenever EcgWearSender gets a non-ok result or a reply it cannot parse.
     */
    void onResult(int resultCode, @g0 EcgResponseData responseData);
}
