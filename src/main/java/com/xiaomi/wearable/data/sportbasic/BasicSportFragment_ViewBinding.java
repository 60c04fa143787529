/*
 * Binds the six header views of BasicSportFragment by id into its fields and clears them again on
 * unbind.
 */
package com.xiaomi.wearable.data.sportbasic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaomi.wearable.data.view.DataTitleBarView;
import com.xiaomi.wearable.data.view.TitleBarAlphaView;
import com.xiaomi.wearable2.R;

public class BasicSportFragment_ViewBinding implements Unbinder {
  private BasicSportFragment target;

  @UiThread
  public BasicSportFragment_ViewBinding(BasicSportFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.dataTitleBarView = Utils.findRequiredViewAsType(source, R.id.dataTitleBar, "field 'dataTitleBarView'", DataTitleBarView.class);
    target.titleBarAlphaView = Utils.findRequiredViewAsType(source, R.id.titleAlpha, "field 'titleBarAlphaView'", TitleBarAlphaView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.step_toolbar, "field 'mToolBar'", Toolbar.class);
    // bgView needs no cast, so the plain required lookup is used.
    target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicSportFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on.
    target.collapsingToolbarLayout = null;
    target.dataTitleBarView = null;
    target.titleBarAlphaView = null;
    target.mAppBarLayout = null;
    target.mToolBar = null;
    target.bgView = null;
  }
}
