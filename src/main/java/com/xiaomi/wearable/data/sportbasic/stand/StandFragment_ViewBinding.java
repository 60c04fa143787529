/*
 * Extends the base binding to also bind the required scroll view by id.
 */
package com.xiaomi.wearable.data.sportbasic.stand;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment_ViewBinding;

public class StandFragment_ViewBinding extends BasicSportFragment_ViewBinding {
    private StandFragment target;

    @UiThread
    public StandFragment_ViewBinding(StandFragment target, View source) {
        // The base constructor binds the inherited views first.
        super(target, source);

        this.target = target;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // Clears this class's field, throwing if already unbound, before handing off to the base
        // unbind.
        StandFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.scrollView = null;

        super.unbind();
    }
}
