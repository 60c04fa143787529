/*
 * On a click, this opens WeChat through the share helper from the fragment's activity. It then
 * sets the fragment's recordFinished flag to true.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.view.View;

import com.xiaomi.viewlib.banner.OnClickListener;
import com.xiaomi.wearable.wxapi.WxShareHelper;

class ShareClickListener extends OnClickListener {


    ShareClickListener(SharePathVideoMapboxFragment fragment) {
        this.fragment = fragment;
    }

    final SharePathVideoMapboxFragment fragment;

    @Override
    public void onViewClick(View v) {
        WxShareHelper.getInstance().launchWeChat(fragment.mActivity);
        fragment.recordFinished = true;

    }

}
