/*
 * Wires the fragment's recycler and refresh views by id from the given root view, and clears them
 * again on unbind.
 */
package com.xiaomi.wearable.health.page;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class HealthFragment_ViewBinding implements Unbinder {

    private HealthFragment target;

    @UiThread
    public HealthFragment_ViewBinding(HealthFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted field name appears in that error.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.health_recycler, "field 'recycleView'", RecyclerView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.health_refresh_view, "field 'refreshView'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        this.target = null;

        target.recycleView = null;
        target.refreshView = null;
    }
}
