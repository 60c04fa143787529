/*
 * Binds MifareCardDetailFragment's annotated view fields and routes clicks on four views to its
 * onViewClicked. The constructor looks up each view with findRequiredView, which fails when an id
 * is absent from the layout. It keeps the click views so unbind can detach their listeners. unbind
 * may run only once: it clears target, nulls the fragment's fields and listeners, then calls the
 * superclass unbind.
 */
package com.miui.tsmclient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.nfc.view.InnerCardImageView;
import com.xiaomi.wearable2.R;

public class MifareCardDetailFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  /**
   * Cleared by unbind, which is how a second unbind call is detected and rejected.
   */
  private MifareCardDetailFragment target;

  private View mDefaultTvClickView;

  private View mNameLayoutClickView;

  private View mProblemLayoutClickView;

  private View mRemoveClickView;

  @UiThread
  public MifareCardDetailFragment_ViewBinding(MifareCardDetailFragment target, View source) {
    super(target, source);
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    View view;
    // default_tv is both a field and a click target, so one lookup feeds the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.default_tv, "field 'defaultTv' and method 'onViewClicked'");
    target.defaultTv = Utils.castView(view, R.id.default_tv, "field 'defaultTv'", TextView.class);
    mDefaultTvClickView = view;
    // A debouncing listener drops repeat clicks in quick succession, so a double tap does not
    // start two rename screens or two default-card requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cardIv = Utils.findRequiredViewAsType(source, R.id.card_detail_iv, "field 'cardIv'", InnerCardImageView.class);
    // mActivateLayout is bound as a plain View; its click listener is set by the fragment when the
    // card needs activation.
    target.mActivateLayout = Utils.findRequiredView(source, R.id.milock_activate_help_layout, "field 'mActivateLayout'");
    view = Utils.findRequiredView(source, R.id.name_layout, "method 'onViewClicked'");
    mNameLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.problem_layout, "method 'onViewClicked'");
    mProblemLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_tv, "method 'onViewClicked'");
    mRemoveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MifareCardDetailFragment target = this.target;
    // A second unbind fails here instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.defaultTv = null;
    target.cardIv = null;
    target.mActivateLayout = null;

    // Each stored view has its listener removed so it no longer holds a reference to the fragment
    // after unbinding.
    mDefaultTvClickView.setOnClickListener(null);
    mDefaultTvClickView = null;
    mNameLayoutClickView.setOnClickListener(null);
    mNameLayoutClickView = null;
    mProblemLayoutClickView.setOnClickListener(null);
    mProblemLayoutClickView = null;
    mRemoveClickView.setOnClickListener(null);
    mRemoveClickView = null;

    // The superclass unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
