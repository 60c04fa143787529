package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;

/**
 * Stands in for the Wear OS data layer's MessageApi (play-services-wearable is not on Maven
 * Central): only the send result the app reads.
 */
public interface MessageApi {
    interface SendMessageResult extends Result {
        int getRequestId();
    }
}
