/*
 * Binds FacePickFragment's recycler view and sends clicks on both buttons to its onClick through
 * DebouncingOnClickListener, which drops rapid repeated taps. A missing view id makes the
 * constructor throw. unbind removes the listeners and sets every reference to null, and a second
 * unbind throws.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class FacePickFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private FacePickFragment target;

    private View button2;

    private View button1;

    @UiThread
    public FacePickFragment_ViewBinding(final FacePickFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // In FacePickFragment.onClick, mButton2 goes back and mButton1 starts the upload.
        button2 = Utils.findRequiredView(source, R.id.mButton2, "method 'onClick'");
        button2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        button1 = Utils.findRequiredView(source, R.id.mButton1, "method 'onClick'");
        button1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FacePickFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        // Each listener is removed before its reference is set to null, so the buttons no longer
        // call into the fragment.
        button2.setOnClickListener(null);
        button2 = null;
        button1.setOnClickListener(null);
        button1 = null;

        super.unbind();
    }
}
