/*
 * Drives a settings screen whose switches control incoming-call alerts for a connected device:
 * alerts on or off, showing the caller name, and the option bound to the strange-no-notify row.
 * onCheckedChanged routes each switch to its own handler. Turning a switch on first checks
 * do-not-disturb policy access and runtime permissions; when one is missing, the switch is flipped
 * back off and a dialog or permission request appears instead. Accepted changes are written to the
 * shared inCall model and reported through onNotifySettingChanged. Subclasses fill inCall in
 * loadInCallSettings and must then call onDataLoaded, which syncs the switches and hides the
 * loading indicator.
 */
package com.xiaomi.wearable.home.devices.ble.notify;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.xiaomi.wearable.app.setting.settingitem.InCall;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.FeatureUtils;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

import app.prefs.LoginHelper;

public abstract class BaseCallNotifyFragment extends BaseTitleBarFragment implements ISwitchButton.OnCheckedChangeCallback {
    protected static final String TAG = "BaseCallNotifyFragment";

    /**
     * Only the call-log code triggers follow-up work in onRequestPermissionsResult. The phone code
     * is passed but not acted on there, and contacts requests pass no code at all.
     */
    private static final int REQUEST_CODE_PHONE_PERMISSION = 1;
    private static final int REQUEST_CODE_CALL_LOG_PERMISSION = 2;

    @BindView(R.id.btn_call_notify_open)
    SwitchButton btnCallNotifyOpen;
    @BindView(R.id.layout_strange_no_notify)
    View strangeNoNotifyView;
    @BindView(R.id.btn_strange_no_notify)
    SwitchButton btnStrangeNoNotify;
    @BindView(R.id.btn_call_notify_show_name)
    SwitchButton btnShowName;
    @BindView(R.id.btn_delay_notify)
    SwitchButton btnDelayNotify;
    @BindView(R.id.tv_call_notify_delay_time)
    TextView tvDelayTime;

    /**
     * Shared settings model that every enable, close and refresh step reads or writes. A subclass
     * must assign it before onDataLoaded runs or any switch is toggled.
     */
    protected InCall inCall;

    /**
     * 数据加载
     */
    protected abstract void loadInCallSettings();

    /**
     * Called at the end of every enable or close helper, after both inCall and the switch have
     * been updated, so implementations see the new value.
     */
    protected abstract void onNotifySettingChanged();

