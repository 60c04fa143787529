/*
 * Butter Knife view binding for the stroke-speed fragment. The constructor fills the title view
 * and summary recycler after the base binding, and unbind nulls them before calling the base
 * unbind.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SportDetailStrokeSpeedFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    /**
     * Reset to null on unbind; a later unbind then sees null and throws.
     */
    private SportDetailStrokeSpeedFragment target;

    @UiThread
    public SportDetailStrokeSpeedFragment_ViewBinding(SportDetailStrokeSpeedFragment target, View source) {
        super(target, source);
        this.target = target;
        // Throws with the quoted field name when the layout lacks the id or the view has another
        // type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.recyclerBottom = Utils.findRequiredViewAsType(source, R.id.recycler_bottom, "field 'recyclerBottom'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SportDetailStrokeSpeedFragment target = this.target;
        // Makes a double unbind an error rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleView = null;
        target.recyclerBottom = null;
        super.unbind();
    }
}
