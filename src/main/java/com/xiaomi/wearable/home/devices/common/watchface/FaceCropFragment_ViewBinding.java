/*
 * Binds the fragment's crop view and test image by id and routes the delete, cancel and confirm
 * views to the fragment's single onClick, which dispatches on view id. Each click listener is a
 * DebouncingOnClickListener, so rapid repeated taps are filtered before reaching onClick. unbind
 * clears the field references and removes all three listeners so the views no longer call into the
 * fragment.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.home.devices.common.watchface.widget.ScaleView;
import com.xiaomi.wearable2.R;

public class FaceCropFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FaceCropFragment target;

  private View deleteView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public FaceCropFragment_ViewBinding(final FaceCropFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", ScaleView.class);
    target.mTestView = Utils.findRequiredViewAsType(source, R.id.mTestView, "field 'mTestView'", ImageView.class);
    // Each clickable view is kept in a field so unbind can remove its listener later.
    deleteView = Utils.findRequiredView(source, R.id.mDeleteView, "method 'onClick'");
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    cancelView = Utils.findRequiredView(source, R.id.mCancelView, "method 'onClick'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    confirmView = Utils.findRequiredView(source, R.id.mConfirmView, "method 'onClick'");
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FaceCropFragment target = this.target;
    // Calling unbind twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTestView = null;

    // Each listener is detached before its view reference is dropped, since the field is the only
    // handle this binding keeps to the view.
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    super.unbind();
  }
}
