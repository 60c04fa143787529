/*
 * Package-private view holder that exposes one FaceImageView found in the row layout and has no
 * bind logic of its own.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceImageView;
import com.xiaomi.wearable2.R;

class FaceImgHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.mImageView)
    FaceImageView mImageView;

    FaceImgHolder(@NonNull View itemView) {
        super(itemView);
        // This must run before mImageView is read, because the field stays null until then.
        ButterKnife.bind(this, itemView);
    }
}
