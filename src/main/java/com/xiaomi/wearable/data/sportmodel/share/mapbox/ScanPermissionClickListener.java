/*
 * On a click, this asks the fragment to check and request its scan permission. Only when that call
 * returns true at once does it log and start screen recording with animation.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.view.View;

import com.xiaomi.viewlib.banner.OnClickListener;
import com.xiaomi.wearable.common.util.LogUtils2;

class ScanPermissionClickListener extends OnClickListener {


    ScanPermissionClickListener(SharePathVideoMapboxFragment fragment) {
        this.fragment = fragment;
    }

    final SharePathVideoMapboxFragment fragment;

    @Override
    public void onViewClick(View v) {
        boolean flag = fragment.checkAndRequestScanPermission();
        if (flag){
            LogUtils2.logInfo("VideoMapbox Permission passed!");
            fragment.startScreenRecordWithAnimation();
        }

    }

}
