package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The action string equals f.j; change both together.
 */
@Deprecated
public interface e {
    /**
     * Broadcast action: a data item has changed.
     */
    String a = "com.google.android.gms.wearable.DATA_CHANGED";
    int b = 0;
    int c = 1;

    com.google.android.gms.common.api.k<k> a(com.google.android.gms.common.api.i apiClient);

    com.google.android.gms.common.api.k<k> a(com.google.android.gms.common.api.i apiClient, Uri uri);

    com.google.android.gms.common.api.k<c> a(com.google.android.gms.common.api.i apiClient, Uri uri, int filterType);

    /**
     * Both asset overloads yield e_2, so an Asset and a j are read through the same result type.
     */
    com.google.android.gms.common.api.k<e_2> a(com.google.android.gms.common.api.i apiClient, Asset asset);

    com.google.android.gms.common.api.k<a> a(com.google.android.gms.common.api.i apiClient, PutDataRequest request);

    com.google.android.gms.common.api.k<Status> a(com.google.android.gms.common.api.i apiClient, b listener);

    com.google.android.gms.common.api.k<Status> a(com.google.android.gms.common.api.i apiClient, b listener, Uri uri,
            int filterType);

    com.google.android.gms.common.api.k<e_2> a(com.google.android.gms.common.api.i apiClient, j dataItemAsset);

    com.google.android.gms.common.api.k<a> b(com.google.android.gms.common.api.i apiClient, Uri uri);

    com.google.android.gms.common.api.k<k> b(com.google.android.gms.common.api.i apiClient, Uri uri, int filterType);

    com.google.android.gms.common.api.k<Status> b(com.google.android.gms.common.api.i apiClient, b listener);

    com.google.android.gms.common.api.k<c> c(com.google.android.gms.common.api.i apiClient, Uri uri);

    /**
     * Implement this interface to process data change events.
     */
    @Deprecated
    interface b {
        void a(h dataEvents);
    }

    @Deprecated
    interface c extends com.google.android.gms.common.api.p {
        int s();
    }

    /**
     * Named e_2 because a member type may not share the enclosing type's name e.
     */
    @Deprecated
    interface e_2 extends com.google.android.gms.common.api.m, com.google.android.gms.common.api.p {
        /**
         * The content is offered both as a stream and as a file descriptor.
         */
        InputStream f();

        ParcelFileDescriptor l();
    }

    @Deprecated
    interface a extends com.google.android.gms.common.api.p {
        i a();
    }

    /**
     * SOURCE retention, so it has no effect on compiled code.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface d {
    }
}
