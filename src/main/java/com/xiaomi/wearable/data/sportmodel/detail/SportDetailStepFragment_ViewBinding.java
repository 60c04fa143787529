/*
 * Butter Knife view binding for the step fragment. It assigns the summary recycler and the title
 * view after the base binding, and on unbind clears them before the base clears its own.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SportDetailStepFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    /**
     * Set to null on unbind so a second unbind can be detected.
     */
    private SportDetailStepFragment target;

    @UiThread
    public SportDetailStepFragment_ViewBinding(SportDetailStepFragment target, View source) {
        super(target, source);
        this.target = target;
        // Fails with the quoted field name if the layout lacks the id or holds another view type.
        target.recyclerBottom = Utils.findRequiredViewAsType(source, R.id.recycler_bottom, "field 'recyclerBottom'", RecyclerView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    }

    @Override
    public void unbind() {
        SportDetailStepFragment target = this.target;
        // A repeated unbind throws here rather than clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerBottom = null;
        target.titleView = null;
        super.unbind();
    }
}
