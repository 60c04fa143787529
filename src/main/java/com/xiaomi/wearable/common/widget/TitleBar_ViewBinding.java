/*
 * Generated ButterKnife binding that fills the @BindView fields of TitleBar by looking up each
 * child id in a source view. A missing view or a view of the wrong type fails the lookup. unbind()
 * sets every bound field back to null and may be called only once.
 */
package com.xiaomi.wearable.common.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

/**
 * Holds the target until unbind(); the null target afterwards marks the binding as cleared.
 */
public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  /**
   * TitleBar inflates its layout into itself, so the view is both the target and the root searched
   * for the ids.
   */
  @UiThread
  public TitleBar_ViewBinding(TitleBar target) {
    this(target, target);
  }

  @UiThread
  public TitleBar_ViewBinding(TitleBar target, View source) {
    this.target = target;

    // Each lookup requires the id to be present and, for the typed calls, the view to be of that
    // class; the quoted field name is used in the error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitle'", TextView.class);
    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.title_bar_left_icon, "field 'mLeftIcon'", ImageView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.title_bar_right_icon, "field 'mRightIcon'", ImageView.class);
    target.mRightIcon2 = Utils.findRequiredViewAsType(source, R.id.title_bar_right_icon_2, "field 'mRightIcon2'", ImageView.class);
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.title_bar_left_button, "field 'mLeftButton'", TextView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mRightButton'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.title_bar_divider, "field 'mDivider'");
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_sub_title, "field 'mSubTitle'", TextView.class);
    target.customRightContainer = Utils.findRequiredViewAsType(source, R.id.title_bar_right_container, "field 'customRightContainer'", FrameLayout.class);
  }

  /**
   * After this call every bound field is null, so TitleBar methods that use them without a null
   * check will fail.
   */
  @Override
  @CallSuper
  public void unbind() {
    TitleBar target = this.target;
    // A second call throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLeftIcon = null;
    target.mRightIcon = null;
    target.mRightIcon2 = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mDivider = null;
    target.mSubTitle = null;
    target.customRightContainer = null;
  }
}
