/*
 * Shows the settings "about" screen. It displays the app name and version, mirrors a stored
 * privacy-experience preference in a switch, and opens three web pages. initView fills the views
 * and attaches the switch callback. The callback writes every change to both the stored preference
 * and the analytics state. onClick maps each link id to a page title and a locale-specific URL,
 * and passes both to the session manager.
 */
package com.xiaomi.wearable.mine.set;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;
import app.config.server.WebUrlProvider;
import app.prefs.LoginHelper;
import app.stat.AnalyticsTracker;

public class AboutFragment extends BaseTitleBarFragment {
    /**
     * Filled by AboutFragment_ViewBinding from the listed ids, so they are valid only while the
     * view is bound.
     */
    @BindView(R.id.app_name_tv)
    TextView mAppNameTv;
    @BindView(R.id.app_version_view)
    SetRightArrowView mAppVersionView;
    @BindView(R.id.ue_improvement_sb)
    SetSwitchView experienceView;
    @BindView(R.id.click_get_details_tv)
    TextView seeDetailView;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.setting_about);
        mAppNameTv.setText(AppInfoUtils.getAppName(getActivity()));
        mAppVersionView.setRightValue(AppInfoUtils.getVersionName(getActivity()));
        // The saved value is restored before the callback is attached, so this initial setChecked
        // does not write the preference back.
        experienceView.setChecked(LoginHelper.isPrivacyExperience());
        // setFlags replaces every paint flag with underline alone. That would drop antialiasing,
        // so the next line turns it on again.
        seeDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        seeDetailView.getPaint().setAntiAlias(true);
        experienceView.getSwitch().setOnCheckedChangeCallback((isChecked, buttonView) -> {
            // The stored preference and the analytics state are updated together, so the two never
            // disagree after a toggle.
            LoginHelper.setPrivacyExperience(isChecked);
            AnalyticsTracker.setPrivacyState(isChecked);
        });
    }

    @OnClick({R.id.privacy_agreement_view, R.id.software_license_agreement_view, R.id.click_get_details_tv})
    public void onClick(View view) {
        // Each of the three bound ids opens one page titled by its own string. Any other id falls
        // through to default and does nothing.
        switch (view.getId()) {
            case R.id.privacy_agreement_view:
                // The URL is built for the current locale tag, so the page matches the user's
                // language setting.
                SessionManager.getInstance().openWebPage(mActivity, getString(R.string.privacy_agreement),
                        WebUrlProvider.getPrivacyPolicyUrl(LocaleUtils.getLocaleTag(), "app"));
                break;
            case R.id.software_license_agreement_view:
                SessionManager.getInstance().openWebPage(mActivity, getString(R.string.privacy_license_agreement),
                        WebUrlProvider.getLicenseUrl(LocaleUtils.getLocaleTag(), "app"));
                break;
            case R.id.click_get_details_tv:
                SessionManager.getInstance().openWebPage(mActivity, getResources().getString(R.string.privacy_experience_program),
                        WebUrlProvider.getUserAgreementUrl(LocaleUtils.getLocaleTag(), "app"));
                break;
            default:
                break;
        }
    }
}
