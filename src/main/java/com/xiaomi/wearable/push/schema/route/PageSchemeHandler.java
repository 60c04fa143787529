/*
 * Routes a URI to one of four tab handlers held in a fixed list. matches and handle both go
 * through find, which tries the handlers in list order. The first handler that claims a URI
 * therefore handles it, and later handlers never see it.
 */
package com.xiaomi.wearable.push.schema.route;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.wearable.push.schema.SchemaRouter;

import java.util.Arrays;
import java.util.List;

/**
 * Routes the main-screen pages (homepage, data, health, mine): the first tab handler that matches
 * the URI handles it.
 */
public class PageSchemeHandler implements SchemaRouter {
    private final List<TabSchemaHandler> handlers = Arrays.asList(
            new HomepageSchemaHandler(),
            new DataSchemaHandler(),
            new HealthSchemaHandler(),
            new MineSchemaHandler());

    private TabSchemaHandler find(Uri uri) {
        for (TabSchemaHandler handler : handlers) {
            if (handler.matches(uri)) {
                return handler;
            }
        }
        return null;
    }

    @Override
    public void handle(Context context, Uri uri, Object uiReference) {
        // An unmatched URI is dropped silently: no handler runs and nothing is thrown.
        TabSchemaHandler handler = find(uri);
        if (handler != null) {
            handler.handle(context, uri, uiReference);
        }
    }

    @Override
    public boolean matches(Uri uri) {
        return find(uri) != null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
