/*
 * Holds an ordered list of deep-link handlers and picks the first one whose matches() accepts a
 * URI. It can route a URI string, find a handler or test whether a string can be routed. The list
 * is built once in the lazily created singleton.
 */
package com.xiaomi.wearable.push.schema;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.push.schema.route.CardSchemaHandler;
import com.xiaomi.wearable.push.schema.route.IntentSchemaHandler;
import com.xiaomi.wearable.push.schema.route.PageSchemeHandler;
import com.xiaomi.wearable.push.schema.route.WebSchemaHandler;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;

public class SchemaRouter2 {

    private static SchemaRouter2 sInstance;

    private ArrayList<SchemaRouter> mHandlers;

    /**
     * Registration order decides priority, because find returns the first match; a URI matched by
     * two handlers goes to the one registered earlier.
     */
    private SchemaRouter2() {
        mHandlers = new ArrayList<>();
        register(new IntentSchemaHandler());
        register(new WebSchemaHandler());
        register(new CardSchemaHandler());
        register(new PageSchemeHandler());
    }

    /**
     * Synchronized lazy creation, so the handler list is built only once.
     */
    public static synchronized SchemaRouter2 getInstance() {
        if (sInstance == null) {
            sInstance = new SchemaRouter2();
        }
        return sInstance;
    }

    public static void route(Context context, String uriString){
        Uri uri = null;
        SchemaRouter router = null;
        // An empty or null string skips parsing and leaves both the URI and the router null, which
        // leads to the toast below.
        if(!TextUtils.isEmpty(uriString)){
            uri = Uri.parse(uriString);
            router = SchemaRouter2.getInstance().find(uri);
        }
        if(uri != null && router != null){
            router.handle(context,uri,null);
        } else {
            // The "not supported" toast covers both an empty string and a URI that no handler
            // matches.
            ToastUtil.showLongResource(R.string.common_hint_not_support);
        }
    }

    private void register(SchemaRouter handler) {
        mHandlers.add(handler);
    }

    /**
     * A linear scan in registration order; returns null when no handler matches.
     */
    public SchemaRouter find(Uri uri) {
        for (SchemaRouter handler : mHandlers) {
            if (handler.matches(uri)) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Does the same parse-and-find check as route, but only reports the result; an empty string
     * gives false.
     */
    public boolean canRoute(String uriString){
        Uri uri = null;
        if(!TextUtils.isEmpty(uriString)){
            uri = Uri.parse(uriString);
        }
        return uri != null && find(uri) != null;
    }


}
