/*
 * Drives the feedback screen: it copies chosen log files into a feedback folder under the log
 * directory, reserves an upload slot on the server, submits the feedback form, and after a
 * successful submit zips and uploads the logs in the background. uploadLogFile has to succeed
 * first so that uploadResult holds an object name and an upload URL. submitFeedback then attaches
 * that name to the form and, on server code 0, passes the name and URL to uploadLogZip. Each view
 * callback returns early once the view is unavailable.
 */
package com.xiaomi.wearable.mine.feedback;

import com.xiaomi.miot.core.api.model.FeedBackModel;
import com.xiaomi.miot.core.api.model.UploadFileModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.ZipUtils;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import modules.common.log.Logger;
import app.bridge.MiioApiHelper;
import app.config.mvp.RxPresenter;

import org.jetbrains.annotations.NotNull;

public class FeedbackPresenter extends RxPresenter<FeedbackView> {

    /**
     * Server reply kept from uploadLogFile; it stays null until a code-0 reply, and then supplies
     * the object name sent with the form and the URL the zip goes to.
     */
    private UploadFileModel.UploadFileResult uploadResult;
    /**
     * Keeps a second zip-and-upload from starting while one runs; it is volatile because the
     * executor thread writes it and the calling thread reads it.
     */
    private volatile boolean uploading = false;
    private String logDirectory = FileUtil.getLogDir() + File.separator + "feedback";

    public void saveLogFile(@NotNull String localPath) {
        // Runs the copy on an io thread into the feedback folder under the same file name (see
        // buildLogPath); nothing observes the outcome.
        addDisposable(Observable.create((ObservableOnSubscribe<Object>) e -> FileUtil.copyFile(localPath, buildLogPath(localPath))).subscribeOn(Schedulers.io()).subscribe());
    }

    public void submitFeedback(boolean uploadLog, FeedBackModel feedBackModel) {
        getView().showLoading(R.string.common_waiting);
        // The log name is attached only when a slot was reserved; otherwise the form is sent
        // without it.
        if (uploadLog && uploadResult != null) {
            feedBackModel.logfile = uploadResult.obj_name;
        }
        addDisposable(MiioApiHelper.submitFeedback(feedBackModel)
                .subscribe(result -> {
                    if (isViewUnavailable()) return;
                    // Only server code 0 counts as success, and the zip upload starts only after
                    // it, so logs go out only for a submission the server accepted.
                    if (result != null && result.code == 0) {
                        getView().showSubmitResult(true);
                        if (uploadLog && uploadResult != null) {
                            uploadLogZip(uploadResult.obj_name, uploadResult.url);
                        }
                    } else {
                        getView().showSubmitResult(false);
                    }
                }, e -> {
                    if (isViewUnavailable()) return;
                    getView().showSubmitResult(false);
                    // The completion callback does not run after an error, so loading is cancelled
                    // here as well.
                    getView().cancelLoading();
                }, () -> {
                    if (isViewUnavailable()) return;
                    getView().cancelLoading();
                }));
    }

    private void uploadLogZip(String logFileName, String url) {
        // Returns without doing anything if an earlier upload is still zipping or sending.
        if (uploading) return;
        String zipPath = FileUtil.getExternalSubPath(logFileName);
        WearableApplication.getInstance().getExecutor().execute(() -> {
            uploading = true;
            boolean zipOk = false;
            try {
                // Zips the whole log directory, which contains the feedback folder, then deletes
                // that folder so the copied files are not bundled again.
                zipOk = FileUtil.zip(FileUtil.getLogDir(), zipPath);
                FileUtil.deletePath(logDirectory);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (zipOk) {
                ZipUtils.upload(url, zipPath);
                FileUtil.deletePath(zipPath);
            } else {
                Logger.log("|UPLOAD|zip log file error");
            }
            uploading = false;
        });
    }

    public String buildLogPath(String path) {
        // Keeps what follows the last separator: "/a/b.txt" gives "b.txt" and the result is
        // logDirectory + "/b.txt". A path with no separator is kept whole, since lastIndexOf
        // returns -1 and substring starts at 0.
        String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
        return logDirectory + File.separator + fileName;
    }

    @Override
    protected void onInit() {
    }


    public void uploadLogFile() {
        // A slot that already has a URL is reused, so repeated calls do not request a new one.
        if (uploadResult != null && uploadResult.url != null) return;
        addDisposable(withLoadingRetry(MiioApiHelper.uploadFile("feedback", "zip"), false, 3)
                .subscribe(r -> {
                    if (isViewUnavailable()) return;
                    // The reply is stored only on code 0; a failed reply keeps any earlier
                    // uploadResult and passes null to the view.
                    getView().onUploadResult((r != null && r.code == 0)
                            ? (uploadResult = (UploadFileModel.UploadFileResult) r.result) : null);
                }, e -> {
                    if (isViewUnavailable()) return;
                    getView().onUploadResult(null);
                }));
    }
}
