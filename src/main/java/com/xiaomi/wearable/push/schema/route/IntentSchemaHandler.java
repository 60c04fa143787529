package com.xiaomi.wearable.push.schema.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.health.web.HealthWebViewActivity;
import com.xiaomi.wearable.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.wearable2.R;

import mine.weeklyreport.auth.WeeklyReportAuthFragment;
import app.config.server.WebUrlProvider;

public class IntentSchemaHandler extends SchemaHandler {
    private static final String host = "intent";
    private static final String weeklyReportTab = "weeklyReport";
    private static final String homeTab = "hometab";
    private static final String dataTab = "datatab";
    private static final String healthTab = "healthtab";
    private static final String meTab = "minetab";
    private static final String addDeviceTab = "addevice";

    /**
     * Asks MainActivity, through the SWITCH_TAB action, to show the tab whose index is stored
     * under key_tab. TabSchemaHandler has the same helper as a private method.
     */
    private void switchTab(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_tab", index);
        MainActivity.sendAction("wear.action.SWITCH_TAB", bundle);
    }

    /**
     * Wraps fragmentClazz and bundle in FragmentParams, adds it to the back stack and starts
     * CommonBaseActivity with it. NEW_TASK lets the start succeed from a non-Activity context such
     * as an application or service context.
     */
    private void startFragment(Context context, Class fragmentClazz, Bundle bundle){
        FragmentParams fragmentParams = new FragmentParams.Builder().setFragmentClass(fragmentClazz).setArguments(bundle).setAddToBackStack(true).build();
        Intent it = new Intent();
        it.setClass(context, CommonBaseActivity.class);
        it.putExtra("fragment_param", (Parcelable) fragmentParams);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected void dispatch(Context context, Uri uri) {
        int requestPage = -1;
        String pageType = uri.getQueryParameter("pageType");
        if (TextUtils.isEmpty(pageType)) {
            //如果 pageType 参数为空，跳转首页
            switchTab(MainTab.Home.getIndex());
            return;
        } else {
            // Matching is exact and case-sensitive. For example, pageType=datatab gives
            // requestPage 2 and then the Data tab, while DataTab leaves it at -1 and falls to the
            // default Home switch.
            switch (pageType) {
                case weeklyReportTab:
                    requestPage = 0;
                    break;
                case homeTab:
                    requestPage = 1;
                    break;
                case dataTab:
                    requestPage = 2;
                    break;
                case healthTab:
                    requestPage = 3;
                    break;
                case meTab:
                    requestPage = 4;
                    break;
                case addDeviceTab:
                    requestPage = 5;
                    break;
                default:
                    break;
            }
        }

        switch (requestPage) {
            case 0:
                // A stored auth value of 1 opens the report page directly. Any other value shows
                // WeeklyReportAuthFragment, which gets the same URL under weekly_report_url. Both
                // branches fall back to WebUrlProvider's report URL when the url parameter is
                // absent.
                if(StartSharePrefConfig.getInstance().getWeeklyReportAuth() == 1){
                    Intent it = new Intent();
                    it.setClass(context, HealthWebViewActivity.class);
                    it.putExtra("Title", context.getString(R.string.mine_weekly_report));
                    it.putExtra("is_title_bar_show", true);
                    String url = decodeParam(uri.getQueryParameter("url"));
                    if (TextUtils.isEmpty(url)) {
                        url = WebUrlProvider.getWeeklyReportUrl();
                    }
                    it.putExtra("URL", url);
                    it.putExtra("is_from_schema", true);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                    return;
                }else{
                    String url = decodeParam(uri.getQueryParameter("url"));
                    if (TextUtils.isEmpty(url)) {
                        url = WebUrlProvider.getWeeklyReportUrl();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("weekly_report_url", url);
                    bundle.putBoolean("is_from_schema", true);
                    startFragment(context,WeeklyReportAuthFragment.class, bundle);
                    return;
                }
            case 1:
                //首页
                switchTab(MainTab.Home.getIndex());
                return;
            case 2:
                //数据
                switchTab(MainTab.Data.getIndex());
                return;
            case 3:
                //健康
                switchTab(MainTab.Health.getIndex());
                return;
            case 4:
                //我的
                switchTab(MainTab.Me.getIndex());
                return;
            case 5:
                //添加设备
                startFragment(context,AddDeviceFragment.class, null);
                return;

            default:
                switchTab(MainTab.Home.getIndex());
        }

    }

    @NonNull
    @Override
    protected String getHost() {
        return host;
    }
}
