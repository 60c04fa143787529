/*
 * Finds the holder's image view by the img id when binding and clears that field on unbind; unbind
 * works once, and a repeated call throws IllegalStateException.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class FaceFeedBannerHolder_ViewBinding implements Unbinder {
  private FaceFeedBannerHolder target;

  @UiThread
  public FaceFeedBannerHolder_ViewBinding(FaceFeedBannerHolder target, View source) {
    this.target = target;

    // This fails at bind time if the layout has no img view of type ImageView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceFeedBannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
