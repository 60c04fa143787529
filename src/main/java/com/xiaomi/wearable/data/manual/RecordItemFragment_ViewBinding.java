/*
 * Fills the five view fields of a RecordItemFragment from its root view and clears them again. The
 * constructor looks up each field by id with a required, typed lookup, and unbind sets them to
 * null. The fragment's views can only be used between these two calls.
 */
package com.xiaomi.wearable.data.manual;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class RecordItemFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private RecordItemFragment target;

    @UiThread
    public RecordItemFragment_ViewBinding(RecordItemFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field in its message, when the id is missing or
        // the view has another type.
        target.viewTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'viewTitleView'", DataTitleSimpleView.class);
        target.valueView = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'valueView'", TextView.class);
        target.unitTxt = Utils.findRequiredViewAsType(source, R.id.txt_unit, "field 'unitTxt'", TextView.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.txt_time_desc, "field 'timeText'", TextView.class);
        target.recordText = Utils.findRequiredViewAsType(source, R.id.txt_record_desc, "field 'recordText'", TextView.class);

    }

    /**
     * A second call throws IllegalStateException. After the first call, the binding drops the
     * fragment and the fragment's view fields are null.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecordItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewTitleView = null;
        target.valueView = null;
        target.unitTxt = null;
        target.timeText = null;
        target.recordText = null;
    }
}
