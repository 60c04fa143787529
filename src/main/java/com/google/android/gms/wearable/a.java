/*
 * Deprecated capability API over GoogleApiClient: every method takes a client and returns a
 * PendingResult. That result is either a bare Status or a result type nested here. Nested c is the
 * listener, receiving a record of the top-level c type. Nested d carries a String-keyed map of
 * such records, and nested e carries a single one.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.Status;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

@Deprecated
public interface a {
    /**
     * Broadcast action: a capability has changed.
     */
    String a = "com.google.android.gms.wearable.CAPABILITY_CHANGED";
    /**
     * Two pairs of plain int constants with values 0 and 1; the int parameters below accept any
     * int.
     */
    int b = 0;
    int c = 1;
    int d_3 = 0;
    int e = 1;

    /**
     * Inside this interface the short name d is the nested result type, not the top-level d
     * interface.
     */
    com.google.android.gms.common.api.PendingResult<d> a(com.google.android.gms.common.api.GoogleApiClient apiClient, int filter);

    com.google.android.gms.common.api.PendingResult<Status> a(com.google.android.gms.common.api.GoogleApiClient apiClient, c listener);

    com.google.android.gms.common.api.PendingResult<Status> a(com.google.android.gms.common.api.GoogleApiClient apiClient, c listener, Uri uri,
            int filterType);

    /**
     * This a and b at 394 take identical (client, listener, capability) parameters and differ only
     * by name.
     */
    com.google.android.gms.common.api.PendingResult<Status> a(com.google.android.gms.common.api.GoogleApiClient apiClient, c listener,
            String capability);

    /**
     * g and a_2 add nothing to Result, so callers of these two methods read only the status.
     */
    com.google.android.gms.common.api.PendingResult<g> a(com.google.android.gms.common.api.GoogleApiClient apiClient, String capability);

    com.google.android.gms.common.api.PendingResult<e> a(com.google.android.gms.common.api.GoogleApiClient apiClient, String capability,
            int filter);

    com.google.android.gms.common.api.PendingResult<Status> b(com.google.android.gms.common.api.GoogleApiClient apiClient, c listener,
            String capability);

    com.google.android.gms.common.api.PendingResult<a_2> b(com.google.android.gms.common.api.GoogleApiClient apiClient, String capability);

    @Deprecated
    interface g extends com.google.android.gms.common.api.Result {
    }

    @Deprecated
    interface a_2 extends com.google.android.gms.common.api.Result {
    }

    @Deprecated
    interface d extends com.google.android.gms.common.api.Result {
        Map<String, com.google.android.gms.wearable.c> C();
    }

    @Deprecated
    interface e extends com.google.android.gms.common.api.Result {
        com.google.android.gms.wearable.c p();
    }

    /**
     * Listener for capability changes.
     */
    @Deprecated
    interface c {
        void a(com.google.android.gms.wearable.c capabilityInfo);
    }

    /**
     * Source-retained, so b and f leave nothing in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface b {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface f {
    }
}
