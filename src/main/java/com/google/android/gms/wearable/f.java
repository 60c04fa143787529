/*
 * Task-based data client: an abstract GoogleApi over Wearable.API whose calls mirror the
 * deprecated e, minus the client argument. Results come as Task values, and the int held by e's
 * result c becomes Task<Integer>. Asset content becomes nested b, and nested c re-declares e's
 * listener with a non-null buffer.
 */
package com.google.android.gms.wearable;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class f extends com.google.android.gms.common.api.GoogleApi<Wearable.WearableOptions> {
    /**
     * Broadcast action: a data item has changed.
     */
    public static final String j = "com.google.android.gms.wearable.DATA_CHANGED";
    /**
     * Same 0 and 1 values as e's int constants.
     */
    public static final int k = 0;
    public static final int l = 1;

    /**
     * Both constructors pass Wearable.API and a null third argument, so only the first argument differs.
     */
    public f(@androidx.annotation.NonNull Activity activity,
            @androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApi.Settings settings) {
        super(activity, Wearable.API, null, settings);
    }

    public f(@androidx.annotation.NonNull Context context,
            @androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApi.Settings settings) {
        super(context, Wearable.API, null, settings);
    }

    /**
     * Method names do not line up with e: here a(uri) gives an Integer and c(uri) a
     * DataItemBuffer, the reverse of e's a(client, uri) and c(client, uri).
     */
    public abstract com.google.android.gms.tasks.Task<Integer> a(@androidx.annotation.NonNull Uri uri);

    public abstract com.google.android.gms.tasks.Task<Integer> a(@androidx.annotation.NonNull Uri uri, int filterType);

    public abstract com.google.android.gms.tasks.Task<b> a(@androidx.annotation.NonNull Asset asset);

    /**
     * Putting a request gives the DataItem directly rather than a result wrapper.
     */
    public abstract com.google.android.gms.tasks.Task<DataItem> a(@androidx.annotation.NonNull PutDataRequest request);

    /**
     * a(listener) gives Task<Void>, while b(listener) further down gives Task<Boolean>.
     */
    public abstract com.google.android.gms.tasks.Task<Void> a(@androidx.annotation.NonNull c listener);

    public abstract com.google.android.gms.tasks.Task<Void> a(@androidx.annotation.NonNull c listener,
            @androidx.annotation.NonNull Uri uri, int filterType);

    public abstract com.google.android.gms.tasks.Task<b> a(@androidx.annotation.NonNull DataItemAsset dataItemAsset);

    /**
     * b(uri) yields one DataItem, as e.b(client, uri) yields result a.
     */
    public abstract com.google.android.gms.tasks.Task<DataItem> b(@androidx.annotation.NonNull Uri uri);

    public abstract com.google.android.gms.tasks.Task<DataItemBuffer> b(@androidx.annotation.NonNull Uri uri, int filterType);

    public abstract com.google.android.gms.tasks.Task<Boolean> b(@androidx.annotation.NonNull c listener);

    public abstract com.google.android.gms.tasks.Task<DataItemBuffer> c(@androidx.annotation.NonNull Uri uri);

    /**
     * Takes no argument and returns a DataItemBuffer, like the single-argument form in e.
     */
    public abstract com.google.android.gms.tasks.Task<DataItemBuffer> j();

    /**
     * Being an e.b, an implementation can be passed to either API.
     */
    public interface c extends e.b {
        @Override
        void a(@androidx.annotation.NonNull DataEventBuffer dataEvents);
    }

    /**
     * Gives access to the content of an {@link Asset} as a file descriptor and as an input stream.
     */
    public abstract static class b implements com.google.android.gms.common.api.Releasable {
        /**
         * The descriptor accessor is named a() here but l() in e.e_2; f() returns the stream in
         * both.
         */
        public abstract ParcelFileDescriptor a();

        public abstract InputStream f();
    }

    /**
     * Source-retained, so a leaves nothing in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface a {
    }
}
