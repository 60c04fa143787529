/*
 * Extends the base binding. super binds the chart first, then this constructor binds the recycler
 * and title view. unbind clears these two fields before delegating, so the chart is cleared last.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SportDetailCalorieFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    /**
     * Kept apart from the base class's private target, so each level tracks its own cleared state.
     */
    private SportDetailCalorieFragment target3;

    @UiThread
    public SportDetailCalorieFragment_ViewBinding(SportDetailCalorieFragment target, View source) {
        super(target, source);
        this.target3 = target;

        target.recyclerBottom = Utils.findRequiredViewAsType(source, R.id.recycler_bottom, "field 'recyclerBottom'", RecyclerView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    }

    @Override
    public void unbind() {
        SportDetailCalorieFragment target = this.target3;
        // A repeated unbind throws here, before super.unbind() is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target3 = null;

        target.recyclerBottom = null;
        target.titleView = null;

        // Clears mLineChart and marks the base binding as cleared.
        super.unbind();
    }
}
