package com.xiaomi.wearable.push.schema.route;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.app.main.tab.model.MainTab;

import java.util.Arrays;
import java.util.List;

/***
 * schema 我的
 */
public class MineSchemaHandler extends TabSchemaHandler {
    private static final String host = "mine";
    private static final List<String> paths = Arrays.asList("/ota", "/debug");

    @Override
    public void handlePath(Context context, String path, Uri uri) {
        // When reached through dispatch, path is never null or empty, because dispatch handles an
        // empty path first. So the string switch cannot throw here.
        switch (path) {
            case "/ota":
                break;
            case "/debug":

                break;
        }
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

    @NonNull
    @Override
    protected int getTabIndex() {
        return MainTab.Me.getIndex();
    }
}
