/*
 * Shows a bottom share popup over the current Activity and sends the chosen target to one of three
 * share paths: text, a captured view or a link. Each show method replaces the single ShareData in
 * the field and then opens the popup. The click listener reads that field only when a button is
 * pressed, so the data from the latest show call is the one shared. The Activity is held through a
 * WeakReference and looked up again before showing and before handing a bitmap over, so a finished
 * Activity makes those steps return quietly.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.data.sportmodel.share.SharePathPopupWindow;
import com.xiaomi.wearable.wxapi.WxShareHelper;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;

public class SharePopup {

    /**
     * Bound to the main looper, so runnables posted by captureAndShare run on the UI thread
     * whatever thread posts them.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    WeakReference<Activity> activityRef;

    /**
     * Created lazily on the first successful showPopup and reused by later calls, keeping the
     * click listener built at that time.
     */
    private SharePathPopupWindow popup;
    private ShareData shareData;

    public SharePopup(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Inner, non-static and only creatable here because of the private constructor; the show
     * methods fill only the fields that match type, and the rest stay null.
     */
    class ShareData {

        /**
         * Any type value other than these three makes dispatchShare do nothing.
         */
        static final int TYPE_TEXT = 1;
        static final int TYPE_VIEW = 2;
        static final int TYPE_LINK = 3;

        String title;
        String description;
        int type;

        String url;
        String imageUrl;

        String text;

        View view;
        ShareCallback callback;

        private ShareData() {
        }
    }

    public interface ShareCallback {
        void onShare();
    }

    /**
     * Download button. When a callback is set it replaces the built-in capture entirely, so no
     * view is needed then. Otherwise the capture runs on the click (main) thread, like
     * captureAndShare.
     */
    private void shareImage() {
        // A callback takes the place of capturing and saving, so view may be null in that case.
        if (shareData.callback != null) {
            shareData.callback.onShare();
        } else {
            View shareView = shareData.view;

            if (shareView == null) {
                throw new IllegalArgumentException("share view can't be null");
            }

            Bitmap bitmap = BitmapSaver.captureView(shareView);
            if (bitmap == null) {
                ToastUtil.showShortSafe(R.string.common_hint_unkonwn_error);
                return;
            }

            // The capture has already run by this point, so a bitmap is still made when the
            // Activity is gone and is then dropped.
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            BitmapSaver.saveAndShare(activity, bitmap);
        }

    }

    /**
     * wxShareTo is passed unchanged to WxShareHelper; the click listener sends 1 or 0. A null
     * shareData means no show method has run yet, so the click is ignored.
     */
    private void dispatchShare(int wxShareTo) {
        if (shareData == null) {
            return;
        }
        if (shareData.type == ShareData.TYPE_VIEW) {
            captureAndShare(shareData, wxShareTo);
        } else if (shareData.type == ShareData.TYPE_LINK) {
            shareLink(shareData, wxShareTo);
        } else if (shareData.type == ShareData.TYPE_TEXT) {
            shareText(shareData, wxShareTo);
        }
    }

    /**
     * Reads shareData.type without a null check, so it relies on each show method setting
     * shareData first. If the Activity is gone the popup is not shown, but shareData has already
     * been replaced.
     */
    private void showPopup() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        if (popup == null) {
            popup = new SharePathPopupWindow(activity, createClickListener());
        }

        // The download row is offered only for view shares, because shareImage needs a view or a
        // callback.
        if (shareData.type == ShareData.TYPE_VIEW) {
            popup.downloadLayout.setVisibility(View.VISIBLE);
        } else {
            popup.downloadLayout.setVisibility(View.GONE);
        }

        // Anchored to the content root so the popup sits at the bottom centre of the window.
        View parentView = activity.findViewById(android.R.id.content);

        popup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 在主线程截图并分享
    private void captureAndShare(final ShareData data, final int wxShareTo) {
        // The capture runs on a later main-loop turn and the share on a turn after that; data is
        // captured here, so a later show call cannot change what this post shares.
        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = data.view;
                if (view == null) {
                    throw new IllegalArgumentException("share view can't be null");
                }
                final Bitmap bitmap = BitmapSaver.captureView(view);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked after the capture, because the Activity may have finished
                        // before this ran.
                        Activity activity = activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        WxShareHelper.getInstance().shareBitmapFromActivity(activity, bitmap, data.title, data.description, wxShareTo);
                    }
                });
            }
        });
    }

    private View.OnClickListener createClickListener() {
        return view -> {
            // The popup is dismissed before any action, so an unrecognised id only closes it.
            popup.dismiss();
            switch (view.getId()) {
                case R.id.rl_share_timeline:
                    dispatchShare(1); // 朋友圈
                    break;
                case R.id.rl_share_wx_session:
                    dispatchShare(0); // 会话
                    break;
                case R.id.rl_download:
                    shareImage();
                    break;
            }
        };
    }

    /**
     * Only url is required; title, description and imageUrl are passed as given, even when null.
     */
    private void shareLink(final ShareData data, final int wxShareTo) {
        if (data.url == null) {
            throw new IllegalArgumentException("share url can't be null");
        }

        WxShareHelper.getInstance().shareWebpage(data.url, data.title, data.description, data.imageUrl, wxShareTo);
    }

    private void shareText(final ShareData data, final int wxShareTo) {
        if (data.text == null) {
            throw new IllegalArgumentException("share content can't be null");
        }

        WxShareHelper.getInstance().shareText(data.text, wxShareTo);
    }


    /**
     * Replaces any earlier share data; for this type showPopup hides the download row.
     */
    public void showText(String text) {
        shareData = new ShareData();
        shareData.type = ShareData.TYPE_TEXT;
        shareData.text = text;

        showPopup();
    }

    /**
     * Same as showViewWithCallback with no callback, so the download button captures the view
     * itself.
     */
    public void showView(String title, String description, View view) {
        showViewWithCallback(title, description, view, null);
    }

    public void showViewWithCallback(String title, String description, View view, ShareCallback shareCallback) {
        shareData = new ShareData();
        shareData.type = ShareData.TYPE_VIEW;
        shareData.title = title;
        shareData.description = description;
        shareData.view = view;
        shareData.callback = shareCallback;

        showPopup();
    }

    public void showLink(String title, String description, String url, String imageUrl) {
        shareData = new ShareData();
        shareData.type = ShareData.TYPE_LINK;
        shareData.title = title;
        shareData.description = description;
        shareData.url = url;
        shareData.imageUrl = imageUrl;

        showPopup();
    }

}
