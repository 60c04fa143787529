/*
 * Drives a watch face page from its callback events. Each static method takes the callback, which
 * must also be a Fragment (and for progress a BaseFragment), and resolves its root view through
 * pageOf. If the page is gone the call is dropped; otherwise it closes or updates the loading,
 * fills text and buttons, and shows toasts. A successful install also posts a FaceInstallEvent on
 * the default EventBus.
 */
package com.xiaomi.wearable.home.devices.common.watchface.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceInstallEvent;
import com.xiaomi.wearable.http.resp.face.FaceDetailResp;
import com.xiaomi.wearable2.R;

import org.greenrobot.eventbus.EventBus;

import proto.payload.Messages2;

public final class WatchFaceHelper {

    /**
     * Each helper works on the face page the callback is (its name, description and buttons) and
     * does nothing once the page is no longer valid.
     */
    public static void showFaceDetail(WatchFaceCallback callback, FaceDetailResp faceDetailResp) {
        View page = pageOf(callback);
        if (page == null || faceDetailResp == null || faceDetailResp.data == null) {
            return;
        }
        // Loading is closed before the fields are filled, even when the name is empty and the name
        // view keeps its old text.
        callback.cancelLoading();
        if (!TextUtils.isEmpty(faceDetailResp.data.display_name)) {
            ((TextView) page.findViewById(R.id.mNameView)).setText(faceDetailResp.data.display_name);
        }
        TextView desc = page.findViewById(R.id.mDescView);
        // An empty or null introduction hides the description view, and setText still runs with
        // that value so no earlier text stays behind.
        desc.setVisibility(TextUtils.isEmpty(faceDetailResp.data.introduction) ? View.GONE : View.VISIBLE);
        desc.setText(faceDetailResp.data.introduction);
    }

    public static void notifyError(WatchFaceCallback callback, int code) {
        if (pageOf(callback) == null) {
            return;
        }
        callback.cancelLoading();
        // The same install-failure toast appears for any code passed in.
        ToastUtil.showShortSafe(R.string.common_install_fail);
    }

    /**
     * An install's end: the loading closes; an installed face's first button uses it, and the
     * pages that list the watch's faces are told.
     */
    public static void setFaceState(WatchFaceCallback callback, boolean isSuccess, int faceId) {
        View page = pageOf(callback);
        if (page == null) {
            return;
        }
        callback.cancelLoading();
        if (isSuccess) {
            TextView use = page.findViewById(R.id.mButton1);
            use.setText(R.string.common_use);
            use.setEnabled(true);
            EventBus.getDefault().post(new FaceInstallEvent());
            ToastUtil.showShortSafe(R.string.common_installed);
        } else {
            ToastUtil.showShortSafe(R.string.common_install_fail);
        }
    }

    /**
     * The install's progress (0 to 100) as the loading's message.
     */
    public static void notifyProgress(WatchFaceCallback callback, int progress) {
        if (pageOf(callback) == null) {
            return;
        }
        // This cast is narrower than the Fragment cast in pageOf. For example, progress 42 reaches
        // common_percent_join_str as the string "42".
        BaseFragment page = (BaseFragment) callback;
        page.showLoading(false, page.getString(R.string.common_percent_join_str, String.valueOf(progress)));
    }

    /**
     * Gives the same page update as setFaceState for the same success flag and face id.
     */
    public static void setFaceStateWithCallback(WatchFaceCallback callback, boolean isSuccess, int faceId,
                                                Messages2.Setting callter) {
        setFaceState(callback, isSuccess, faceId);
    }

    /**
     * Returns null when the callback reports itself invalid. Otherwise it returns the Fragment's
     * root view, which is itself null before the view is created or after it is destroyed.
     */
    private static View pageOf(WatchFaceCallback callback) {
        return callback.isInValid() ? null : ((Fragment) callback).getView();
    }
}
