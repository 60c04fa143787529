/*
 * Builds the profile tab: it shows the signed-in account's name, id and avatar, and routes taps on
 * its rows to other pages. User data comes from a cached record read at view creation and from
 * UserInfoLoader, which gets this fragment as its view through createView and reloads the profile
 * whenever the tab becomes visible. The feedback row takes the longest path. If the current device
 * is connected and pushDeviceName(null) returns true, a dialog offers to upload the device log
 * first. That upload reports through LogObserver, and its end, its error or the dialog's negative
 * button leads to openFeedback, which opens either an external bug-report app or the in-app
 * FeedbackFragment.
 */
package com.xiaomi.wearable.mine.page;

import android.accounts.Account;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.hm.health.bt.sdk.data.HrFreq;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.test.DebugActivity;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.util.AccountHelper;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.button.TitleDescAndSwitcher;
import com.xiaomi.wearable.common.widget.dialog.progress.LoadingDialog;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.widget.CardStyleSetView;
import com.xiaomi.wearable.mine.access.AccessFragment;
import com.xiaomi.wearable.mine.feedback.FeedbackFragment;
import com.xiaomi.wearable.mine.feedback.BugReportIntentFactory;
import com.xiaomi.wearable.mine.set.SettingFragment;
import com.xiaomi.wearable.mine.userinfo.UserInfoFragment;
import com.xiaomi.wearable.mine.userinfo.UserInfoLoader;
import com.xiaomi.wearable.start.region.RegionHelper;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import modules.common.log.Logger;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;
import app.config.server.WebUrlProvider;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import app.config.mvp.MvpFragment;
import app.config.mvp.MvpView;
import app.prefs.UserInfoManager;
import mine.weeklyreport.auth.WeeklyReportAuthFragment;

