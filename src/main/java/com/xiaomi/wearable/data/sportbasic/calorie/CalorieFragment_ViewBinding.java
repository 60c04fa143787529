/*
 * Extends the base fragment's view binding by also binding CalorieFragment's scroll view. The
 * constructor binds the base views before this one, and unbind clears this view before delegating
 * to the base.
 */
package com.xiaomi.wearable.data.sportbasic.calorie;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment_ViewBinding;

public class CalorieFragment_ViewBinding extends BasicSportFragment_ViewBinding {
    private CalorieFragment target;

    @UiThread
    public CalorieFragment_ViewBinding(CalorieFragment target, View source) {
        // The superclass binds the inherited views first, so they are available alongside
        // scrollView.
        super(target, source);
        this.target = target;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        CalorieFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.scrollView = null;
        // Runs after this class's field is cleared; a second unbind throws here before reaching
        // the superclass.
        super.unbind();
    }
}
