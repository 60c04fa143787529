/*
 * A null or invalid view is skipped entirely. An Integer message is taken as a string resource id,
 * any other object shows its toString, and a null message only ends the loading state.
 */
package core.library.module.common.mvp.base;

import com.xiaomi.common.util.ToastUtil;

import app.config.mvp.MvpView;

/**
 * Shows an error a presenter handed to its view: the loading state ends and the message, given as
 * text or as a string resource id, is shown as a toast.
 */
public class ViewHelper {

    public static void showError(MvpView view, Object msg) {
        if (view == null || view.isInValid()) {
            return;
        }
        view.cancelLoading();
        if (msg instanceof Integer) {
            ToastUtil.showToast((Integer) msg);
        } else if (msg != null) {
            ToastUtil.showToast(msg.toString());
        }
    }
}
