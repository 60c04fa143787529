/*
 * Butter Knife binder for SportFragment: the constructor looks up each @BindView field's view by
 * id in the inflated layout and assigns it, and unbind clears them again.
 */
package com.xiaomi.wearable.data.sportmodel;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaomi.wearable.common.tab.TopTabLayout;
import com.xiaomi.wearable.data.view.DataTitleBarView2;
import com.xiaomi.wearable.data.view.TitleBarAlphaView;
import com.xiaomi.wearable2.R;

public class SportFragment_ViewBinding implements Unbinder {
    private SportFragment target;

    @UiThread
    public SportFragment_ViewBinding(SportFragment target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.dataTitleBar = Utils.findRequiredViewAsType(source, R.id.dataTitleBar, "field 'dataTitleBar'", DataTitleBarView2.class);
        target.titleBarAlphaView = Utils.findRequiredViewAsType(source, R.id.titleAlpha, "field 'titleBarAlphaView'", TitleBarAlphaView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTabLayout'", TopTabLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.dataHeader = Utils.findRequiredViewAsType(source, R.id.dataHeader, "field 'dataHeader'", LinearLayout.class);
        target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SportFragment target = this.target;
        // A second unbind throws, because the target reference was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field so the fragment does not keep views from a destroyed layout.
        target.mRootView = null;
        target.collapsingToolbarLayout = null;
        target.dataTitleBar = null;
        target.titleBarAlphaView = null;
        target.mTabLayout = null;
        target.mAppBarLayout = null;
        target.mToolBar = null;
        target.dataHeader = null;
        target.bgView = null;
    }
}
