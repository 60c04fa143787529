/*
 * Holds the watch-face preview geometry as shared static values that the preview views read.
 * Defaults come from the screen width, with three icons per row. updateProperties replaces them
 * from the current device's face size and refreshes RectView's crop sizes. Views that read these
 * values only when created keep the old sizes if updateProperties runs later.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

/**
 * 表盘预览图
 */
public abstract class FaceIcon extends AppCompatImageView {

    public static final String TAG = "FaceIcon";
    public static float aspectRatio = 1.2f;
    public static float screenWidth = DensityUtils.getScreenWidth();
    public static float marginStart = WearableApplication.getInstance().getResources().getDimension(R.dimen.common_margin_start);
    public static float radius = DensityUtils.dpToPx(16.7f);

    /**
     * 经过比例调整后的数据
     */
    public static int iconWidth = Math.round((screenWidth - DensityUtils.dpToPx(50.0f)) / 3f);
    public static int iconHeight = Math.round(iconWidth * aspectRatio);

    public static int iconSpacing = DensityUtils.dpToPx(2.0f);
    public static int gapWidth = FaceIcon.iconSpacing;
    public static int borderWidth = DensityUtils.dpToPx(0.7f);
    public static int thickBorderWidth = DensityUtils.dpToPx(3.3f);
    public static int highlightBorderWidth = DensityUtils.dpToPx(1.3f);

    /**
     * Unscaled sizes, whereas iconWidth and iconHeight include sizeRatio.
     */
    public static int iconWidthPx = iconWidth;
    public static int iconHeightPx = iconHeight;

    public static float iconWidthF = iconWidthPx;
    public static float iconHeightF = iconHeightPx;

    /**
     * Stays 1 unless the device reports a positive ratio, and keeps its last value otherwise.
     */
    private static float sizeRatio = 1f;

    // 按当前设备的表盘尺寸初始化
    static {
        updateProperties();
    }

    protected boolean selected;

    public FaceIcon(Context context) {
        this(context, null);
    }

    public FaceIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getW();

    public abstract int getH();

    public static boolean isSquare() {
        // Exact float comparison, true when height equals width, such as 454 × 454.
        return aspectRatio == 1.0f;
    }

    public static void updateProperties() {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        // With no device or no size, every value keeps its default.
        if (deviceModel == null || deviceModel.getSize() == null) {
            return;
        }
        ProductModel.Size size = deviceModel.getSize();
        LogUtils2.logInfo(TAG,"setProperty: ratio=" + size.ratio
                +"; radius=" + size.radius
                +"; height=" + size.height
                +"; width=" + size.width);

        if (size.ratio > 0) {
            sizeRatio = size.ratio;
        }
        // A width or height that is not positive keeps the previous aspect and sizes, but radius
        // and spacing below are still recomputed.
        if (size.height > 0 && size.width > 0) {
            aspectRatio = (float) size.height / size.width;

            iconWidth = FaceUtil.toPx(size.width * sizeRatio);
            iconHeight = FaceUtil.toPx(size.height * sizeRatio);
            iconWidthPx = FaceUtil.toPx(size.width);
            iconHeightPx = FaceUtil.toPx(size.height);

            iconWidthF = size.width;
            iconHeightF = size.height;
        }
        radius = FaceUtil.toPx(Math.max(size.radius,0) * sizeRatio);
        // Adding 0.5 before the int cast rounds: with a 1080 px screen and 310 px icons, spacing
        // is (1080 - 930) / 6 = 25 px.
        iconSpacing = (int) ((screenWidth - iconWidth * 3) / 6f + 0.5f);
        gapWidth = (int) ((screenWidth - iconWidth * 3 - marginStart * 2) / 4f + 0.5f);
        LogUtils2.logInfo(TAG,"setProperty final: radius=" + radius
                +"; height=" + iconHeight
                +"; width=" + iconWidth
                +" ;borWidth = "+borderWidth);
        // RectView's static crop sizes derive from these values and are refreshed with them.
        RectView.refreshSize();
    }

    public void setSelectedState(boolean selected) {
        this.selected = selected;
    }
}
