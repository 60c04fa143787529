package com.google.android.gms.wearable;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The action string and int constants equal those of e; keep them in step.
 */
public abstract class f extends com.google.android.gms.common.api.h<v.a> {
    /**
     * Broadcast action: a data item has changed.
     */
    public static final String j = "com.google.android.gms.wearable.DATA_CHANGED";
    public static final int k = 0;
    public static final int l = 1;

    /**
     * Both constructors pass v.m and a null third argument, so only the first argument differs.
     */
    public f(@androidx.annotation.NonNull Activity activity,
            @androidx.annotation.NonNull com.google.android.gms.common.api.h.a settings) {
        super(activity, v.m, null, settings);
    }

    public f(@androidx.annotation.NonNull Context context,
            @androidx.annotation.NonNull com.google.android.gms.common.api.h.a settings) {
        super(context, v.m, null, settings);
    }

    public abstract com.google.android.gms.tasks.k<Integer> a(@androidx.annotation.NonNull Uri uri);

    public abstract com.google.android.gms.tasks.k<Integer> a(@androidx.annotation.NonNull Uri uri, int filterType);

    public abstract com.google.android.gms.tasks.k<b> a(@androidx.annotation.NonNull Asset asset);

    public abstract com.google.android.gms.tasks.k<i> a(@androidx.annotation.NonNull PutDataRequest request);

    public abstract com.google.android.gms.tasks.k<Void> a(@androidx.annotation.NonNull c listener);

    public abstract com.google.android.gms.tasks.k<Void> a(@androidx.annotation.NonNull c listener,
            @androidx.annotation.NonNull Uri uri, int filterType);

    public abstract com.google.android.gms.tasks.k<b> a(@androidx.annotation.NonNull j dataItemAsset);

    public abstract com.google.android.gms.tasks.k<i> b(@androidx.annotation.NonNull Uri uri);

    public abstract com.google.android.gms.tasks.k<k> b(@androidx.annotation.NonNull Uri uri, int filterType);

    public abstract com.google.android.gms.tasks.k<Boolean> b(@androidx.annotation.NonNull c listener);

    public abstract com.google.android.gms.tasks.k<k> c(@androidx.annotation.NonNull Uri uri);

    /**
     * Takes no argument and returns k, like the single-argument form in e.
     */
    public abstract com.google.android.gms.tasks.k<k> j();

    /**
     * Extends e.b, so one listener instance fits both APIs.
     */
    public interface c extends e.b {
        @Override
        void a(@androidx.annotation.NonNull h dataEvents);
    }

    /**
     * Gives access to the content of an {@link Asset} as a file descriptor and as an input stream.
     */
    public abstract static class b implements com.google.android.gms.common.api.m {
        public abstract ParcelFileDescriptor a();

        public abstract InputStream f();
    }

    /**
     * SOURCE retention, so only tools see it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface a {
    }
}
