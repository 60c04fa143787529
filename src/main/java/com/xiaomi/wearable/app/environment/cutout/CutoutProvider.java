/*
 * Contract that each cutout source implements: a hasCutout check, requestRects delivering
 * rectangles through RectsCallback, and release. Activities are passed as weak references, and
 * results are wrapped in CutoutInfo by CutoutManager.
 */
package com.xiaomi.wearable.app.environment.cutout;

import android.app.Activity;
import android.graphics.Rect;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 刘海屏信息提供接口
 */
public interface CutoutProvider {

    interface BooleanCallback {
        void onResult(boolean success);
    }

    interface RectsCallback {
        void onRects(List<Rect> rects);
    }

    interface CutoutInfoCallback {
        void onCutoutInfo(CutoutInfo cutoutInfo);
    }

    void requestRects(WeakReference<Activity> ctx, RectsCallback callback);

    boolean hasCutout(WeakReference<Activity> ctx);

    void release(WeakReference<Activity> ctx);

    /**
     * The defaults, false and null, mean no cutout, and CutoutManager fills them in only for a
     * non-empty list.
     */
    class CutoutInfo {
        public boolean hasCutoutFlag;
        public List<Rect> cutoutRects;
    }

}
