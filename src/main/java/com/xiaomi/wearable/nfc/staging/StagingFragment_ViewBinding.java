/*
 * Connects StagingFragment's annotated fields and its click method to the inflated layout. The
 * constructor finds each required view and casts it into the fragment's field. For url_tv, cplc_tv
 * and sync_tv it also installs a debouncing listener that forwards to onViewClicked, and keeps
 * those views so unbind can detach the listeners. unbind clears all fields and listeners, then
 * delegates to the base binding; it may run only once.
 */
package com.xiaomi.wearable.nfc.staging;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.button.TitleDescAndSwitcher;
import com.xiaomi.wearable2.R;

public class StagingFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind is detected and rejected.
     */
    private StagingFragment target;

    /**
     * Held only so unbind can remove their click listeners.
     */
    private View urlView;
    private View cplcView;
    private View syncView;

    @UiThread
    public StagingFragment_ViewBinding(final StagingFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the id is missing from the layout; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.url_tv, "field 'urlTv' and method 'onViewClicked'");
        target.urlTv = Utils.castView(view, R.id.url_tv, "field 'urlTv'", TextView.class);
        urlView = view;
        // The debouncing listener drops rapid repeat taps. All three views reach the same
        // onViewClicked, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cplc_tv, "field 'cplcTv' and method 'onViewClicked'");
        target.cplcTv = Utils.castView(view, R.id.cplc_tv, "field 'cplcTv'", TextView.class);
        cplcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sync_tv, "field 'syncTv' and method 'onViewClicked'");
        target.syncTv = Utils.castView(view, R.id.sync_tv, "field 'syncTv'", TextView.class);
        syncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers need no stored reference, so they are found and cast in one
        // step.
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        target.debugSwitcher = Utils.findRequiredViewAsType(source, R.id.debug_switch_btn, "field 'debugSwitcher'", TitleDescAndSwitcher.class);
        target.staging1Switcher = Utils.findRequiredViewAsType(source, R.id.staging1_switch_btn, "field 'staging1Switcher'", TitleDescAndSwitcher.class);
        target.staging2Switcher = Utils.findRequiredViewAsType(source, R.id.staging2_switch_btn, "field 'staging2Switcher'", TitleDescAndSwitcher.class);
        target.previewSwitcher = Utils.findRequiredViewAsType(source, R.id.preview_switch_btn, "field 'previewSwitcher'", TitleDescAndSwitcher.class);
        target.devSwitcher = Utils.findRequiredViewAsType(source, R.id.dev_switch_btn, "field 'devSwitcher'", TitleDescAndSwitcher.class);
    }

    @Override
    public void unbind() {
        StagingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.urlTv = null;
        target.cplcTv = null;
        target.syncTv = null;
        target.statusTv = null;
        target.debugSwitcher = null;
        target.staging1Switcher = null;
        target.staging2Switcher = null;
        target.previewSwitcher = null;
        target.devSwitcher = null;

        // Removes the anonymous listeners, which hold the fragment, from views that may outlive
        // the binding.
        urlView.setOnClickListener(null);
        urlView = null;
        cplcView.setOnClickListener(null);
        cplcView = null;
        syncView.setOnClickListener(null);
        syncView = null;

        super.unbind();
    }
}
