/*
 * Builds the app list for the notification settings screen on a background thread. It queries
 * launcher activities and keeps one entry per package. It drops entries with no icon and system
 * call apps, then splits the rest into apps allowed by the device's NotifySetting and all others.
 * Each group is sorted with appComparator, and the allowed group comes first. loadAppList runs the
 * query on the io scheduler and hands the result to the view only if the view is still attached.
 */
package com.xiaomi.wearable.home.devices.ble.notify;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.config.mvp.RxPresenter;
import app.config.mvp.SimpleRequestCallback;
import device.base.DeviceModel2;

import com.xiaomi.wearable.common.device.model.notify.NotifySetting;
import com.xiaomi.wearable.common.device.model.notify.NotifySettingUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：app列表的
 */
public class NotifyAppListPresenter extends RxPresenter<NotifyAppListView> {
    private PackageManager packageManager;
    private DeviceModel2 deviceModel;

    public NotifyAppListPresenter(PackageManager packageManager, DeviceModel2 deviceModel) {
        this.packageManager = packageManager;
        this.deviceModel = deviceModel;
    }

    /**
     * Items with a non-negative type sort first, in ascending type order; items with a negative
     * type follow, ordered by display label. Example: types 2 and 0 give 2, so the type-0 item
     * comes first; types 1 and -1 give -1, so the type-1 item stays ahead.
     */
    private Comparator<NotifyFragment.AppInfoItem> appComparator = new Comparator<NotifyFragment.AppInfoItem>() {
        @Override
        public int compare(NotifyFragment.AppInfoItem a1, NotifyFragment.AppInfoItem a2) {
            if (a1.getType() >= 0 && a2.getType() >= 0) {
                return a1.getType() - a2.getType();
            } else if (a1.getType() >= 0 && a2.getType() < 0) {
                return -1;
            } else if (a1.getType() < 0 && a2.getType() >= 0) {
                return 1;
            }
            // Reached only when both types are negative; non-negative pairs return earlier.
            return a1.getDisplayLabel().compareTo(a2.getDisplayLabel());
        }
    };

    private List<NotifyFragment.AppInfoItem> queryLauncherApps() {
        List<NotifyFragment.AppInfoItem> allowedApps = new ArrayList<>();
        List<NotifyFragment.AppInfoItem> otherApps = new ArrayList<>();

        Intent mainIntent = new Intent();
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setAction(Intent.ACTION_MAIN);
        List<ResolveInfo> installedApps = packageManager.queryIntentActivities(mainIntent, 0);
        // remove duplicated items
        Map<String, ResolveInfo> appMap = new HashMap<>();
        for (ResolveInfo appInfo : installedApps) {
            // Keyed by package name, so an app with several launcher activities keeps only the
            // last one seen. HashMap order is unspecified, but the sorts below set the final
            // order.
            appMap.put(appInfo.activityInfo.packageName, appInfo);
        }
        installedApps.clear();
        installedApps.addAll(appMap.values());

        NotifyFragment.AppInfoItem appInfoItem;
        NotifySetting notifySetting = NotifySettingUtils.getNotifySetting(deviceModel);
        // 获取所有允许的app list
        List<String> allowApps = notifySetting.getAllowedApps(deviceModel.getDid());
        for (ResolveInfo resolveInfo : installedApps) {
            // Skips apps whose application icon resource id is 0 or below.
            if (resolveInfo.activityInfo.applicationInfo.icon <= 0) {
                continue;
            }
            appInfoItem = new NotifyFragment.AppInfoItem(packageManager, resolveInfo);
            // 过滤掉来电应用
            if (NotifySettingUtils.isSystemCallApp(appInfoItem.getPackageName())) {
                continue;
            }
            if (notifySetting.matchesAllowedApp(deviceModel.getDid(), appInfoItem.getPackageName(), allowApps)) {
                allowedApps.add(appInfoItem);
            } else {
                otherApps.add(appInfoItem);
            }
        }

        // Sorting each group separately and then appending the others keeps every allowed app
        // ahead of every other app, whatever their types.
        Collections.sort(allowedApps, appComparator);
        Collections.sort(otherApps, appComparator);
        allowedApps.addAll(otherApps);

        return allowedApps;
    }

    public void loadAppList() {
        subscribeObserver(true, new Observable<List<NotifyFragment.AppInfoItem>>() {
            @Override
            protected void subscribeActual(Observer<? super List<NotifyFragment.AppInfoItem>> observer) {
                observer.onNext(queryLauncherApps());
                observer.onComplete();
            }
        }.subscribeOn(Schedulers.io()), new SimpleRequestCallback<List<NotifyFragment.AppInfoItem>>() {
            @Override
            public void onNext(List<NotifyFragment.AppInfoItem> apps) {
                // The query runs on the io thread, so the view may have gone by the time the
                // result arrives; the result is then dropped.
                if (isViewUnavailable()) {
                    return;
                }
                getView().showAppList(apps);
            }
        });
    }

    @Override
    protected void onViewAttached() {
    }
}
