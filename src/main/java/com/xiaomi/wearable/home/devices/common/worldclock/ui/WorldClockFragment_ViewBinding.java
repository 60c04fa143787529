/*
 * Connects WorldClockFragment's annotated fields to its layout and routes clicks on three views to
 * its onClick. The constructor looks up each view by id, throwing if a required one is missing,
 * and keeps the three clickable views so that unbind can detach their listeners.
 * DebouncingOnClickListener suppresses rapid repeated clicks before forwarding them. unbind nulls
 * every field and listener and throws if called twice.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable2.R;

public class WorldClockFragment_ViewBinding implements Unbinder {
    private WorldClockFragment target;
    /**
     * Kept only so that unbind can remove the click listeners; title_bar_right_container has no
     * matching field in the fragment.
     */
    private View txtSettingTimeView;
    private View tvDeleteView;
    private View rightContainerView;

    @UiThread
    public WorldClockFragment_ViewBinding(WorldClockFragment fragment, View source) {
        this.target = fragment;

        fragment.toolbar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'toolbar'", TitleBar.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.timezone_recycleview, "field 'mRecyclerView'", RecyclerView.class);
        // The view is found once, then cast for the field and given a click listener, because this
        // id serves both a field and the onClick method.
        View view = Utils.findRequiredView(source, R.id.txt_setting_time, "field 'txtSettingTime' and method 'onClick'");
        fragment.txtSettingTime = Utils.castView(view, R.id.txt_setting_time, "field 'txtSettingTime'", TextView.class);
        txtSettingTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onClick(clickedView);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        fragment.tvDelete = Utils.castView(view1, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onClick(clickedView);
            }
        });
        fragment.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
        fragment.dataEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'dataEmptyView'", DataEmptyView.class);
        // Bound for the click method only, so the view is found but not cast or stored in the
        // fragment.
        View view2 = Utils.findRequiredView(source, R.id.title_bar_right_container, "method 'onClick'");
        rightContainerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WorldClockFragment target = this.target;
        // Clearing target first makes a repeated unbind fail here instead of touching already
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mRecyclerView = null;
        target.txtSettingTime = null;
        target.tvDelete = null;
        target.llEdit = null;
        target.dataEmptyView = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the views
        // no longer reference it.
        txtSettingTimeView.setOnClickListener(null);
        txtSettingTimeView = null;

        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;

        rightContainerView.setOnClickListener(null);
        rightContainerView = null;
    }
}
