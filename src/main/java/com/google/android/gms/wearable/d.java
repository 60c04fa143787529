/*
 * Deprecated channel API over GoogleApiClient. The a and b listener methods return a Status, while
 * the node-and-path overload returns result c, whose d() may give no channel. Listener a has one
 * single-channel callback and three callbacks carrying a close reason and an app-specific error
 * code.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Status;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public interface d {
    /**
     * Broadcast action: a channel event has occurred.
     */
    String a = "com.google.android.gms.wearable.CHANNEL_EVENT";

    com.google.android.gms.common.api.PendingResult<Status> a(com.google.android.gms.common.api.GoogleApiClient apiClient, a listener);

    /**
     * Inside this interface, c names the nested result type, not the top-level c interface.
     */
    com.google.android.gms.common.api.PendingResult<c> a(com.google.android.gms.common.api.GoogleApiClient apiClient, String nodeId,
            String path);

    com.google.android.gms.common.api.PendingResult<Status> b(com.google.android.gms.common.api.GoogleApiClient apiClient, a listener);

    @Retention(RetentionPolicy.SOURCE)
    @interface b {
    }

    /**
     * Callbacks for channel events.
     */
    @Deprecated
    interface a {
        /**
         * Four int constants 0 to 3 declared on the listener, so every implementer inherits them.
         */
        int J = 0;
        int K = 1;
        int L = 2;
        int M = 3;

        void a(Channel channel);

        void a(Channel channel, int closeReason, int appSpecificErrorCode);

        void b(Channel channel, int closeReason, int appSpecificErrorCode);

        void c(Channel channel, int closeReason, int appSpecificErrorCode);
    }

    @Deprecated
    interface c extends com.google.android.gms.common.api.Result {
        /**
         * May be null, so callers check the channel before using it.
         */
        @androidx.annotation.Nullable
        Channel d();
    }
}
