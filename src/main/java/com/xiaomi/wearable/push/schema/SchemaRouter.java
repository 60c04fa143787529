/*
 * Contract for one deep-link handler: it tests whether it matches a URI and then handles it.
 */
package com.xiaomi.wearable.push.schema;

import android.content.Context;
import android.net.Uri;

public interface SchemaRouter {
    /**
     * Name of the URI scheme that the handlers work with.
     */
    String SCHEME = "wearable";
    void handle(Context context, Uri uri, Object uiReference);
    boolean matches(Uri uri);
    boolean isEnabled();
}
