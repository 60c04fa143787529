/*
 * Deprecated data-item API over GoogleApiClient: every call takes a client and returns a
 * PendingResult. That result is a DataItemBuffer, a Status or a result type nested here. Nested a
 * wraps one DataItem, c an int, and e_2 an asset's content as stream and descriptor. Nested b is
 * the change listener, fed a DataEventBuffer.
 */
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public interface e {
    /**
     * Broadcast action: a data item has changed.
     */
    String a = "com.google.android.gms.wearable.DATA_CHANGED";
    int b = 0;
    int c = 1;

    /**
     * Three DataItemBuffer reads: by client only here, by Uri next, and b by Uri with filterType.
     */
    com.google.android.gms.common.api.PendingResult<DataItemBuffer> a(com.google.android.gms.common.api.GoogleApiClient apiClient);

    com.google.android.gms.common.api.PendingResult<DataItemBuffer> a(com.google.android.gms.common.api.GoogleApiClient apiClient, Uri uri);

    /**
     * This a and c(client, uri) both yield result c, whose s() is a plain int.
     */
    com.google.android.gms.common.api.PendingResult<c> a(com.google.android.gms.common.api.GoogleApiClient apiClient, Uri uri, int filterType);

    /**
     * Both asset overloads yield e_2, so an Asset and a DataItemAsset are read through the same result type.
     */
    com.google.android.gms.common.api.PendingResult<e_2> a(com.google.android.gms.common.api.GoogleApiClient apiClient, Asset asset);

    /**
     * Putting a request and b(client, uri) both yield result a, holding one DataItem.
     */
    com.google.android.gms.common.api.PendingResult<a> a(com.google.android.gms.common.api.GoogleApiClient apiClient, PutDataRequest request);

    /**
     * Listener calls: a with or without a Uri and filterType, and b with just the listener; all
     * report only a Status.
     */
    com.google.android.gms.common.api.PendingResult<Status> a(com.google.android.gms.common.api.GoogleApiClient apiClient, b listener);

    com.google.android.gms.common.api.PendingResult<Status> a(com.google.android.gms.common.api.GoogleApiClient apiClient, b listener, Uri uri,
            int filterType);

    com.google.android.gms.common.api.PendingResult<e_2> a(com.google.android.gms.common.api.GoogleApiClient apiClient, DataItemAsset dataItemAsset);

    com.google.android.gms.common.api.PendingResult<a> b(com.google.android.gms.common.api.GoogleApiClient apiClient, Uri uri);

    com.google.android.gms.common.api.PendingResult<DataItemBuffer> b(com.google.android.gms.common.api.GoogleApiClient apiClient, Uri uri, int filterType);

    com.google.android.gms.common.api.PendingResult<Status> b(com.google.android.gms.common.api.GoogleApiClient apiClient, b listener);

    com.google.android.gms.common.api.PendingResult<c> c(com.google.android.gms.common.api.GoogleApiClient apiClient, Uri uri);

    /**
     * Implement this interface to process data change events.
     */
    @Deprecated
    interface b {
        void a(DataEventBuffer dataEvents);
    }

    @Deprecated
    interface c extends com.google.android.gms.common.api.Result {
        int s();
    }

    /**
     * Extends Releasable, so whoever holds its stream and descriptor frees them through release().
     */
    @Deprecated
    interface e_2 extends com.google.android.gms.common.api.Releasable, com.google.android.gms.common.api.Result {
        InputStream f();

        ParcelFileDescriptor l();
    }

    @Deprecated
    interface a extends com.google.android.gms.common.api.Result {
        DataItem a();
    }

    /**
     * Source-retained, so d leaves nothing in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface d {
    }
}
