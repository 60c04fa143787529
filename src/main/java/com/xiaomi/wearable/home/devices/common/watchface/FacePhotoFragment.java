/*
 * Detail screen for the photo face. It reuses FaceInfoBase's install and apply flow and adds a
 * label that shows how many photos there are. The count arrives through onProgress after initView
 * calls queryFaceCount, or through FacePhotoEvent messages. Each click first needs a connected
 * device, then either applies the face or opens FacePickFragment.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.FacePhotoEvent;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable2.R;

@EventSubscriber
public class FacePhotoFragment extends FaceInfoBase {
    @BindView(R.id.mNumView)
    TextView mNumView;


    /**
     * Here the value is a photo count, not the base progress value. Zero or negative clears the label
     * instead of formatting a plural.
     */
    @Override
    public void onProgress(int photoCount) {
        if (photoCount > 0) {
            mNumView.setText(getResources().getQuantityString(R.plurals.common_img_num, photoCount, photoCount));
        } else {
            mNumView.setText("");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Replaces the base enabling: the apply button is enabled only when the face is installed
        // and is not already current.
        mButton1.setEnabled(isFaceSet && !watchFace.isCurrent);
        presenter.queryFaceCount();
    }

    @Override
    @OnClick({R.id.mSelectView, R.id.mButton1, R.id.mButton2})
    public void onClick(View view) {
        // Every click, from the select view or either button, is dropped with a toast when no
        // device is connected.
        if (!checkDeviceConnected()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.mButton1) {
            applyFace();
        } else if (id == R.id.mSelectView) {
            gotoPage(FacePickFragment.class, null);
        }
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        if (event instanceof FacePhotoEvent) {
            // Passes the event's photo count through onProgress, so both sources update the label
            // the same way.
            onProgress(((FacePhotoEvent) event).photoNum);
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_face_photo;
    }
}
