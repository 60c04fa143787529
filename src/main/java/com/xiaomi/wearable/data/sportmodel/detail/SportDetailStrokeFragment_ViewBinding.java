/*
 * Butter Knife view binding for the stroke fragment. It assigns the title view and summary
 * recycler after the base binding, and on unbind nulls them before the base clears its own.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SportDetailStrokeFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    /**
     * Cleared on unbind; a null value marks the binding as already released.
     */
    private SportDetailStrokeFragment target;

    @UiThread
    public SportDetailStrokeFragment_ViewBinding(SportDetailStrokeFragment target, View source) {
        super(target, source);
        this.target = target;
        // Fails with the quoted field name if the view is missing or of another type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.recyclerBottom = Utils.findRequiredViewAsType(source, R.id.recycler_bottom, "field 'recyclerBottom'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SportDetailStrokeFragment target = this.target;
        // Guards against a second unbind by throwing instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleView = null;
        target.recyclerBottom = null;
        super.unbind();
    }
}
