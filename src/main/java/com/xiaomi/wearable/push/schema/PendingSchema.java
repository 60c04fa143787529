/*
 * Holds at most one deep-link URI until it can be handled, and passes URIs to the first matching
 * router from SchemaRouter2.
 */
package com.xiaomi.wearable.push.schema;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

public class PendingSchema {

    /**
     * Static, so one pending URI is shared app-wide; a second setPending replaces the first.
     */
    private static Uri pendingUri;

    static void setPending(Uri uri){
        pendingUri = uri;
    }

    public static void dispatchPending(Context context) {
        if(pendingUri != null){
            dispatch(context, pendingUri);
            // Cleared only after dispatch, and only when a URI was pending.
            pendingUri = null;
        }
    }

    static void dispatch(Context context, @NonNull Uri uri){
        SchemaRouter router = SchemaRouter2.getInstance().find(uri);
        // When no router matches, the URI is dropped without any message.
        if(router != null){
            router.handle(context, uri, null);
        }
    }

}
