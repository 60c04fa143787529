/*
 * Extends the base binding with the photo-count label and connects the select view and both
 * buttons to FacePhotoFragment.onClick through DebouncingOnClickListener, which drops rapid
 * repeated clicks. The view references are kept so unbind can remove each listener before clearing
 * the reference. Any missing id makes the constructor throw, as in the parent.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class FacePhotoFragment_ViewBinding extends FaceInfoBase_ViewBinding {
  private FacePhotoFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View selectView;

  private View button1;

  private View button2;

  @UiThread
  public FacePhotoFragment_ViewBinding(final FacePhotoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mNumView = Utils.findRequiredViewAsType(source, R.id.mNumView, "field 'mNumView'", TextView.class);
    selectView = Utils.findRequiredView(source, R.id.mSelectView, "method 'onClick'");
    selectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The parent binding already stores mButton1 and mButton2 as fields; here they also get the
    // click listener.
    button1 = Utils.findRequiredView(source, R.id.mButton1, "method 'onClick'");
    button1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    button2 = Utils.findRequiredView(source, R.id.mButton2, "method 'onClick'");
    button2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FacePhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the subclass label first; the parent's unbind at the end clears the shared fields.
    target.mNumView = null;

    selectView.setOnClickListener(null);
    selectView = null;
    button1.setOnClickListener(null);
    button1 = null;
    button2.setOnClickListener(null);
    button2 = null;

    super.unbind();
  }
}
