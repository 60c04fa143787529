/*
 * Task-based capability client: an abstract GoogleApi over Wearable.API whose methods parallel
 * those of the deprecated a, minus the client argument. Results come as Task values instead of
 * PendingResult. The constants repeat a's action string and int values. Nested c re-declares a's
 * listener callback with a non-null capability.
 */
package com.google.android.gms.wearable;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public abstract class b extends com.google.android.gms.common.api.GoogleApi<Wearable.WearableOptions> {
    /**
     * Broadcast action: a capability has changed.
     */
    public static final String j = "com.google.android.gms.wearable.CAPABILITY_CHANGED";
    public static final int k = 0;
    public static final int l = 1;
    public static final int m_3 = 0;
    public static final int n = 1;

    /**
     * Both constructors pass the same Wearable.API and a null third argument, so they differ only in the
     * first argument.
     */
    public b(@androidx.annotation.NonNull Activity activity,
            @androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApi.Settings settings) {
        super(activity, Wearable.API, null, settings);
    }

    public b(@androidx.annotation.NonNull Context context,
            @androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApi.Settings settings) {
        super(context, Wearable.API, null, settings);
    }

    /**
     * The Task holds the same String-keyed map that a.d.C() gives in the PendingResult form.
     */
    public abstract com.google.android.gms.tasks.Task<Map<String, com.google.android.gms.wearable.c>> a(int nodeFilter);

    /**
     * The single-listener a yields Task<Boolean>, where a's counterpart yields a Status.
     */
    public abstract com.google.android.gms.tasks.Task<Boolean> a(@androidx.annotation.NonNull c listener);

    public abstract com.google.android.gms.tasks.Task<Void> a(@androidx.annotation.NonNull c listener,
            @androidx.annotation.NonNull Uri uri, int filterType);

    public abstract com.google.android.gms.tasks.Task<Void> a(@androidx.annotation.NonNull c listener,
            @androidx.annotation.NonNull String capability);

    /**
     * a(String) and b(String) share parameters and both return Task<Void>, so only the name tells
     * them apart.
     */
    public abstract com.google.android.gms.tasks.Task<Void> a(@androidx.annotation.NonNull String capability);

    /**
     * Inside this class, c alone names the nested listener, so the capability record is written
     * fully qualified.
     */
    public abstract com.google.android.gms.tasks.Task<com.google.android.gms.wearable.c> a(
            @androidx.annotation.NonNull String capability, int nodeFilter);

    public abstract com.google.android.gms.tasks.Task<Boolean> b(@androidx.annotation.NonNull c listener,
            @androidx.annotation.NonNull String capability);

    public abstract com.google.android.gms.tasks.Task<Void> b(@androidx.annotation.NonNull String capability);

    public interface c extends com.google.android.gms.wearable.a.c {
        @Override
        void a(@androidx.annotation.NonNull com.google.android.gms.wearable.c capabilityInfo);
    }

    /**
     * Inside this class, a as a type means this nested annotation, not the top-level a interface.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface a {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface b_2 {
    }
}
