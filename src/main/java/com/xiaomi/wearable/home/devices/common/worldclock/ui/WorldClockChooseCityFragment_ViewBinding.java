/*
 * Connects the fragment's five annotated view fields to the views of its inflated layout by id.
 * The constructor fills each field; unbind nulls them again.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.ClearEditText;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.home.devices.common.worldclock.view.SideBar;
import com.xiaomi.wearable2.R;

public class WorldClockChooseCityFragment_ViewBinding implements Unbinder {
    private WorldClockChooseCityFragment target;

    @UiThread
    public WorldClockChooseCityFragment_ViewBinding(WorldClockChooseCityFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, naming the field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", ClearEditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
        target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorldClockChooseCityFragment target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rlSearch = null;
        target.mRecyclerView = null;
        target.dialog = null;
        target.sidebar = null;
    }
}
