/*
 * Wires the six view fields of a FaceHolder to their layout ids and clears all six on unbind,
 * which can run only once per binding.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceImageView;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceProgressView;
import com.xiaomi.wearable2.R;

public class FaceHolder_ViewBinding implements Unbinder {
  private FaceHolder target;

  @UiThread
  public FaceHolder_ViewBinding(FaceHolder target, View source) {
    this.target = target;

    // Each required lookup fails at bind time when its id is missing or the view has another type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", FaceImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.mNameView, "field 'mNameView'", TextView.class);
    // The mStateView id fills the mStatView field.
    target.mStatView = Utils.findRequiredViewAsType(source, R.id.mStateView, "field 'mStatView'", TextView.class);
    // mTagView and checkView are plain View fields, so their lookups check no type.
    target.mTagView = Utils.findRequiredView(source, R.id.mTagView, "field 'mTagView'");
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.mProgressView, "field 'mProgressView'", FaceProgressView.class);
    target.checkView = Utils.findRequiredView(source, R.id.checkView, "field 'checkView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mNameView = null;
    target.mStatView = null;
    target.mTagView = null;
    target.mProgressView = null;
    target.checkView = null;
  }
}
