package com.xiaomi.wearable.push.schema.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.app.main.tab.model.MainTab;

import java.util.Arrays;
import java.util.List;

/***
 * schema 主页
 */
public class HomepageSchemaHandler extends TabSchemaHandler {
    private static final String host = "homepage";
    private static final List<String> paths = Arrays.asList("/open_app", "/test_1", "/test_2");

    private void openUrl(Context context, final Uri uri) {
        String url = uri.getQueryParameter("url");
        // decodeParam turns an absent url into "", so the isEmpty check below skips the launch.
        url = decodeParam(url);
        if (!TextUtils.isEmpty(url)){
            try {
                //schema打开URL，直接跳转系统浏览器
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // If no activity can handle the URL, the exception is printed and dropped, so
                // routing does not crash.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void handlePath(Context context, String path, Uri uri) {
        if ("/open_app".equals(path)) {
            openUrl(context, uri);
        } else if ("/test_1".equals(path)) {

        } else if ("/test_2".equals(path)) {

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

    @Override
    protected int getTabIndex() {
        return MainTab.Home.getIndex();
    }
}