public class MineFragment extends MvpFragment<MvpView, UserInfoLoader>
        implements MvpView<ArticleRecord> {
    private final static String TAG = "MineFragment";

    @BindView(R.id.mine_name_tv)
    TextView nameTV;
    @BindView(R.id.mine_mid_tv)
    TextView miIdTV;
    @BindView(R.id.mine_access_item)
    CardStyleSetView mineAccessView;
    @BindView(R.id.mine_feedback_item)
    View feedBackView;
    @BindView(R.id.mine_debug_item)
    CardStyleSetView debugView;

    @BindView(R.id.mine_header_img)
    ImageView headerImagView;
    @BindView(R.id.rate_switch_btn)
    TitleDescAndSwitcher mapSwitch;
    @BindView(R.id.rl_rate_manual)
    RelativeLayout rlMapSetting;

    /**
     * Null when no account is signed in; loadUserInfo and refreshUserInfo then do nothing.
     */
    private Account account = null;
    /**
     * Last record shown; renderData replaces it with each non-null record.
     */
    private ArticleRecord userInfo;

    private void hideRateManual() {
        rlMapSetting.setVisibility(View.GONE);
    }

    private void loadUserInfo() {
        if (account != null) {
            // A cached record renders at once with no request. Without one, only the account name
            // appears in the id line while the profile loads.
            if (userInfo != null) {
                renderData(userInfo);
            } else {
                miIdTV.setText(account.name);
                refreshUserInfo();
            }
        }
    }

    private void onFeedbackClick() {
        // Kept in a field so uploadDeviceLog, run later from the dialog, works on this same
        // device.
        device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            openFeedback();
            return;
        }
        if (!device.isConnected()) {
            openFeedback();
            return;
        }
        // The boolean from pushDeviceName(null) chooses between offering a log upload and opening
        // feedback directly.
        if (device.pushDeviceName(null)) {
            new MLAlertDialog.Builder(getContext())
                    .setHint(getResources().getString(R.string.upload_device_log_title))
                    .setTitle3(getResources().getString(R.string.upload_device_log_message))
                    .setNegativeButton(R.string.common_cancel, (di, i) -> {
                        // Cancelling still opens feedback, just without a device log.
                        openFeedback();
                    })
                    .setPositiveButton(R.string.confirm_upload, (di, i) -> {
                        uploadDeviceLog();
                    })
                    .setGravity(Gravity.CENTER)
                    .create()
                    .show();
        } else {
            openFeedback();
        }
    }

    private boolean isBugReportInstalled() {
        PackageManager packageManager = WearableApplication.getInstance().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.miui.bugreport", 0);
            // The app counts as installed only if the package exists with a version code of at
            // least 20303; a missing package is caught and treated as absent.
            if (packageInfo != null && packageInfo.versionCode >= 20303) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void onGpsSwitchChanged(boolean checked, ISwitchButton view) {
        PreferenceUtils.getInstance().putBoolean("amap_gps_location_setting", checked);
        applyHeartRate(checked);
    }

    private void loadHeader(final String url) {
        ImageLoader.loadImageUrl(headerImagView, url, R.drawable.header_default_icon);
    }

    private void loadHeaderWhenReady(String msg) {
        if (headerImagView == null) {
            return;
        }
        // A width of 0 means layout has not happened yet, so the load is posted to the view's
        // queue and runs after the pending layout pass.
        if (headerImagView.getWidth() == 0) {
            headerImagView.post(() -> loadHeader(msg));
        } else {
            loadHeader(msg);
        }
    }

    /**
     * Acts only when the current device is a NormezoWearDevice; for any other device, or none,
     * nothing happens, and checked appears only in the log line.
     */
    private void applyHeartRate(boolean checked) {
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice instanceof NormezoWearDevice) {
            NormezoWearDevice normezoWearDevice = (NormezoWearDevice) currentDevice;
            Logger.log("enableFullHeartRate enable = " + checked + ", result = "
                    + normezoWearDevice.getNormezoDevice().enableFullHeartRate(HrFreq.FREQ_1));
        }
    }

    private void openFeedback() {
        Intent bugReportIntent = new Intent("miui.intent.action.BUGREPORT");
        // The external reporter is used only when the package check passes and some activity
        // resolves the bug-report action; otherwise the in-app feedback page opens.
        if (isBugReportInstalled() && bugReportIntent.resolveActivity(getContext().getPackageManager()) != null) {
            openAccountPage();
        } else {
            gotoPage(FeedbackFragment.class, null);
        }
    }

    private void openAccountPage() {
        // Fetches account info, builds the bug-report intent from it on the main thread and starts
        // that intent; on error no page is started.
        AccountHelper.loadUserInfo(getContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<XiaomiUserCoreInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(XiaomiUserCoreInfo value) {
                        Intent intent = BugReportIntentFactory.createBugReportIntent(value);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void refreshUserInfo() {
        if (account == null) {
            return;
        }
        if (presenter != null) {
            presenter.loadProfile();
        }
    }

    @Override
    protected void initView(View view) {
        AnalyticsTracker.trackEvent(AnalyticsEvent.MINE_SHOWN);
        // The account and the cached record are read before loadUserInfo, which depends on both.
        account = MiAccountManager.get(mActivity).getXiaomiAccount();
        userInfo = UserInfoManager.getInstance().getCachedUserInfo();
        loadUserInfo();
        debugView.setVisibility(View.GONE);
        // The access and feedback rows follow region flags from RegionHelper, and the debug row is
        // hidden on each view creation.
        mineAccessView.setVisibility(RegionHelper.isPinyinSortEnabled() ? View.VISIBLE : View.GONE);
        feedBackView.setVisibility(RegionHelper.supportsAccountSync() ? View.VISIBLE : View.GONE);
        hideRateManual();
    }

    @OnClick({R.id.mine_weekly_report, R.id.mine_access_item, R.id.mine_debug_item, R.id.mine_feedback_item, R.id.mine_info_item, R.id.mine_set_item})
    void itemClick(View view) {
        // Cases that open something themselves return early; the others set pageClass and share
        // the gotoPage call below.
        Class pageClass = null;
        switch (view.getId()) {
            case R.id.mine_info_item:
                if (!NetworkUtils.isConnected(mActivity)) {
                    showToastMsg(R.string.common_hint_network_unavailable);
                    return;
                }
                pageClass = UserInfoFragment.class;
                break;
            case R.id.mine_weekly_report:
                // A stored auth value of 1 opens the weekly report web page directly; any other
                // value goes to the auth page first.
                if (StartSharePrefConfig.getInstance().getWeeklyReportAuth() == 1) {
                    SessionManager.getInstance().openWebPage(getActivity(), getString(R.string.mine_weekly_report), WebUrlProvider.getWeeklyReportUrl());
                    return;
                }
                pageClass = WeeklyReportAuthFragment.class;
                break;
            case R.id.mine_access_item:
                pageClass = AccessFragment.class;
                break;
            case R.id.mine_debug_item:
                startActivity(new Intent(getActivity(), DebugActivity.class));
                return;
            case R.id.mine_set_item:
                pageClass = SettingFragment.class;
                break;
            case R.id.mine_feedback_item:
                onFeedbackClick();
                return;
        }
        if (pageClass != null) {
            gotoPage(pageClass, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed along with the view, and a running log upload is disposed so
        // its observer receives no further events.
        if (presenter != null) {
            presenter.destroy();
        }
        if (logDisposable != null) {
            logDisposable.dispose();
            logDisposable = null;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads the profile each time the tab becomes visible.
        presenter.loadProfile();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected UserInfoLoader createPresenter() {
        return new UserInfoLoader();
    }

    @Override
    protected MvpView<ArticleRecord> createView() {
        return this;
    }

    @Override
    public void renderData(ArticleRecord userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            String name = userInfo.title;
            // The name falls back to url when title is empty and is then trimmed: a title of ""
            // and a url of " Tom " show "Tom".
            if (TextUtils.isEmpty(name)) {
                name = userInfo.url;
            }
            name = name != null ? name.trim() : name;
            // The code field fills the id line, and summary is passed on as the avatar image URL.
            miIdTV.setText(userInfo.code);
            nameTV.setText(name);
            loadHeaderWhenReady(userInfo.summary);
        }
    }

    private DeviceModel2 device;

    /**
     * Subscription of the running log upload; it is disposed when the view is destroyed or when
     * the user leaves the progress dialog.
     */
    private Disposable logDisposable;

    public void uploadDeviceLog() {
        // The emitter is passed to DownloadProgressListener together with this fragment; the work
        // is subscribed on an io thread and its events are observed on the main thread.
        Observable<Integer> progressO = Observable.create(e -> device.pushDeviceName(new DownloadProgressListener(this, e)));
        logDisposable = progressO.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LogObserver());
    }

    class LogObserver extends DisposableObserver<Integer> {
        @Override
        public void onNext(Integer integer) {
            LogUtils2.logInfo(TAG, "LogObserver  onNext");
            // A progress dialog is built when a value arrives. Its negative button abandons the
            // upload and opens feedback, while cancelling the dialog only disposes the upload and
            // does not open feedback.
            logDialog = new LoadingDialog.Builder(getContext())
                    .setMessage(getResources().getString(R.string.device_uploading))
                    .setOnNegativeClickListener(view -> {
                        LogUtils2.logInfo(TAG, "LogObserver  click negative");
                        openFeedback();
                        dismissLogDialog();
                        // Disposing stops further events, so onComplete cannot open feedback a
                        // second time.
                        dispose();
                    }).setCancelable(true)
                    .setOnCancelListener((dialog) -> {
                        LogUtils2.logInfo(TAG, "LogObserver  onCancel");
                        dismissLogDialog();
                        dispose();
                    })
                    .show();
        }

        @Override
        public void onError(Throwable throwable) {
            LogUtils2.logInfo(TAG, "LogObserver  onError");
            // Both error and completion open feedback and close the dialog.
            openFeedback();
            dismissLogDialog();
        }

        @Override
        public void onComplete() {
            LogUtils2.logInfo(TAG, "logdialog  onComplete");
            openFeedback();
            dismissLogDialog();
        }

        private void dismissLogDialog() {
            // The null check turns a second call into a no-op once the dialog is already gone.
            if (logDialog != null) {
                logDialog.dismiss();
                logDialog = null;
            }
        }
    }

    /**
     * Current upload progress dialog; dismissLogDialog resets it to null.
     */
    private LoadingDialog logDialog;
}
