/*
 * Butter Knife view binding for the speed fragment. The constructor lets the base binding run
 * first, then looks up the two recyclers and the title view by id and stores them into the
 * fragment's fields. unbind clears them, and a second unbind throws.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SportDetailSpeedFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    /**
     * Held only so unbind can find and clear the fragment's fields; it is set to null on unbind.
     */
    private SportDetailSpeedFragment target;

    @UiThread
    public SportDetailSpeedFragment_ViewBinding(SportDetailSpeedFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails with the quoted field name if the layout lacks the id or
        // the view has another type.
        target.recyclerBottom = Utils.findRequiredViewAsType(source, R.id.recycler_bottom, "field 'recyclerBottom'", RecyclerView.class);
        target.recyclerSegment = Utils.findRequiredViewAsType(source, R.id.recycler_segment, "field 'recyclerSegment'", RecyclerView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    }

    @Override
    public void unbind() {
        SportDetailSpeedFragment target = this.target;
        // A null target means unbind already ran, so a repeated call fails loudly instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerBottom = null;
        target.recyclerSegment = null;
        target.titleView = null;
        super.unbind();
    }
}
