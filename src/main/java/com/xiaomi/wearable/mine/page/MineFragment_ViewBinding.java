/*
 * Wires the header, name and id views and six clickable items of the inflated layout into a
 * MineFragment, and strips them off again. The constructor looks up each id in the given root view
 * and stores the result in the fragment's fields. Every clickable item forwards its taps to the
 * fragment's single itemClick method. The private View fields hold the clickable items so that
 * unbind can detach their listeners later. The constructor must run before unbind, and unbind may
 * run only once.
 */
package com.xiaomi.wearable.mine.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.button.TitleDescAndSwitcher;
import com.xiaomi.wearable.home.widget.CardStyleSetView;
import com.xiaomi.wearable2.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards, which is how a repeated unbind is
     * detected.
     */
    private MineFragment target;
    /**
     * These six references exist only so unbind can clear the click listeners. The fragment has no
     * fields for the info, set and weekly report items.
     */
    private View debugItemView;
    private View accessItemView;
    private View feedbackItemView;
    private View infoItemView;
    private View setItemView;
    private View weeklyReportView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View view) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or has another type.
        // The quoted text names the field in that failure message.
        target.headerImagView = Utils.findRequiredViewAsType(view, R.id.mine_header_img, "field 'headerImagView'", ImageView.class);
        target.miIdTV = Utils.findRequiredViewAsType(view, R.id.mine_mid_tv, "field 'miIdTV'", TextView.class);
        target.nameTV = Utils.findRequiredViewAsType(view, R.id.mine_name_tv, "field 'nameTV'", TextView.class);
        // One lookup serves two purposes: it fills the field and receives the click listener, so
        // the view is fetched once and then cast.
        View debugItem = Utils.findRequiredView(view, R.id.mine_debug_item, "field 'debugView' and method 'itemClick'");
        target.debugView = Utils.castView(debugItem, R.id.mine_debug_item, "field 'debugView'", CardStyleSetView.class);
        debugItemView = debugItem;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled. This keeps a double tap from opening a page twice.
        debugItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        View accessItem = Utils.findRequiredView(view, R.id.mine_access_item, "field 'mineAccessView' and method 'itemClick'");
        target.mineAccessView = Utils.castView(accessItem, R.id.mine_access_item, "field 'mineAccessView'", CardStyleSetView.class);
        accessItemView = accessItem;
        accessItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });

        target.rlMapSetting = Utils.findRequiredViewAsType(view, R.id.rl_rate_manual, "field 'rlMapSetting'", RelativeLayout.class);
        target.mapSwitch = Utils.findRequiredViewAsType(view, R.id.rate_switch_btn, "field 'mapSwitch'", TitleDescAndSwitcher.class);

        // The feedback item is stored as a plain View with no cast, because its field is typed as
        // View.
        View viedeItem = Utils.findRequiredView(view, R.id.mine_feedback_item, "field 'feedBackView' and method 'itemClick'");
        target.feedBackView = viedeItem;
        feedbackItemView = viedeItem;
        viedeItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        // The info, set and weekly report items are bound for clicks only. They are kept solely in
        // this class's fields.
        View infoItem = Utils.findRequiredView(view, R.id.mine_info_item, "method 'itemClick'");
        infoItemView = infoItem;
        infoItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        View setItem = Utils.findRequiredView(view, R.id.mine_set_item, "method 'itemClick'");
        setItemView = setItem;
        setItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        View weeklyReport = Utils.findRequiredView(view, R.id.mine_weekly_report, "method 'itemClick'");
        weeklyReportView = weeklyReport;
        weeklyReport.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind throws instead of silently running again on already cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so even a partial run counts as unbound.
        this.target = null;

        target.headerImagView = null;
        target.miIdTV = null;
        target.nameTV = null;
        target.debugView = null;
        target.mineAccessView = null;
        target.rlMapSetting = null;
        target.mapSwitch = null;
        target.feedBackView = null;

        // The anonymous listeners hold the fragment. Setting them to null lets the views stop
        // referencing it after unbind.
        debugItemView.setOnClickListener(null);
        debugItemView = null;
        accessItemView.setOnClickListener(null);
        accessItemView = null;
        feedbackItemView.setOnClickListener(null);
        feedbackItemView = null;
        infoItemView.setOnClickListener(null);
        infoItemView = null;
        setItemView.setOnClickListener(null);
        setItemView = null;
        weeklyReportView.setOnClickListener(null);
        weeklyReportView = null;
    }
}
