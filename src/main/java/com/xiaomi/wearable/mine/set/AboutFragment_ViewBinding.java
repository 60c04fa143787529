/*
 * Binds the about screen's views and clicks on top of the base title-bar binding. The super
 * constructor binds the base fields first. This class then fills four fields and sends taps from
 * three links to AboutFragment.onClick. unbind reverses this in the opposite order. It clears its
 * own fields and listeners first, then lets the base class clear its share.
 */
package com.xiaomi.wearable.mine.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

public class AboutFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
    private AboutFragment target;
    private View seeDetailItemView;
    private View licenseAgreementView;
    private View privacyAgreementView;

    @UiThread
    public AboutFragment_ViewBinding(AboutFragment target, View source) {
        // The base binding runs first, so its views are in place before this class binds its own.
        super(target, source);

        this.target = target;

        target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mAppNameTv'", TextView.class);
        target.mAppVersionView = Utils.findRequiredViewAsType(source, R.id.app_version_view, "field 'mAppVersionView'", SetRightArrowView.class);
        target.experienceView = Utils.findRequiredViewAsType(source, R.id.ue_improvement_sb, "field 'experienceView'", SetSwitchView.class);
        // The details link is both a field and a click target, so it is fetched once and then cast
        // to TextView.
        View seeDetailItem = Utils.findRequiredView(source, R.id.click_get_details_tv, "field 'seeDetailView' and method 'onClick'");
        target.seeDetailView = Utils.castView(seeDetailItem, R.id.click_get_details_tv, "field 'seeDetailView'", TextView.class);
        seeDetailItemView = seeDetailItem;
        seeDetailItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The license and privacy links are click targets only. Their View references are kept so
        // unbind can detach them.
        View licenseAgreementItem = Utils.findRequiredView(source, R.id.software_license_agreement_view, "method 'onClick'");
        licenseAgreementView = licenseAgreementItem;
        licenseAgreementItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View privacyAgreementItem = Utils.findRequiredView(source, R.id.privacy_agreement_view, "method 'onClick'");
        privacyAgreementView = privacyAgreementItem;
        privacyAgreementItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AboutFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because target was set to null by the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAppNameTv = null;
        target.mAppVersionView = null;
        target.experienceView = null;
        target.seeDetailView = null;

        // Detaching the listeners drops the anonymous classes that hold the fragment.
        seeDetailItemView.setOnClickListener(null);
        seeDetailItemView = null;
        licenseAgreementView.setOnClickListener(null);
        licenseAgreementView = null;
        privacyAgreementView.setOnClickListener(null);
        privacyAgreementView = null;

        // The base unbind runs last, after this class's own fields are cleared, mirroring the
        // constructor's order.
        super.unbind();
    }
}
