/*
 * Binds BleUpdateFragment's eight view fields and the upgrade button's click handler to a view
 * hierarchy, and undoes that binding in unbind. Each required view is found by id and written
 * straight into the fragment's package-visible field. The upgrade button is looked up once, cast
 * to TextView for its field, and kept as upgradeButtonView so unbind can drop its listener. unbind
 * sets every field to null and may run only once.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class BleUpdateFragment_ViewBinding implements Unbinder {
  private BleUpdateFragment target;

  private View upgradeButtonView;

  @UiThread
  public BleUpdateFragment_ViewBinding(final BleUpdateFragment fragment, View source) {
    this.target = fragment;

    fragment.mStatusIv = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIv'", ImageView.class);
    fragment.mVersionInfoTV = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVersionInfoTV'", TextView.class);
    fragment.mStatusInfoTv = Utils.findRequiredViewAsType(source, R.id.status_info, "field 'mStatusInfoTv'", TextView.class);
    fragment.mChangeLogTv = Utils.findRequiredViewAsType(source, R.id.change_log, "field 'mChangeLogTv'", TextView.class);
    fragment.mProgressInfoTv = Utils.findRequiredViewAsType(source, R.id.progress_info, "field 'mProgressInfoTv'", TextView.class);
    fragment.mUpgradePb = Utils.findRequiredViewAsType(source, R.id.upgrade_pb, "field 'mUpgradePb'", ProgressBar.class);
    View view;
    // One lookup serves both the field and the click binding, so the description names both for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.upgrade_btn, "field 'mUpgradeBtn' and method 'onClick'");
    fragment.mUpgradeBtn = Utils.castView(view, R.id.upgrade_btn, "field 'mUpgradeBtn'", TextView.class);
    upgradeButtonView = view;
    // Debounced clicks go to fragment.onClick. The fragment may later swap in its own listener on
    // success, and unbind clears whichever listener is set at that time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
    fragment.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BleUpdateFragment target = this.target;
    // A second call throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusIv = null;
    target.mVersionInfoTV = null;
    target.mStatusInfoTv = null;
    target.mChangeLogTv = null;
    target.mProgressInfoTv = null;
    target.mUpgradePb = null;
    target.mUpgradeBtn = null;
    target.titleBar = null;

    upgradeButtonView.setOnClickListener(null);
    upgradeButtonView = null;
  }
}
