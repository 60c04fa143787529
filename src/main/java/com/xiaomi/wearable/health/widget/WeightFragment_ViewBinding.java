/*
 * ButterKnife binding for WeightFragment. The constructor assigns each of the five view fields
 * from the inflated source, and unbind nulls them again so the fragment holds no views after
 * teardown.
 */
package com.xiaomi.wearable.health.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.WeightBMIItemView;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable2.R;

public class WeightFragment_ViewBinding implements Unbinder {
    private WeightFragment target;

    @UiThread
    public WeightFragment_ViewBinding(WeightFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when an id is missing or the view has another type, and
        // the quoted field name appears in that error.
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", NestedScrollView.class);
        target.dataEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'dataEmptyView'", DataEmptyView.class);
        target.weightItemBmi = Utils.findRequiredViewAsType(source, R.id.weight_item_bmi, "field 'weightItemBmi'", WeightBMIItemView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.weight_titlebar, "field 'titleBar'", TitleBar.class);
        target.setWeightView = Utils.findRequiredViewAsType(source, R.id.action_set_weight, "field 'setWeightView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightFragment target = this.target;
        // A second unbind call fails fast instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so the same instance cannot be unbound again.
        this.target = null;
        target.flContent = null;
        target.dataEmptyView = null;
        target.weightItemBmi = null;
        target.titleBar = null;
        target.setWeightView = null;
    }
}
