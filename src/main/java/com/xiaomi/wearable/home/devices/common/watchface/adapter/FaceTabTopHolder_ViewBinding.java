/*
 * Binds a FaceTabTopHolder's name text, more text and recycler view from its item view. It routes
 * taps on the more view through a debouncing listener to the holder's onClick. unbind reverses
 * this and may be called only once.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class FaceTabTopHolder_ViewBinding implements Unbinder {
    private FaceTabTopHolder target;

    private View moreView;

    @UiThread
    public FaceTabTopHolder_ViewBinding(final FaceTabTopHolder target, View source) {
        this.target = target;

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.more_tv, "field 'mMoreView' and method 'onClick'");
        target.mMoreView = Utils.castView(view, R.id.more_tv, "field 'mMoreView'", TextView.class);
        // Kept so unbind can detach the click listener after the holder's fields are cleared.
        moreView = view;
        // The debouncing listener drops taps that come in rapid succession before forwarding to
        // the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FaceTabTopHolder target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws, so callers must unbind exactly
            // once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNameView = null;
        target.mMoreView = null;
        target.mRecyclerView = null;

        moreView.setOnClickListener(null);
        moreView = null;
    }
}
