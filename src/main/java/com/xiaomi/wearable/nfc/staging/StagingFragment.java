/*
 * Lets a tester choose an NFC server index, switch the account environment, read the secure
 * element's CPLC and run a one-time eSE sync for the connected device. initView wires the switches
 * to the staging_index preference and starts loadCplc. Taps arrive in onViewClicked, which copies
 * text, reloads a missing CPLC, or runs checkDeviceState before syncEse. A successful sync stores
 * a per-device flag that StagingSyncHelper.isSynced reads, so a second sync is refused; onDestroy
 * disposes both subscriptions.
 */
package com.xiaomi.wearable.nfc.staging;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miui.tsmclient.model.BaseResponse;
import com.xiaomi.accountsdk.account.AccountEnvironment;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.environment.EnvironmentManager;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.widget.button.TitleDescAndSwitcher;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.start.login.LogoutHelper;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class StagingFragment extends BaseTitleBarFragment {
    /**
     * Value written to staging_index whenever any server switch is turned off, and the fallback
     * when nothing is stored, so with no saved choice the staging2 switch shows as on.
     */
    public static final int DEFAULT_STAGING_INDEX = 2;

    @BindView(R.id.url_tv)
    TextView urlTv;
    @BindView(R.id.cplc_tv)
    TextView cplcTv;
    @BindView(R.id.sync_tv)
    TextView syncTv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.debug_switch_btn)
    TitleDescAndSwitcher debugSwitcher;
    @BindView(R.id.staging1_switch_btn)
    TitleDescAndSwitcher staging1Switcher;
    @BindView(R.id.staging2_switch_btn)
    TitleDescAndSwitcher staging2Switcher;
    @BindView(R.id.preview_switch_btn)
    TitleDescAndSwitcher previewSwitcher;
    @BindView(R.id.dev_switch_btn)
    TitleDescAndSwitcher devSwitcher;

    /**
     * Stays null until a CPLC load succeeds; while it is null or empty, a tap on cplc_tv reloads
     * instead of copying.
     */
    private String cplc = null;

    private io.reactivex.disposables.Disposable cplcDisposable;
    private io.reactivex.disposables.Disposable syncDisposable;

    /**
     * Returns false and shows the reason in both statusTv and a toast. The checks run in order: a
     * current device with a non-empty did that is connected, then the debug switch on, then no
     * stored sync flag. The null check must come first because isSynced reads the model's did.
     */
    private boolean checkDeviceState() {
        DeviceModel2 model = DeviceManager.getInstance().getCurrentDevice();
        if (model == null || TextUtils.isEmpty(model.getDid()) || !DeviceManager.getInstance().isCurrentConnected()) {
            String msg = "设备未连接";
            statusTv.setText(msg);
            ToastUtil.showToast(msg);
            return false;
        }

        if (!debugSwitcher.getSlidingButton().isChecked()) {
            String msg = "当前账号环境不是staging，请参考步骤一";
            statusTv.setText(msg);
            ToastUtil.showToast(msg);
            return false;
        }

        if (StagingSyncHelper.getInstance().isSynced(model)) {
            String msg = "当前设备已经同步过";
            statusTv.setText(msg);
            ToastUtil.showToast(msg);
            return false;
        }
        return true;
    }

    /**
     * Both callbacks close the waiting dialog. Success stores and shows the value. Failure shows
     * the error but leaves the field unchanged, so a later tap retries.
     */
    private void loadCplc() {
        showLoading(R.string.common_waiting);
        cplcDisposable = TsmManager.getInstance().getCplc().subscribe(cplc -> {
            NfcLogger.log("CPLC = " + cplc);
            cancelLoading();
            this.cplc = cplc;
            cplcTv.setText(cplc);
        }, error -> {
            cancelLoading();
            NfcLogger.logError("获取cplc失败", error);
            cplcTv.setText(String.format("获取cplc失败, %s", error));
        });
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_staging_layout;
    }

    @Override
    protected boolean showTitleLine() {
        return true;
    }

    @Override
    protected void initView(View view) {
        setTitle("设置Staging环境");

        // Each switch writes its own index when checked and 2 when unchecked, so turning staging1
        // off stores 2 and staging2 reads as on next time. The checked state is restored by
        // comparing the stored index with 1, 2, 0 or 4.
        staging1Switcher.getSlidingButton().setOnCheckedChangeCallback((isChecked, switchButton) -> PreferenceUtils.getInstance().putInt("staging_index", isChecked ? 1 : DEFAULT_STAGING_INDEX));
        staging1Switcher.getSlidingButton().setChecked(PreferenceUtils.getInstance().getInt("staging_index", DEFAULT_STAGING_INDEX) == 1);

        staging2Switcher.getSlidingButton().setOnCheckedChangeCallback((isChecked, switchButton) -> PreferenceUtils.getInstance().putInt("staging_index", isChecked ? 2 : DEFAULT_STAGING_INDEX));
        staging2Switcher.getSlidingButton().setChecked(PreferenceUtils.getInstance().getInt("staging_index", DEFAULT_STAGING_INDEX) == DEFAULT_STAGING_INDEX);

        devSwitcher.getSlidingButton().setOnCheckedChangeCallback((isChecked, switchButton) -> PreferenceUtils.getInstance().putInt("staging_index", isChecked ? 0 : DEFAULT_STAGING_INDEX));
        devSwitcher.getSlidingButton().setChecked(PreferenceUtils.getInstance().getInt("staging_index", DEFAULT_STAGING_INDEX) == 0);

        previewSwitcher.getSlidingButton().setOnCheckedChangeCallback((isChecked, switchButton) -> PreferenceUtils.getInstance().putInt("staging_index", isChecked ? 4 : DEFAULT_STAGING_INDEX));
        previewSwitcher.getSlidingButton().setChecked(PreferenceUtils.getInstance().getInt("staging_index", DEFAULT_STAGING_INDEX) == 4);

        // The initial state comes from the build's server setting and is applied before the change
        // callback below is attached.
        debugSwitcher.getSlidingButton().setCheckedState(StagingSyncHelper.IS_STAGING_BUILD, false, false);
        // Switching the account environment logs out first, then restarts the process
        debugSwitcher.getSlidingButton().setOnCheckedChangeCallback((isShow, startDebugSwitcher) -> {
            // Only a successful logout leads to releasing and clearing TSM data, setting the
            // staging flag in both the account SDK and EnvironmentManager, and killing the process
            // 100 ms later via a post on the switcher. A failed logout changes nothing but shows a
            // toast.
            LogoutHelper.logoutWithCallback(logoutSuccess -> {
                        if (logoutSuccess) {
                            TsmManager.getInstance().release();
                            TsmManager.getInstance().clearData();
                            AccountEnvironment.setStaging(mActivity, isShow);
                            EnvironmentManager.getInstance().setStagingEnabled(isShow);
                            debugSwitcher.postDelayed(
                                    () -> android.os.Process.killProcess(android.os.Process.myPid()), 100);
                        } else {
                            showToastMsg("切换失败，因为退出登录失败");
                        }
                    }
            );
        });
        loadCplc();
    }

    @Override
    public void onDestroy() {
        // Disposes whichever subscriptions were started, so their callbacks, which touch bound
        // views and the loading dialog, stop once the fragment is destroyed.
        if (cplcDisposable != null) {
            cplcDisposable.dispose();
        }
        if (syncDisposable != null) {
            syncDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.cplc_tv, R.id.url_tv, R.id.sync_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.url_tv: {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, "http://203.0.113.10:8208/message/downlink/query");
                clipboard.setPrimaryClip(clip);
                ToastUtil.showToast("已复制");
                break;
            }
            case R.id.cplc_tv:
                // Covers both a failed first load and one still pending.
                if (TextUtils.isEmpty(cplc)) {
                    loadCplc();
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, this.cplc);
                clipboard.setPrimaryClip(clip);
                ToastUtil.showToast("已复制");
                break;
            case R.id.sync_tv:
                if (!checkDeviceState()) {
                    return;
                }
                // Only a successful response stores the flag: for did 123 the key is
                // 123_is_nfc_staging, set to true. A failed response or an error leaves it unset,
                // so the sync can be retried.
                showLoading(R.string.common_waiting);
                syncDisposable = TsmManager.getInstance().syncEse().subscribe((BaseResponse bindResponse) -> {
                    cancelLoading();
                    NfcLogger.log("syscEse code = " + bindResponse.mResultCode + ", msg = " + bindResponse.mMsg);
                    if (bindResponse.isSuccess()) {
                        statusTv.setText("同步成功");
                        PreferenceUtils.getInstance().putBoolean(DeviceManager.getInstance().getCurrentDevice().getDid() + StagingSyncHelper.SYNC_KEY_SUFFIX, true);
                    } else {
                        statusTv.setText(String.format("同步失败, %s", bindResponse.mMsg));
                    }
                }, error -> {
                    cancelLoading();
                    NfcLogger.logError("同步失败", error);
                    statusTv.setText(String.format("同步失败, %s", error.getMessage()));
                });
                break;
        }
    }
}
