/*
 * Butter Knife binding that finds the five views FaceInfoBase declares with @BindView and assigns
 * them to its package-private fields; unbind sets them back to null. findRequiredViewAsType throws
 * when an id is missing or has the wrong type, so every layout a subclass uses must contain all
 * five ids.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceInfoView;
import com.xiaomi.wearable2.R;

public class FaceInfoBase_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FaceInfoBase target;

  @UiThread
  public FaceInfoBase_ViewBinding(FaceInfoBase target, View source) {
    // The parent binding runs first, then the face fields are filled.
    super(target, source);

    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", FaceInfoView.class);
    target.mWatchImageView = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mWatchImageView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.mNameView, "field 'mNameView'", TextView.class);
    target.mButton1 = Utils.findRequiredViewAsType(source, R.id.mButton1, "field 'mButton1'", TextView.class);
    target.mButton2 = Utils.findRequiredViewAsType(source, R.id.mButton2, "field 'mButton2'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceInfoBase target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mWatchImageView = null;
    target.mNameView = null;
    target.mButton1 = null;
    target.mButton2 = null;

    // The parent unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
