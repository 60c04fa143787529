/*
 * Binds the single watch-face image view of a ClockDialManageAdapter.MyViewHolder by id, checking
 * that it is a FaceImageView, and clears it again in unbind. unbind works once; a second call
 * finds target null and throws IllegalStateException.
 */
package com.xiaomi.wearable.home.devices.common.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceImageView;
import com.xiaomi.wearable2.R;

public class ClockDialManageAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ClockDialManageAdapter.MyViewHolder target;
    @UiThread
    public ClockDialManageAdapter$MyViewHolder_ViewBinding(ClockDialManageAdapter.MyViewHolder myViewHolder, View view) {
        this.target = myViewHolder;
        // ButterKnife's required lookup throws if the row has no view with this id or the view is
        // not a FaceImageView.
        myViewHolder.clockImgView = Utils.findRequiredViewAsType(view, R.id.clock_dial_item_img, "field 'clockImgView'", FaceImageView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        ClockDialManageAdapter.MyViewHolder myViewHolder = this.target;
        if (myViewHolder != null) {
            this.target = null;
            myViewHolder.clockImgView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
