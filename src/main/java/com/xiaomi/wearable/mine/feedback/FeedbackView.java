/*
 * Callbacks the feedback presenter uses: submit outcome, and the upload-slot reply, null on
 * failure.
 */
package com.xiaomi.wearable.mine.feedback;

import com.xiaomi.miot.core.api.model.UploadFileModel;
import app.config.mvp.MvpView;

public interface FeedbackView extends MvpView {

    void showSubmitResult(boolean success);

    void onUploadResult(UploadFileModel.UploadFileResult uploadResult);
}
