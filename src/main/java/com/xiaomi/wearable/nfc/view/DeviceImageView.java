/*
 * Shows a picture of a wearable device by passing the view and a device model to the shared image
 * loader.
 */
package com.xiaomi.wearable.nfc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.wearable.common.util.ImageLoader;

import device.base.DeviceModel2;

public class DeviceImageView extends androidx.appcompat.widget.AppCompatImageView {

    public DeviceImageView(Context context) {
        super(context);
    }

    public DeviceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this three-argument constructor sets CENTER_CROP; the one- and two-argument
        // constructors call the superclass directly and keep the default scale type.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setDevice(DeviceModel2 dev){
        // With a null device the method returns early, so whatever image the view already holds
        // stays.
        if (dev == null){
            return;
        }
        ImageLoader.loadDeviceImage(this, dev, 2);
    }
}
