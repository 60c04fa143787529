package com.xiaomi.wearable.home.devices.common.watchface;

import android.view.View;

import com.xiaomi.wearable2.R;

/**
 * Detail of a watch face on a band of the HM family: the first button sets it as the current
 * face.
 */
public class FaceHMInfoFragment extends FaceInfoBase {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_face_info;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mButton1) {
            applyFace();
        }
    }
}
