/*
 * When the animation it is attached to ends, this moves the fragment's map camera back over the
 * fragment's original coordinates, passing 50 and 800 to MapUtils. Only after that camera move
 * reports onFinish does it tell the fragment to end its share animation.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.xiaomi.wearable.data.sportmodel.map.MapUtils;
import com.xiaomi.wearable.data.sportmodel.share.ShareCancelListener;

class RecordAnimationEndListener extends AnimatorListenerAdapter {
    RecordAnimationEndListener(SharePathVideoMapboxFragment dotListener) {
        this.dotListener = dotListener;
    }
    final SharePathVideoMapboxFragment dotListener;
    @Override
    public void onAnimationEnd(Animator animation) {
        MapUtils.moveCameraToBoundsWithCallback(dotListener.mapboxMap,
                dotListener.originalLatLngs,
                50, 800, new ShareCancelListener() {
                    @Override
                    public void onFinish() {
                        dotListener.endShareAnimation();
                    }
                });
    }
}
