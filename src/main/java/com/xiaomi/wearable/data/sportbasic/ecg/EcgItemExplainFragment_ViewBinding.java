/*
 * Butter Knife binding that assigns the fragment's required explanation TextView on construction
 * and clears it on unbind, passing the remaining work to the base binding through its super calls.
 */
package com.xiaomi.wearable.data.sportbasic.ecg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class EcgItemExplainFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private EcgItemExplainFragment target;

    @UiThread
    public EcgItemExplainFragment_ViewBinding(EcgItemExplainFragment target, View source) {
        super(target, source);
        this.target = target;

        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    }

    @Override
    public void unbind() {
        EcgItemExplainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of repeating the teardown. The
        // field is nulled before super.unbind runs.
        this.target = null;

        target.tvExplain = null;

        super.unbind();
    }
}