    /**
     * Neither button changes any setting. Cancel only dismisses, and the other button opens the
     * system do-not-disturb access page, after which the user has to toggle the switch again.
     */
    private void showDndPermissionDialog() {
        new MLAlertDialog.Builder(mActivity)
                .setHint(R.string.permission_grant_authorization_title)
                .setTitle3(getString(R.string.do_not_disturb_permission_alert))
                .setPositiveButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.permission_to_grant_authorization, (dialog, which) -> DateUtils2.openNotificationPolicySettings(getContext()))
                .setAccentColor(80)
                .create()
                .show();
    }

    /**
     * Each close and enable helper writes the model first, then mirrors it on the switch, then
     * notifies the subclass.
     */
    private void closeStrangeNoNotify() {
        inCall.setIncallContactNotifyEnabled(false);
        btnStrangeNoNotify.setChecked(false);
        onNotifySettingChanged();
    }

    private void closeCallNotify() {
        inCall.setIncallNotifyEnabled(false);
        btnCallNotifyOpen.setChecked(false);
        onNotifySettingChanged();
    }

    private void closeShowName() {
        inCall.setIncallNameDisplayEnabled(false);
        btnShowName.setChecked(false);
        onNotifySettingChanged();
    }

    /**
     * True when do-not-disturb policy access has not been granted.
     */
    private boolean isNotificationBlocked() {
        return !DateUtils2.isNotificationPolicyAccessGranted(getContext());
    }

    /**
     * Returns true when READ_CALL_LOG still needs to be requested, and only on Android 9 (API 28)
     * or later. On older versions it reports false, so no call-log request is ever made there.
     */
    private boolean hasCallLogPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String[] permissions = new String[]{Manifest.permission.READ_CALL_LOG};
            return PermissionHelper.getInstance().needsRequest(permissions);
        }
        return false;
    }

    /**
     * True when READ_CONTACTS still needs to be requested, on any API level.
     */
    private boolean hasContactsPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        return PermissionHelper.getInstance().needsRequest(permissions);
    }

    /**
     * True when the helper reports that its phone permission set still needs to be requested.
     */
    private boolean hasPhonePermission() {
        return PermissionHelper.getInstance().needsRequest(PermissionHelper.getPhonePermissions());
    }

    private void enableStrangeNoNotify() {
        inCall.setIncallContactNotifyEnabled(true);
        btnStrangeNoNotify.setChecked(true);
        onNotifySettingChanged();
    }

    private void enableCallNotify() {
        inCall.setIncallNotifyEnabled(true);
        btnCallNotifyOpen.setChecked(true);
        onNotifySettingChanged();
    }

    private void enableShowName() {
        inCall.setIncallNameDisplayEnabled(true);
        btnShowName.setChecked(true);
        onNotifySettingChanged();
    }

    /**
     * If the call-log consent flag is already stored, this asks the system directly. Otherwise the
     * consent dialog comes first and, on allow, the flag is saved before asking. Rejecting does
     * nothing, so the switch that triggered this stays off.
     */
    private void requestCallLogPermission() {
        final String[] permissions = new String[]{Manifest.permission.READ_CALL_LOG};
        if (LoginHelper.isPrivacyCallLog()) {
            PermissionHelper.getInstance().requestPermissions(BaseCallNotifyFragment.this, permissions, REQUEST_CODE_CALL_LOG_PERMISSION);
        } else {
            checkAgreementAndRun(new PermissionHelper.PermissionCallback() {
                @Override
                public void onAllow() {
                    LoginHelper.setPrivacyCallLog(true);
                    PermissionHelper.getInstance().requestPermissions(BaseCallNotifyFragment.this, permissions, REQUEST_CODE_CALL_LOG_PERMISSION);
                }

                @Override
                public void onReject() {
                }
            });
        }
    }

    /**
     * Same flow as the call-log request but without a request code, so a contacts grant starts no
     * further request.
     */
    private void requestContactsPermission() {
        final String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};

        if (LoginHelper.isPrivacyContacts()) {
            PermissionHelper.getInstance().requestPermissions(BaseCallNotifyFragment.this, permissions);
        } else {
            checkContactsAgreementAndRun(new PermissionHelper.PermissionCallback() {
                @Override
                public void onAllow() {
                    LoginHelper.setPrivacyContacts(true);
                    PermissionHelper.getInstance().requestPermissions(BaseCallNotifyFragment.this, permissions);
                }

                @Override
                public void onReject() {
                }
            });
        }
    }

    /**
     * Same consent-then-request flow for phone permissions, using its own consent flag and dialog.
     */
    private void requestPhonePermission() {
        final String[] permissions = PermissionHelper.getPhonePermissions();

        if (LoginHelper.isPrivacyPhone()) {
            PermissionHelper.getInstance().requestPermissions(BaseCallNotifyFragment.this, permissions, REQUEST_CODE_PHONE_PERMISSION);
        } else {
            checkPhoneAgreementAndRun(new PermissionHelper.PermissionCallback() {
                @Override
                public void onAllow() {
                    LoginHelper.setPrivacyPhone(true);
                    PermissionHelper.getInstance().requestPermissions(BaseCallNotifyFragment.this, permissions, REQUEST_CODE_PHONE_PERMISSION);
                }

                @Override
                public void onReject() {
                }
            });
        }
    }

    /**
     * Shows each switch as on only when the stored value is on and nothing it depends on is
     * missing; the stored values themselves are not changed. Example: caller name stored on but
     * contacts still needed gives an off switch, and a refresh after the grant shows it on again.
     */
    private void refreshSwitches() {
        if (isNotifyBlocked()) {
            btnCallNotifyOpen.setChecked(false);
        } else {
            btnCallNotifyOpen.setChecked(inCall.isIncallNotifyEnabled());
        }

        // Name display and the strange-number option share one condition: both stay off while
        // either call-log or contacts permission is still needed.
        if (hasContactOrCallLogPermission()) {
            btnShowName.setChecked(false);
        } else {
            btnShowName.setChecked(inCall.isIncallNameDisplayEnabled());
        }

        if (hasContactOrCallLogPermission()) {
            btnStrangeNoNotify.setChecked(false);
        } else {
            btnStrangeNoNotify.setChecked(inCall.isIncallContactNotifyEnabled());
        }
    }

    private void checkAgreementAndRun(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.getInstance().showCallLogDialog(mActivity, callback);
    }

    private void checkContactsAgreementAndRun(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.getInstance().showContactsDialog(mActivity, callback);
    }

    private void checkPhoneAgreementAndRun(PermissionHelper.PermissionCallback callback) {
        PermissionHelper.getInstance().showPhoneDialog(mActivity, callback);
    }

    /**
     * Permissions are checked in a fixed order, call log before contacts. Example on Android 9+
     * with neither granted: the switch snaps back off and call log is requested. A grant chains to
     * the contacts request, and the user then toggles again to actually enable the option.
     */
    private void onStrangeNoNotifyChanged(boolean checked) {
        if (!checked) {
            closeStrangeNoNotify();
        } else {
            if (hasCallLogPermission()) {
                btnStrangeNoNotify.setChecked(false);
                requestCallLogPermission();
            } else if (hasContactsPermission()) {
                btnStrangeNoNotify.setChecked(false);
                requestContactsPermission();
            } else {
                enableStrangeNoNotify();
            }
        }
    }

    private void onShowNameChanged(boolean checked) {
        if (!checked) {
            closeShowName();
        } else {
            if (hasCallLogPermission()) {
                btnShowName.setChecked(false);  // 切换回false, 防止用户开启按钮后点击取消权限,开关状态不正确
                requestCallLogPermission();
            } else if (hasContactsPermission()) {
                btnShowName.setChecked(false);
                requestContactsPermission();
            } else {
                enableShowName();
            }
        }
    }

    /**
     * Do-not-disturb access is checked before phone permissions, so with both missing only the
     * access dialog appears. The phone request waits for a later toggle.
     */
    private void onCallNotifyChanged(boolean checked) {
        if (!checked) {
            closeCallNotify();
        } else {
            if (isNotificationBlocked()) {
                btnCallNotifyOpen.setChecked(false);
                showDndPermissionDialog();
            } else if (hasPhonePermission()) {
                btnCallNotifyOpen.setChecked(false);
                requestPhonePermission();
            } else {
                enableCallNotify();
            }
        }
    }

    @Override
    public void onCheckedChanged(boolean checked, ISwitchButton button) {
        if (button == btnCallNotifyOpen) {
            onCallNotifyChanged(checked);
        } else if (button == btnStrangeNoNotify) {
            onStrangeNoNotifyChanged(checked);
        } else if (button == btnDelayNotify) {

        } else if (button == btnShowName) {
            onShowNameChanged(checked);
        }
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected void initView(View view) {
        setStatusBarColor(R.color.common_textcolor_5);
        setTitle(R.string.call_notify_title);
        // The row is hidden when the feature is unsupported, yet refreshSwitches still sets its
        // switch.
        strangeNoNotifyView.setVisibility(isStrangeNotifySupported() ? View.VISIBLE : View.GONE);
        // The loading indicator stays up until the subclass's loadInCallSettings path calls onDataLoaded.
        showLoading();
        loadInCallSettings();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NotNull String[] permissions,
            @NonNull
            @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only when every result is granted. After a call-log grant the contacts request
        // follows, so both permissions needed by the name and strange-number switches come in one
        // flow. The switch is not turned on automatically.
        if (PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
            if (requestCode == REQUEST_CODE_CALL_LOG_PERMISSION) {
                // 通话记录权限之后，继续请求通讯录权限
                requestContactsPermission();
            }
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_call_notify;
    }

    @Override
    protected void setListener() {
        btnCallNotifyOpen.setOnCheckedChangeCallback(this);
        btnStrangeNoNotify.setOnCheckedChangeCallback(this);
        btnShowName.setOnCheckedChangeCallback(this);
        btnDelayNotify.setOnCheckedChangeCallback(this);
    }

    protected abstract String getDescription();

    protected boolean isStrangeNotifySupported() {
        return FeatureUtils.isSupported();
    }

    /**
     * Overridable. True when do-not-disturb access or phone permissions are missing, which keeps
     * the alert switch shown off.
     */
    protected boolean isNotifyBlocked() {
        return isNotificationBlocked() || hasPhonePermission();
    }

    /**
     * Overridable. True while call-log or contacts permission is still needed.
     */
    protected boolean hasContactOrCallLogPermission() {
        return hasCallLogPermission() || hasContactsPermission();
    }

    /**
     * Switches are synced before the indicator is hidden, so they show stored values by the time
     * it disappears; inCall must already be set.
     */
    protected void onDataLoaded() {
        refreshSwitches();
        cancelLoading();
    }
}
