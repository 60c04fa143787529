/*
 * Connects WatchGpsLoggerFragment's view fields to the views of its inflated layout. After the
 * superclass binds its own views, the constructor looks up each view by id with Butter Knife's
 * required lookups and assigns it straight into the fragment's package-private fields. unbind
 * reverses this, nulling each field and the target before the superclass unbinds.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class WatchGpsLoggerFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private WatchGpsLoggerFragment target;

    @UiThread
    public WatchGpsLoggerFragment_ViewBinding(WatchGpsLoggerFragment watchLoggerFragment, View view) {
        super(watchLoggerFragment, view);
        this.target = watchLoggerFragment;
        // The quoted field name is used only in the error raised when a view is missing or has the
        // wrong type.
        watchLoggerFragment.mGNRMC = Utils.findRequiredViewAsType(view, R.id.GNRMC, "field 'mGNRMC'", TextView.class);
        watchLoggerFragment.mGPGSV_list = Utils.findRequiredViewAsType(view, R.id.GPGSV_list, "field 'mGPGSV_list'", RecyclerView.class);
        watchLoggerFragment.mGLGSV_list = Utils.findRequiredViewAsType(view, R.id.GLGSV_list, "field 'mGLGSV_list'", RecyclerView.class);
        watchLoggerFragment.mTextView = Utils.findRequiredViewAsType(view, R.id.log_container, "field 'mTextView'", TextView.class);
        watchLoggerFragment.mClear = Utils.findRequiredView(view, R.id.clear, "field 'mClear'");
        watchLoggerFragment.mSave = Utils.findRequiredView(view, R.id.save, "field 'mSave'");
        watchLoggerFragment.mInstructions = Utils.findRequiredView(view, R.id.instructions, "field 'mInstructions'");
    }

    @Override
    public void unbind() {
        WatchGpsLoggerFragment watchGpsLoggerFragment = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (watchGpsLoggerFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        watchGpsLoggerFragment.mGNRMC = null;
        watchGpsLoggerFragment.mGPGSV_list = null;
        watchGpsLoggerFragment.mGLGSV_list = null;
        watchGpsLoggerFragment.mTextView = null;
        watchGpsLoggerFragment.mClear = null;
        watchGpsLoggerFragment.mSave = null;
        watchGpsLoggerFragment.mInstructions = null;
        super.unbind();
    }
}
