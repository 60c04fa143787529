/*
 * Binds the one image view of a MedalManageAdapter.MyViewHolder by id and clears it in unbind. It
 * uses the watch-face row id and the field name clockImgView, but checks the view only as an
 * ImageView. A second unbind throws IllegalStateException because target is already null.
 */
package com.xiaomi.wearable.home.devices.common.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class MedalManageAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MedalManageAdapter.MyViewHolder target;
    @UiThread
    public MedalManageAdapter$MyViewHolder_ViewBinding(MedalManageAdapter.MyViewHolder myViewHolder, View view) {
        this.target = myViewHolder;
        // ButterKnife's required lookup throws if the row lacks this id or the view is not an
        // ImageView.
        myViewHolder.clockImgView = Utils.findRequiredViewAsType(view, R.id.clock_dial_item_img, "field 'clockImgView'", ImageView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        MedalManageAdapter.MyViewHolder myViewHolder = this.target;
        if (myViewHolder != null) {
            this.target = null;
            myViewHolder.clockImgView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
