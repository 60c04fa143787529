/*
 * Opens the decoded url query parameter in HealthWebViewActivity and tells it, through
 * back_main_tab, which main tab to return to. A missing or empty url does nothing.
 */
package com.xiaomi.wearable.push.schema.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.health.web.HealthWebViewActivity;

public class WebSchemaHandler extends SchemaHandler {
    private static final String host = "web";
    private static final String healthTab = "health";
    private static final String dataTab = "data";

    @Override
    protected void dispatch(Context context, Uri uri) {
        String url = uri.getQueryParameter("url");
        if(TextUtils.isEmpty(url)){
            return;
        }
        int targetTab = MainTab.Home.getIndex();
        String targetTabStr = uri.getQueryParameter("targetTab");
        // targetTab=health or targetTab=data picks that tab. Any other value, or none, keeps Home;
        // for example, targetTab=Data with a capital D still returns to Home.
        if(targetTabStr != null){
            if(targetTabStr.equals(healthTab)){
                targetTab = MainTab.Health.getIndex();
            }else if(targetTabStr.equals(dataTab)){
                targetTab = MainTab.Data.getIndex();
            }
        }

        Intent intent = new Intent(context, HealthWebViewActivity.class);
        intent.putExtra("back_main_tab", targetTab);
        intent.putExtra("URL", decodeParam(url));
        intent.putExtra("is_from_schema", true);
        // setFlags replaces any earlier flags, and NEW_TASK lets the start work from a
        // non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    protected String getHost() {
        return host;
    }
}
