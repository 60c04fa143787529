/*
 * Binds FeedbackFragment's annotated view fields to views in the inflated layout and clears them
 * on unbind. The constructor runs the base-class binding first, then looks up each id and casts it
 * to the field's type. unbind sets every field to null before handing off to the base class. Each
 * id must exist in the layout with a compatible type, or the lookup fails during binding. These
 * ids and field names must match the @BindView annotations in FeedbackFragment.
 */
package com.xiaomi.wearable.mine.feedback;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.DividerView;
import com.xiaomi.wearable2.R;

public class FeedbackFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind; null afterwards marks the binding as released.
   */
  private FeedbackFragment target;

  @UiThread
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    super(target, source);

    this.target = target;

    target.feedBackTypeView = Utils.findRequiredViewAsType(source, R.id.feedback_type_name_tv, "field 'feedBackTypeView'", TextView.class);
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.mImgView, "field 'mImgView'", RecyclerView.class);
    target.mTxtNumView = Utils.findRequiredViewAsType(source, R.id.mTxtNumView, "field 'mTxtNumView'", TextView.class);
    target.mLogAppView = Utils.findRequiredViewAsType(source, R.id.mLogAppView, "field 'mLogAppView'", CheckedTextView.class);
    target.mUploadView = Utils.findRequiredViewAsType(source, R.id.mUploadView, "field 'mUploadView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.mDescView, "field 'mDescView'", EditText.class);
    target.mMailView = Utils.findRequiredViewAsType(source, R.id.mMailView, "field 'mMailView'", EditText.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phoneView, "field 'mPhoneView'", EditText.class);
    target.divider7 = Utils.findRequiredViewAsType(source, R.id.divider7, "field 'divider7'", DividerView.class);
    target.label8 = Utils.findRequiredViewAsType(source, R.id.label8, "field 'label8'", TextView.class);
    target.label7 = Utils.findRequiredViewAsType(source, R.id.label7, "field 'label7'", TextView.class);
    // divider5 is declared as a plain View, so the untyped lookup is used with no cast.
    target.divider5 = Utils.findRequiredView(source, R.id.divider5, "field 'divider5'");
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedBackTypeView = null;
    target.mImgView = null;
    target.mTxtNumView = null;
    target.mLogAppView = null;
    target.mUploadView = null;
    target.mDescView = null;
    target.mMailView = null;
    target.mPhoneView = null;
    target.divider7 = null;
    target.label8 = null;
    target.label7 = null;
    target.divider5 = null;

    super.unbind();
  }
}
