/*
 * Extends the parent binding to also bind the stress fragment's scroll view. The constructor runs
 * the parent binding first. unbind clears scrollView and then calls super.unbind, and a second
 * call throws before it reaches the parent.
 */
package com.xiaomi.wearable.data.sportbasic.stress;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment_ViewBinding;

public class StressFragment_ViewBinding extends BasicSportFragment_ViewBinding {
    private StressFragment target;

    @UiThread
    public StressFragment_ViewBinding(StressFragment target, View source) {
        super(target, source);

        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        StressFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scrollView = null;

        super.unbind();
    }
}
