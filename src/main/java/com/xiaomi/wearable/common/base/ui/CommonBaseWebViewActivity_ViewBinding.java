/*
 * Finds the activity's progress bar, title bar, video container and network overlay in the layout,
 * and routes clicks on the cancel, agree and retry views to onViewClicked. The constructor looks
 * up each view by id. unbind reverses this by nulling the fields and detaching the listeners, and
 * a second unbind throws because target is already null.
 */
package com.xiaomi.wearable.common.base.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class CommonBaseWebViewActivity_ViewBinding implements Unbinder {
  private CommonBaseWebViewActivity target;

  private View viewProtoCancel;

  private View viewProtoAgree;

  private View viewNoNetwork;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  @UiThread
  public CommonBaseWebViewActivity_ViewBinding(CommonBaseWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonBaseWebViewActivity_ViewBinding(final CommonBaseWebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type, and the
    // description string names the field in the message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.common_webview_progress, "field 'progressBar'", ProgressBar.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.common_webview_title, "field 'titleBar'", TitleBar.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.flVideoContainer, "field 'flVideoContainer'", FrameLayout.class);
    target.notNetView = Utils.findRequiredView(source, R.id.no_notwork_view, "field 'notNetView'");
    view = Utils.findRequiredView(source, R.id.proto_cancel_btn, "method 'onViewClicked'");
    // The view is kept so unbind can detach its listener.
    viewProtoCancel = view;
    // The debouncing listener drops clicks that arrive right after one it has passed on, so a
    // quick double tap on agree or cancel calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.proto_agree_btn, "method 'onViewClicked'");
    viewProtoAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_network_linear, "method 'onViewClicked'");
    viewNoNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonBaseWebViewActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.titleBar = null;
    target.flVideoContainer = null;
    target.notNetView = null;

    // Detaching the listeners stops the anonymous classes, which capture target, from keeping the
    // activity alive.
    viewProtoCancel.setOnClickListener(null);
    viewProtoCancel = null;
    viewProtoAgree.setOnClickListener(null);
    viewProtoAgree = null;
    viewNoNetwork.setOnClickListener(null);
    viewNoNetwork = null;
  }
}
