/*
 * Settings screen that wires rows for update checks, about, notifications, region, the push switch
 * and sign-out, and acts as the view of a CountryNamePresenter. Update state comes from an
 * UpdateInfoViewModel: loadData asks for a refresh, and the observer paints the red dot and, only
 * while a user-started check holds the loading dialog, opens the update page or shows a toast.
 * Each time the screen becomes visible with region refresh enabled, the stored region code goes to
 * the presenter, whose renderData stores the country and shows its name; that stored country is
 * passed on when the region row is tapped.
 */
package com.xiaomi.wearable.mine.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.xiaomi.wearable.common.update.viewmodel.UpdateInfoViewModel;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable.push.PushManager;
import com.xiaomi.wearable.start.login.LogoutHelper;
import com.xiaomi.wearable.start.region.RegionSelectListFragment;
import com.xiaomi.wearable.start.region.data.CountryBean;
import com.xiaomi.wearable.start.region.RegionHelper;
import com.xiaomi.wearable2.R;

import app.config.mvp.BaseMvpTitleBarFragment;
import app.config.mvp.MvpView;

/**
 * 设置界面
 */

public class SettingFragment extends BaseMvpTitleBarFragment<MvpView, CountryNamePresenter>
        implements MvpView<CountryBean.CountryItem> {
    @BindView(R.id.setting_toolbar)
    TitleBar titleBar;

    @BindView(R.id.set_update_view)
    SetRightArrowView setUpdateView;

    @BindView(R.id.set_exit_view)
    TextView exitView;

    @BindView(R.id.set_region_view)
    SetRightArrowView regionView;

    @BindView(R.id.set_newmsg_notify)
    SetSwitchView newMsgNotify;

    @BindView(R.id.set_newmsg_divider)
    View newMsgDivider;
    private UpdateInfoViewModel updateViewModel;
    /**
     * Last country given to renderData, null until a lookup returns one or after a failed lookup;
     * forwarded under key_param2 when the region row is tapped.
     */
    private CountryBean.CountryItem selectedCountry;

    /**
     * Picks the opened or closed description text for the push switch from its checked state.
     */
    private void setNewMsgDescription(boolean open) {
        newMsgNotify.setDes_(getString(open ? R.string.setting_newmsg_notify_opened_desc
                : R.string.setting_newmsg_notify_closed_desc));
    }

    /**
     * With no network only a toast is shown. If the view model already holds an update, its page
     * opens at once; otherwise a loading dialog is shown before requesting, and the observer in
     * observeUpdateInfo closes it and decides the outcome.
     */
    private void checkForUpdate() {
        if (!NetworkUtils.isConnected(getActivity().getApplicationContext())) {
            showToastMsg(R.string.common_hint_network_unavailable);
            return;
        }
        if (updateViewModel.hasUpdate()) {
            gotoPage(CheckUpdateFragment.class,
                    CheckUpdateFragment.createArguments(updateViewModel.getUpdateInfo().getValue()));
        } else {
            // The request passes false just like the refresh in loadData, so the loading dialog
            // alone tells the observer that this check came from the user.
            showLoading(R.string.setting_check_update);
            updateViewModel.requestUpdate(false);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View contentView) {
        // observeUpdateInfo creates updateViewModel, which loadData and checkForUpdate both use,
        // so it has to run before either of them.
        observeUpdateInfo();
        // The region row appears only when shouldRefreshAccount holds, the same condition
        // onVisible checks before looking up the country name.
        regionView.setVisibility(RegionHelper.shouldRefreshAccount() ? View.VISIBLE : View.GONE);
        setUpdateView.setVisibility(View.VISIBLE);
    }

    private void observeUpdateInfo() {
        updateViewModel = ViewModelProviders.of(this).get(UpdateInfoViewModel.class);
        updateViewModel.getUpdateInfo().observe(this, info -> {
            // The red point follows every emission, whoever started the request, and shows only
            // for a non-null, valid update info.
            setUpdateView.setRedPointShow(info != null && info.isValid());

            // Only a check started by the user shows a loading dialog, so only then react with a page or toast.
            if (cancelLoading()) {
                if (info != null && info.isValid()) {
                    gotoPage(CheckUpdateFragment.class,
                            CheckUpdateFragment.createArguments(info));
                } else {
                    showToastMsg(R.string.update_is_new_version);
                }
            }
        });
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Refresh whether has update.
        updateViewModel.requestUpdate(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // This runs on every onVisible, so a region changed elsewhere is looked up again when the
        // screen returns.
        if (RegionHelper.shouldRefreshAccount()) {
            String regionCode = StartSharePrefConfig.getInstance().getCurrentRegion();
            presenter.findCountryName(regionCode);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Cancel sits on the positive button and confirm on the negative one. Confirming shows a
        // loading dialog and logs out; success hides the sign-out row, failure shows a toast, and
        // the loading dialog closes in both cases.
        RxClickHelper.subscribeDebouncedClicks(exitView,
                o -> new MLAlertDialog.Builder(mActivity)
                        .setHint(null)
                        .setTitle3(getString(R.string.login_is_sign_out))
                        .setPositiveButton(R.string.common_cancel,
                                (dialog, which) -> dialog.dismiss())
                        .setNegativeButton(R.string.common_confirm,
                                (dialog, which) -> {
                                    showLoading(false, R.string.common_waiting);
                                    LogoutHelper.logoutWithCallback(success -> {
                                        if (success) {
                                            exitView.setVisibility(View.GONE);
                                        } else {
                                            showToastMsg(R.string.login_sign_out_failed);
                                        }
                                        cancelLoading();
                                    });
                                })
                        .setAccentColor(80)
                        .create().show()
        );

        RxClickHelper.subscribeDebouncedClicks(rootView.findViewById(R.id.set_about_view),
                o -> gotoPage(AboutFragment.class, null));

        RxClickHelper.subscribeDebouncedClicks(rootView.findViewById(R.id.set_update_view),
                o -> checkForUpdate());

        RxClickHelper.subscribeDebouncedClicks(rootView.findViewById(R.id.set_notice_view),
                o -> gotoPage(NotificationSettingsFragment.class, null));

        RxClickHelper.subscribeDebouncedClicks(regionView,
                o -> {
                    Bundle bundle = new Bundle();
                    // RegionSelectListFragment gets false under key_param1 and the last rendered
                    // country, possibly null, under key_param2.
                    bundle.putBoolean("key_param1", false);
                    bundle.putSerializable("key_param2", selectedCountry);
                    gotoPage(RegionSelectListFragment.class, bundle, false);
                });

        // Each toggle stores the push status as 1 for on or 2 for off and registers or unregisters
        // push to match.
        newMsgNotify.getSwitch().setOnCheckedChangeCallback(new ISwitchButton.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, ISwitchButton view) {
                setNewMsgDescription(isChecked);
                if (isChecked) {
                    StartSharePrefConfig.getInstance().setPushNotifyStatus(1);
                    PushManager.getInstance().registerPush();
                } else {
                    StartSharePrefConfig.getInstance().setPushNotifyStatus(2);
                    PushManager.getInstance().unregisterPush();
                }
            }
        });
        // Any stored status other than 2 counts as on, so an unset status starts checked. The
        // callback is attached first, so if setChecked fires it, this also re-stores the status
        // and repeats the registration.
        newMsgNotify.setChecked(StartSharePrefConfig.getInstance().getPushNotifyStatus() != 2);
    }

    @Override
    protected CountryNamePresenter createPresenter() {
        return new CountryNamePresenter();
    }

    @Override
    protected MvpView createView() {
        // Returning this makes the presenter's results arrive in renderData below.
        return this;
    }

    @Override
    public void renderData(CountryBean.CountryItem country) {
        // Keeps the country for the region tap and shows its name, or an empty value when the
        // lookup gave null.
        selectedCountry = country;
        regionView.setRightValue(country == null ? "" : country.name);
    }
}
