/*
 * Butter Knife binder that runs after the base class bindings and attaches the title view and the
 * bottom RecyclerView from the inflated layout to the fragment's fields. unbind nulls those fields
 * and then hands off to the base class. Keeping the target in a field lets a second unbind be
 * detected.
 */
package com.xiaomi.wearable.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SportDetailSwolfFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    private SportDetailSwolfFragment fragment;

    @UiThread
    public SportDetailSwolfFragment_ViewBinding(SportDetailSwolfFragment target, View source) {
        super(target, source);

        this.fragment = target;

        // findRequiredViewAsType throws if the id is absent from the layout or has a different
        // type, and the quoted field name appears in that message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.recyclerBottom = Utils.findRequiredViewAsType(source, R.id.recycler_bottom, "field 'recyclerBottom'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SportDetailSwolfFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind call fail at the null check above.
        this.fragment = null;

        target.titleView = null;
        target.recyclerBottom = null;

        // Base bindings are cleared only after this class's own fields.
        super.unbind();
    }
}
