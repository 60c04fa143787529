/*
 * Binds BleShortcutFragment's three view fields and its click handler to a view hierarchy, and
 * undoes that binding in unbind. The constructor finds each required view by id and writes it
 * straight into the fragment's package-visible fields. It also routes debounced clicks on
 * current_view to fragment.onClick. unbind clears those fields and the listener, and it can run
 * only once.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class BleShortcutFragment_ViewBinding implements Unbinder {
  private BleShortcutFragment target;

  private View boundView;

  @UiThread
  public BleShortcutFragment_ViewBinding(final BleShortcutFragment fragment, View source) {
    this.target = fragment;

    fragment.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    fragment.mWatchIcon = Utils.findRequiredViewAsType(source, R.id.watch_icon, "field 'mWatchIcon'", ImageView.class);
    fragment.mCurrentView = Utils.findRequiredViewAsType(source, R.id.current_value, "field 'mCurrentView'", TextView.class);
    // The clicked row is kept in boundView so unbind can remove its listener. findRequiredView
    // throws if the layout lacks the id.
    boundView = Utils.findRequiredView(source, R.id.current_view, "method 'onClick'");
    boundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BleShortcutFragment target = this.target;
    // A second call throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mWatchIcon = null;
    target.mCurrentView = null;

    boundView.setOnClickListener(null);
    boundView = null;
  }
}
