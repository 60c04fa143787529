package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.xiaomi.wearable.data.sportmodel.map.MapUtils;
import com.xiaomi.wearable.data.sportmodel.share.ShareCancelListener;

class RecordAnimationEndListener extends AnimatorListenerAdapter {
    RecordAnimationEndListener(SharePathVideoMapboxFragment.DotAnimationEndListener dotListener) {
        this.dotListener = dotListener;
    }
    final SharePathVideoMapboxFragment.DotAnimationEndListener dotListener;
    @Override
    public void onAnimationEnd(Animator animation) {
        MapUtils.moveCameraToBoundsWithCallback(dotListener.fragment.mapboxMap,
                dotListener.fragment.originalLatLngs,
                50, 800, new ShareCancelListener() {
                    @Override
                    public void onFinish() {
                        dotListener.fragment.endShareAnimation();
                    }
                });
    }
}
