package com.xiaomi.wearable.home.devices.common.interconnection;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.common.util.AppUtils;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

import app.config.mvp.BaseMvpTitleBarFragment;
import app.config.mvp.MvpView;
import app.config.server.WebUrlProvider;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

/**
 * Screen with one switch that turns laptop unlock on or off for the current device, plus a link to
 * help.
 */
public class AuthorizeUnlockFragment extends BaseMvpTitleBarFragment<MvpView, AuthorizeUnlockPresenter>
        implements MvpView<Boolean> {


    @BindView(R.id.unlock_laptop)
    SetSwitchView unlockLaptop;
    @BindView(R.id.unlock_device_help_tv)
    TextView unlockHelpView;

    /**
     * Turning the switch on only opens a confirmation dialog; the presenter is called once the
     * user confirms. Turning it off goes straight to the presenter. The 1 is the link type, and it
     * matches the type searched for in the presenter.
     */
    private ISwitchButton.OnCheckedChangeCallback switchListener = (checked, view) -> {
        if (checked) {
            showEnduranceRemindDialog();
        } else {
            presenter.setUnlockEnabled(1, false);
        }
    };

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_authorize_unlock;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // If the device was removed while this screen was open, the help link leaves the screen
        // instead of opening a page with no model.
        RxClickHelper.subscribeDebouncedClicks(unlockHelpView, v -> {
            DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
            if (device == null) {
                goBack();
                ToastUtil.showShortResource(R.string.common_hint_device_removed);
                return;
            }
            SessionManager.getInstance().openWebPage(mActivity, true,
                    WebUrlProvider.getUnlockHelpUrl(AppUtils.getApplication(), device.getModel()));
        });
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.authorize_unlock_laptop);
        // setFlags replaces all paint flags, so anti-aliasing has to be turned back on afterwards.
        unlockHelpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        unlockHelpView.getPaint().setAntiAlias(true);
        presenter.loadUnlockState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showEnduranceRemindDialog() {
        // The confirm action is set as the negative button and cancel as the positive one. Cancel
        // puts the switch back to off, because the switch was already turned on.
        new MLAlertDialog.Builder(requireContext())
                .setHint(R.string.unlock_laptop_endurance_remind_dialog_title)
                .setTitle2(R.string.unlock_laptop_endurance_remind_dialog_message)
                .setNegativeButton(R.string.common_confirm, (dialog, which) -> presenter.setUnlockEnabled(1, true))
                .setPositiveButton(R.string.common_cancel, (dialog, which) -> renderData(false))
                .create().show();
    }

    @Override
    protected AuthorizeUnlockPresenter createPresenter() {
        return new AuthorizeUnlockPresenter();
    }

    @Override
    protected MvpView<Boolean> createView() {
        return this;
    }

    /**
     * Sets the switch without firing switchListener, so a revert or a loaded state does not send
     * another request.
     */
    @Override
    public void renderData(Boolean data) {
        DateUtils2.setSwitchCheckedWithoutCallback(unlockLaptop.getSwitch(), data, switchListener);
    }
}
