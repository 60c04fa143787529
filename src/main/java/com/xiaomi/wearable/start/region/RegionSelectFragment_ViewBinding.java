/*
 * Butter Knife binding that fills RegionSelectFragment's two TextView fields from the inflated
 * view and clears them again in unbind.
 */
package com.xiaomi.wearable.start.region;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class RegionSelectFragment_ViewBinding implements Unbinder {
    private RegionSelectFragment target;

    @UiThread
    public RegionSelectFragment_ViewBinding(RegionSelectFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the
        // quoted field name goes into that error message.
        target.selectCountryBtn = Utils.findRequiredViewAsType(source, R.id.select_country_btn,
                "field 'selectCountryBtn'", TextView.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.country_select_next_btn,
                "field 'nextBtn'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RegionSelectFragment target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.selectCountryBtn = null;
        target.nextBtn = null;
    }
}
