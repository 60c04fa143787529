package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.banner.XBanner;
import com.xiaomi.wearable2.R;

/**
 * Attaches the holder's XBanner field to the banner_view id, failing if that view is missing or of
 * another type, and clears the field on unbind.
 */
public class FaceTabBannerHolder_ViewBinding implements Unbinder {
  private FaceTabBannerHolder target;

  @UiThread
  public FaceTabBannerHolder_ViewBinding(FaceTabBannerHolder target, View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", XBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceTabBannerHolder target = this.target;
    // Unbind is one-shot, so calling it after the target was cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
  }
}
