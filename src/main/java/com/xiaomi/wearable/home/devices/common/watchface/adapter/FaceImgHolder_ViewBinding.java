/*
 * Sets a FaceImgHolder's image field from the mImageView id, failing if that view is missing or is
 * not a FaceImageView, and clears the field again on unbind.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceImageView;
import com.xiaomi.wearable2.R;

public class FaceImgHolder_ViewBinding implements Unbinder {
  private FaceImgHolder target;

  @UiThread
  public FaceImgHolder_ViewBinding(FaceImgHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", FaceImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceImgHolder target = this.target;
    // Unbind is one-shot: the target is cleared first, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
