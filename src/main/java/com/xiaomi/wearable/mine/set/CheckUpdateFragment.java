/*
 * Shows one available app update and drives its download. The update info arrives in the fragment
 * arguments built by createArguments. initView reads it, hands it to an ApkDownloadViewModel, and
 * shows the version and change log. Download progress flows back through the view model's LiveData
 * into handleDownloadState, which sets the progress bar, description and button. A button tap goes
 * through the network checks in startUpdateIfAllowed. On a metered connection the user must
 * confirm in a dialog before startDownload asks the view model to begin.
 */
package com.xiaomi.wearable.mine.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.update.AppUpdateInfo;
import com.xiaomi.wearable.common.update.viewmodel.ApkDownloadViewModel;
import com.xiaomi.wearable.common.widget.dialog.DialogClickWrapper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.util.Objects;

import modules.common.log.Logger;
import app.download.DownloadState;

public class CheckUpdateFragment extends BaseTitleBarFragment {
    /**
     * The same key is used to write the info in createArguments and to read it in initView.
     */
    private static final String INFO_ARG_KEY = "info";

    private ApkDownloadViewModel updateViewModel;
    private MLAlertDialog downloadDialog;
    private AppUpdateInfo updateInfo;

    @BindView(R.id.update_status_iv)
    ImageView mUpdateStatusIv;
    @BindView(R.id.check_update_status)
    TextView mCheckUpdateStatus;
    @BindView(R.id.update_log_tv)
    TextView mUpdateLogTv;
    @BindView(R.id.download_desc_tv)
    TextView mDownloadDescTv;
    @BindView(R.id.download_pb)
    ProgressBar mDownloadPb;
    @BindView(R.id.update_btn)
    TextView mUpdateBtn;

    /**
     * Callers must open this fragment with this bundle. initView fails without it.
     */
    public static Bundle createArguments(AppUpdateInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INFO_ARG_KEY, info);
        return bundle;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_check_update;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.setting_check_update);

        // The view model is scoped to this fragment. Its download state is observed with the
        // fragment as lifecycle owner, so updates stop once that lifecycle ends.
        updateViewModel = ViewModelProviders.of(this).get(ApkDownloadViewModel.class);
        updateViewModel.getDownloadLiveData().observe(this, downloadState -> {
            // Null states are ignored, so the views keep whatever they last showed.
            if (downloadState == null) {
                return;
            }

            handleDownloadState(downloadState);
        });

        // requireNonNull throws when the fragment has no arguments. The info read here is also
        // dereferenced unchecked a few lines below.
        updateInfo = Objects.requireNonNull(getArguments()).getParcelable(INFO_ARG_KEY);
        updateViewModel.loadUpdate(updateInfo);

        showNewVersion(updateInfo.versionName, updateInfo.changeLog);
    }

    @OnClick(R.id.update_btn)
    void onClick(View view) {
        // Taps are ignored while the view model reports a running download.
        if (!updateViewModel.isDownloading()) {
            startUpdateIfAllowed(mActivity, updateInfo);
        }
    }

    private void showTrafficReminderDialog(@NonNull FragmentActivity activity) {
        // Repeated taps while the dialog is up do not stack a second dialog.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            // already showing traffic dialog
            return;
        }
        // The positive button has the cancel label and no listener. The negative button, labelled
        // update now, is the one that starts the download.
        DialogClickWrapper clickListener = DialogClickWrapper.create((dialog, which) -> startDownload());
        downloadDialog = new MLAlertDialog.Builder(activity)
                .setTitle2(R.string.update_traffic_reminder_content)
                .setPositiveButton(R.string.common_cancel, null)
                .setNegativeButton(R.string.update_now, clickListener)
                .create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        // The wrapper gets the dialog only after it is created, because the listener had to be
        // passed to the builder first.
        clickListener.setDialog(downloadDialog);
    }

    private void startUpdateIfAllowed(FragmentActivity activity, AppUpdateInfo info) {
        if (activity == null || info == null) {
            return;
        }

        if (!NetworkUtils.isConnected(activity)) {
            ToastUtil.showToast(R.string.common_hint_network_unavailable);
            return;
        }

        // on a metered connection ask before downloading
        if (!info.canDownloadWithoutWifi() && !NetworkUtils.isWifi(activity)) {
            showTrafficReminderDialog(activity);
            return;
        }

        startDownload();
    }

    private void handleDownloadState(DownloadState downloadState) {
        // The percent drives both the bar and the description text.
        int progress = downloadState.getPercent();
        Logger.info("|UPDATE|progress:" + progress);
        // The three branches are exclusive. In progress shows the bar and disables the button,
        // complete offers install, and any other state resets to the initial update button.
        if (downloadState.isInProgress()) {
            mDownloadDescTv.setVisibility(View.VISIBLE);
            mDownloadPb.setVisibility(View.VISIBLE);
            mUpdateBtn.setEnabled(false);
            mUpdateBtn.setEnabled(false);
            mDownloadPb.setProgress(progress);
            if (progress == 0) {
                mUpdateBtn.setText(R.string.update_immediately);
            }
            // For example, progress 42 sets the bar to 42 and fills the text from
            // update_progress_expression with 42.
            mDownloadDescTv.setText(getString(R.string.update_progress_expression, progress));
        } else if (downloadState.isDownloadComplete()) {
            mDownloadPb.setVisibility(View.GONE);
            mDownloadDescTv.setVisibility(View.GONE);
            mUpdateBtn.setEnabled(true);
            mUpdateBtn.setText(R.string.update_install);
        } else {
            mDownloadPb.setVisibility(View.GONE);
            mDownloadDescTv.setVisibility(View.GONE);
            mUpdateBtn.setEnabled(true);
            mUpdateBtn.setText(R.string.update_immediately);
        }

        // This check runs after the branch above, so a failed state overrides its visibility and
        // labels. The bar and text stay visible next to a failure status.
        if (downloadState.isFailed()) {
            mDownloadDescTv.setVisibility(View.VISIBLE);
            mDownloadPb.setVisibility(View.VISIBLE);
            mCheckUpdateStatus.setText(R.string.update_download_failed);
            mUpdateBtn.setText(R.string.update_immediately);
        }
    }

    private void showNewVersion(String versionName, String changeLog) {
        mCheckUpdateStatus.setText(getString(R.string.update_version_expression, versionName));
        mUpdateLogTv.setText(changeLog);
        mUpdateStatusIv.setImageResource(R.drawable.ic_has_new_version);
        mUpdateBtn.setText(R.string.update_immediately);
    }

    private void startDownload() {
        // The views change only when the view model accepts the start. A false result leaves the
        // screen as it was.
        if (updateViewModel.startDownload(updateInfo)) {
            mDownloadDescTv.setVisibility(View.VISIBLE);
            mDownloadPb.setVisibility(View.VISIBLE);
            mUpdateBtn.setEnabled(false);
        }
    }

}
