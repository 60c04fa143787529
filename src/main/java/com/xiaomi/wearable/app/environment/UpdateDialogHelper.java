/*
 * Drives the in-app update flow for a FragmentActivity. checkForUpdate subscribes to
 * UpdateInfoViewModel once and requests update info. A valid answer asks ApkDownloadViewModel for
 * the current download state, and showUpdateChoice picks the update or install dialog. Pressing
 * update checks the network and either downloads at once or first warns when not on Wi-Fi; when
 * observeDownloadState sees a completed download, it calls installDownloaded. The dialogs, both
 * view models, pendingUpdateInfo and updateChecked are shared across these calls, and each dialog
 * method returns early while its dialog is showing.
 */
package com.xiaomi.wearable.app.environment;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.update.AppUpdateInfo;
import com.xiaomi.wearable.common.update.viewmodel.ApkDownloadViewModel;
import com.xiaomi.wearable.common.update.viewmodel.UpdateInfoViewModel;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.widget.dialog.DialogClickWrapper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import com.elvishew.xlog.XLog;
import app.download.DownloadState;

public class UpdateDialogHelper {
    private UpdateInfoViewModel updateViewModel;
    private ApkDownloadViewModel downloadViewModel;
    private MLAlertDialog infoDialog;
    private MLAlertDialog networkDialog;
    private MLAlertDialog trafficDialog;
    /**
     * Read when the update button is pressed, so the click acts on the latest info passed to
     * showUpdateDialog.
     */
    private AppUpdateInfo pendingUpdateInfo;
    /**
     * Set once a non-null update info arrives; later checkForUpdate calls then return early.
     */
    private boolean updateChecked = false;

    /**
     * Picks the dialog from the download state. No state, or downloadedBytes of -1, shows the
     * update dialog, and so does a running download at 0 percent. A running download above 0 shows
     * nothing, and a complete one shows the install dialog. Any other state shows the update
     * dialog.
     */
    private void showUpdateChoice(FragmentActivity activity, AppUpdateInfo updateInfo, DownloadState state) {
        if (state == null || state.downloadedBytes == -1L) {
            showUpdateDialog(activity, updateInfo);
            return;
        }
        int percent = state.getPercent();
        if (state.isRunning()) {
            if (percent == 0) {
                showUpdateDialog(activity, updateInfo);
            }
        } else if (state.isDownloadComplete()) {
            showInstallDialog(activity, updateInfo, state);
        } else {
            showUpdateDialog(activity, updateInfo);
        }

    }

    private void observeDownloadState(FragmentActivity activity) {
        // The observer is bound to the activity's lifecycle, so it stops receiving states once the
        // activity is destroyed.
        this.downloadViewModel.getDownloadLiveData().observe(activity, downloadState -> {
            if (downloadState != null) {
                if (downloadState.isFailed()) {
                    XLog.d("|UPDATE|download failure");
                    ToastUtil.showShortSafe(R.string.update_download_failed);
                } else if (downloadState.isDownloadComplete()) {
                    XLog.d("|UPDATE|download success start install apk");
                    this.downloadViewModel.installDownloaded();
                }

            }
        });
    }

    /**
     * Reuses an existing view model but removes its old observers first, so repeated downloads do
     * not stack observers that would each call installDownloaded.
     */
    private void startDownload(@NonNull FragmentActivity activity, @NonNull AppUpdateInfo updateInfo) {
        if (this.downloadViewModel == null) {
            this.downloadViewModel = new ViewModelProvider(activity).get(ApkDownloadViewModel.class);
        } else {
            this.downloadViewModel.getDownloadLiveData().removeObservers(activity);
        }

        this.observeDownloadState(activity);
        this.downloadViewModel.startDownloadFlags(updateInfo, false, true);
    }

    private void showUpdateDialog(FragmentActivity activity, AppUpdateInfo updateInfo) {
        // Returns while the dialog is visible, so repeated update events do not open a second one.
        if (this.infoDialog != null && this.infoDialog.isShowing()) {
            return;
        }

        this.pendingUpdateInfo = updateInfo;
        DialogClickWrapper listener = DialogClickWrapper.create((dialog, which) -> {
            this.checkNetworkAndUpdate(activity, this.pendingUpdateInfo);
        });
        // A forced update has no refuse button and cannot be cancelled or dismissed by touching
        // outside, so the user can only proceed.
        if (updateInfo.isForceUpdate()) {
            this.infoDialog = (new MLAlertDialog.Builder(activity))
                    .setHint(activity.getString(R.string.update_version_expression, updateInfo.versionName))
                    .setTitle3(updateInfo.changeLog)
                    .setNegativeButton(R.string.update_now, listener)
                    .setCancelable(false)
                    .create();
        } else {
            this.infoDialog = (new MLAlertDialog.Builder(activity))
                    .setHint(activity.getString(R.string.update_version_expression, updateInfo.versionName))
                    .setTitle3(updateInfo.changeLog)
                    .setNegativeButton(R.string.update_now, listener)
                    .setPositiveButton(R.string.update_cruel_refusal, null)
                    .create();
        }
        this.infoDialog.setCanceledOnTouchOutside(false);
        this.infoDialog.show();
        listener.setDialog(this.infoDialog);
    }

