/*
 * Base for handlers that each belong to one main-screen tab. matches also requires the trimmed
 * path to be empty or listed in getPaths. dispatch switches to getTabIndex() when the path is
 * empty, or otherwise passes the path to handlePath.
 */
package com.xiaomi.wearable.push.schema.route;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.util.ContainerUtil;

import java.util.List;

/**
 * 用以分发主页 tab 跳转的 schema
 */
abstract class TabSchemaHandler extends SchemaHandler {
    /**
     * Called only from dispatch, with a non-empty path already stripped of one trailing slash.
     */
    abstract void handlePath(Context context, String path, Uri uri);

    abstract protected int getTabIndex();

    private static void switchTab(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_tab", index);
        MainActivity.sendAction("wear.action.SWITCH_TAB", bundle);
    }

    /**
     * Removes one trailing slash only. For example, "/" becomes "" and "/ota/" becomes "/ota", but
     * "/ota//" stays "/ota/". null is returned unchanged.
     */
    private static String trimTrailingSlash(String path) {
        if (!TextUtils.isEmpty(path) && path.endsWith("/")) {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * 调用的时候小心 uri 为 null
     * uri 中 path 末尾的 '/' 会先去掉再匹配
     */
    @Override
    public final boolean matches(Uri uri) {
        String path = trimTrailingSlash(uri.getPath());
        List<String> paths = getPaths();
        return super.matches(uri) &&  // 协议头部匹配
                (TextUtils.isEmpty(path) ||   // 路径为空匹配
                        (ContainerUtil.isNotEmpty(paths) && paths.contains(path)));  // 或者路径匹配
    }

    @Override
    protected final void dispatch(Context context, Uri uri) {
        String path = trimTrailingSlash(uri.getPath());
        if (TextUtils.isEmpty(path)) {
            // 如果没携带路径，则直接切换到当前页
            switchTab(getTabIndex());
            return;
        }
        handlePath(context, path, uri);
    }

    /**
     * 当前主页下可用的所有路径
     */
    protected abstract List<String> getPaths();
}
