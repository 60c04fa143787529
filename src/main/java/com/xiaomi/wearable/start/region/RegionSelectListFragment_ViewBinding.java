/*
 * Butter Knife binding for RegionSelectListFragment. The base title-bar binding is set up first
 * through super, then the six list-page views are looked up. unbind clears those views before
 * handing over to the base unbind.
 */
package com.xiaomi.wearable.start.region;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.start.region.widget.QuickIndexView;
import com.xiaomi.wearable2.R;

public class RegionSelectListFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private RegionSelectListFragment target;

    @UiThread
    public RegionSelectListFragment_ViewBinding(RegionSelectListFragment target, View source) {
        // Base fields are bound before this page's own views.
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing from the inflated layout or the view has another
        // type, and names the quoted field in the message. The index view must be a
        // QuickIndexView.
        target.countryRecyCleView = Utils.findRequiredViewAsType(source, R.id.country_recycleView,
                "field 'countryRecyCleView'", RecyclerView.class);
        target.quickIndexView = Utils.findRequiredViewAsType(source, R.id.country_indexView,
                "field 'quickIndexView'", QuickIndexView.class);
        target.countyLabelTV = Utils.findRequiredViewAsType(source, R.id.country_label_tv,
                "field 'countyLabelTV'", TextView.class);
        target.countryTipTV = Utils.findRequiredViewAsType(source, R.id.country_change_tip_tv,
                "field 'countryTipTV'", TextView.class);
        target.recommendNameTV = Utils.findRequiredViewAsType(source, R.id.country_recommend_name_tv,
                "field 'recommendNameTV'", TextView.class);
        target.keyEdtView = Utils.findRequiredViewAsType(source, R.id.country_key_edt,
                "field 'keyEdtView'", EditText.class);
    }

    @Override
    public void unbind() {
        RegionSelectListFragment target = this.target;
        // Guards against a second unbind; the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.countryRecyCleView = null;
        target.quickIndexView = null;
        target.countyLabelTV = null;
        target.countryTipTV = null;
        target.recommendNameTV = null;
        target.keyEdtView = null;

        // Base fields are cleared last, after this class has released its own views.
        super.unbind();
    }
}