    /**
     * A null activity or info does nothing. When offline it shows a toast. Forced updates and
     * Wi-Fi connections download right away, and anything else goes through the traffic warning
     * first.
     */
    private void checkNetworkAndUpdate(FragmentActivity activity, AppUpdateInfo updateInfo) {
        if (activity != null && updateInfo != null) {
            if (!NetworkUtils.isConnected(activity)) {
                ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
                return;
            }

            if (updateInfo.isForceUpdate() || NetworkUtils.isWifi(activity)) {
                this.startDownload(activity, updateInfo);
                return;
            }
            this.showTrafficWarning(activity, updateInfo);

        }
    }

    /**
     * Cancel has no listener. Update now starts the download with the info given here rather than
     * pendingUpdateInfo.
     */
    private void showTrafficWarning(@NonNull FragmentActivity activity, @NonNull AppUpdateInfo updateInfo) {
        if (this.trafficDialog != null && this.trafficDialog.isShowing()) {
            return;
        }

        DialogClickWrapper listener = DialogClickWrapper.create((dialog, which) -> {
            this.startDownload(activity, updateInfo);
        });
        this.trafficDialog = (new MLAlertDialog.Builder(activity))
                .setTitle2(R.string.update_traffic_reminder_content)
                .setPositiveButton(R.string.common_cancel, null)
                .setNegativeButton(R.string.update_now, listener)
                .create();
        this.trafficDialog.setCanceledOnTouchOutside(false);
        this.trafficDialog.show();
        listener.setDialog(this.trafficDialog);
    }

    /**
     * Shown for an already complete download; its button hands that state back to the download
     * view model. A forced update again lacks the cancel button and is not cancelable.
     */
    private void showInstallDialog(FragmentActivity activity, AppUpdateInfo updateInfo, DownloadState state) {
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }

        DialogClickWrapper listener = DialogClickWrapper.create((dialog, which) -> {
            this.forwardUpdateState(state);
        });
        if (updateInfo.isForceUpdate()) {
            this.networkDialog = (new MLAlertDialog.Builder(activity))
                    .setHint(R.string.update_new_version_ready)
                    .setTitle3(updateInfo.changeLog)
                    .setNegativeButton(R.string.update_install_now, listener)
                    .setCancelable(false)
                    .create();
        } else {
            this.networkDialog = (new MLAlertDialog.Builder(activity))
                    .setHint(R.string.update_new_version_ready)
                    .setTitle3(updateInfo.changeLog)
                    .setNegativeButton(R.string.update_install_now, listener)
                    .setPositiveButton(R.string.common_cancel, null)
                    .create();
        }

        this.networkDialog.setCanceledOnTouchOutside(false);
        this.networkDialog.show();
        listener.setDialog(this.networkDialog);
    }

    /**
     * Does nothing while no download view model has been created.
     */
    private void forwardUpdateState(DownloadState downloadState) {
        if (this.downloadViewModel != null) {
            this.downloadViewModel.handleDownloadResult(downloadState);
        }

    }

    /**
     * Registers the update-info observer; this happens once, because checkForUpdate calls it only
     * while updateViewModel is null.
     */
    private void observeUpdateInfo(FragmentActivity activity) {
        this.updateViewModel = new ViewModelProvider(activity).get(UpdateInfoViewModel.class);
        this.updateViewModel.getUpdateInfo().observe(activity, updateInfo -> {
            if (updateInfo != null) {
                // Marked before validity is checked, so an invalid answer also stops further
                // checks.
                this.updateChecked = true;
                if (updateInfo.isValid()) {
                    if (this.downloadViewModel == null) {
                        this.downloadViewModel = new ViewModelProvider(activity).get(ApkDownloadViewModel.class);
                    }

                    // The view model is created here if startDownload has not done so, and the
                    // state from downloadNow drives the dialog choice.
                    DownloadState downloadState = downloadViewModel.downloadNow(updateInfo);
                    this.showUpdateChoice(activity, updateInfo, downloadState);
                }

            }
        });
    }

    /**
     * Calls onCleared directly on whichever view models exist.
     */
    public void cancelRequests() {
        if (this.updateViewModel != null) {
            this.updateViewModel.onCleared();
        }

        if (this.downloadViewModel != null) {
            this.downloadViewModel.onCleared();
        }

    }

    /**
     * Synchronized against concurrent callers. It returns early when DateUtils2.isLocationEnabled
     * is false, when an answer has already arrived, or while the update dialog is open. A null
     * answer leaves updateChecked false, so a later call requests again.
     */
    public synchronized void checkForUpdate(FragmentActivity activity) {
        if (!DateUtils2.isLocationEnabled(activity)) {
            return;
        } else if (this.updateChecked) {
            return;
        } else {
            boolean updateChecked = this.infoDialog != null && this.infoDialog.isShowing();
            if (updateChecked) {
                return;
            }
            if (this.updateViewModel == null) {
                this.observeUpdateInfo(activity);
            }

            boolean force = false;
            // Requests with force false; the observer registered above receives the result.
            this.updateViewModel.requestUpdate(force);
        }
    }
}
