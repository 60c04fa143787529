/*
 * Binds the update screen's six views and the update button's click onto a CheckUpdateFragment, on
 * top of the base title-bar binding. The super constructor runs first, then this class fills its
 * fields. Button taps are routed to the fragment's onClick. unbind clears this class's fields and
 * listener before calling the base unbind.
 */
package com.xiaomi.wearable.mine.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class CheckUpdateFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private CheckUpdateFragment target;
    private View updateButtonView;

    @UiThread
    public CheckUpdateFragment_ViewBinding(CheckUpdateFragment target, View source) {
        // The base bindings are set up before this class's own, and they are torn down after them
        // in unbind.
        super(target, source);

        this.target = target;

        target.mUpdateStatusIv = Utils.findRequiredViewAsType(source, R.id.update_status_iv, "field 'mUpdateStatusIv'", ImageView.class);
        target.mCheckUpdateStatus = Utils.findRequiredViewAsType(source, R.id.check_update_status, "field 'mCheckUpdateStatus'", TextView.class);
        target.mUpdateLogTv = Utils.findRequiredViewAsType(source, R.id.update_log_tv, "field 'mUpdateLogTv'", TextView.class);
        target.mDownloadDescTv = Utils.findRequiredViewAsType(source, R.id.download_desc_tv, "field 'mDownloadDescTv'", TextView.class);
        target.mDownloadPb = Utils.findRequiredViewAsType(source, R.id.download_pb, "field 'mDownloadPb'", ProgressBar.class);
        // The update button is both a field and the only click target, so one lookup fills both.
        View updateItem = Utils.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn' and method 'onClick'");
        target.mUpdateBtn = Utils.castView(updateItem, R.id.update_btn, "field 'mUpdateBtn'", TextView.class);
        updateButtonView = updateItem;
        // Debouncing drops a rapid second tap. onClick also checks for a running download on its
        // own.
        updateItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CheckUpdateFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw instead of running twice.
        this.target = null;

        target.mUpdateStatusIv = null;
        target.mCheckUpdateStatus = null;
        target.mUpdateLogTv = null;
        target.mDownloadDescTv = null;
        target.mDownloadPb = null;
        target.mUpdateBtn = null;

        // The listener holds the fragment, so it is detached before the reference is dropped.
        updateButtonView.setOnClickListener(null);
        updateButtonView = null;

        // The base unbind runs last, in reverse order of the constructor.
        super.unbind();
    }
}
