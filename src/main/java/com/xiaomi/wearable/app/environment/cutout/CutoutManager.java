/*
 * Chooses one CutoutProvider when the singleton is built and converts its rect callback into a
 * CutoutInfo. On API 28 and above the platform display-cutout provider is used. On API 26 and 27
 * the first matching ROM check decides. Otherwise the provider is null, and every request reports
 * no cutout.
 */
package com.xiaomi.wearable.app.environment.cutout;

import android.app.Activity;
import android.os.Build;

import com.xiaomi.wearable.common.util.RomUtil;

import java.lang.ref.WeakReference;

/**
 * 刘海屏“工厂类”
 */
public class CutoutManager {

    private final CutoutProvider provider;

    private CutoutManager() {
        provider = createProvider();
    }

    /**
     * Created eagerly at class load, so the provider choice is fixed for the life of the process.
     */
    private static final CutoutManager INSTANCE = new CutoutManager();

    public static CutoutManager getInstance() {
        return INSTANCE;
    }

    private CutoutProvider createProvider() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new DisplayCutoutProvider();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Checks run in this order, and the first match wins.
            if (RomUtil.isHuawei()) {
                return new HuaweiCutoutProvider();
            }
            if (RomUtil.isOppo()) {
                return new OppoCutoutProvider();
            }
            if (RomUtil.isFtFeatureRom()) {
                return new FtFeatureCutoutProvider();
            }
            if (RomUtil.isNotchRom()) {
                return new NotchRomCutoutProvider();
            }
        }

        return null;
    }

    public void releaseCutout(Activity ctx) {
        if (provider != null) {
            provider.release(new WeakReference<>(ctx));
        }
    }

    public void requestRects(WeakReference<Activity> ctx, CutoutProvider.CutoutInfoCallback callback) {
        CutoutProvider.CutoutInfo info = new CutoutProvider.CutoutInfo();

        // Without a provider, or when hasCutout is false, the callback runs at once with a fresh
        // CutoutInfo whose flag is false and whose list is null.
        if (provider == null || !provider.hasCutout(ctx)) {
            callback.onCutoutInfo(info);
        } else {
            provider.requestRects(ctx, rects -> {
                // A null or empty list leaves those defaults; the caller's callback runs only when
                // the provider calls back.
                if (rects != null && rects.size() > 0) {
                    info.hasCutoutFlag = true;
                    info.cutoutRects = rects;
                }
                callback.onCutoutInfo(info);
            });
        }
    }
}
