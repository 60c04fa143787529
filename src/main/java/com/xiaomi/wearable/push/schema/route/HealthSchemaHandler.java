/*
 * Supplies TabSchemaHandler's hooks for links whose host is "health". It lists no paths, does
 * nothing in handlePath, and takes its tab index from MainTab.Health.
 */
package com.xiaomi.wearable.push.schema.route;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.app.main.tab.model.MainTab;

import java.util.Collections;
import java.util.List;

public class HealthSchemaHandler extends TabSchemaHandler {
    private static final String host = "health";
    /**
     * Collections.emptyList() gives an immutable list, so getPaths returns the same empty instance
     * on every call, and callers cannot add to it.
     */
    private static final List<String> paths = Collections.emptyList();

    @Override
    void handlePath(Context context, String path, Uri uri) {

    }

    @NonNull
    @Override
    protected String getHost() {
        return host;
    }

    @Override
    protected List<String> getPaths() {
        return paths;
    }

    @Override
    protected int getTabIndex() {
        return MainTab.Health.getIndex();
    }
}
