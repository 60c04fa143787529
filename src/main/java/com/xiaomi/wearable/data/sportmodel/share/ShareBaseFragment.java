/*
 * Base for share screens. It shows a bottom popup with wx session, timeline and download options,
 * filtered by shareMask, and routes clicks to hooks in subclasses. Download first checks storage
 * read and write permissions; if a request has to go out, onRequestPermissionsResult calls
 * onSaveImage once all are granted. Subclasses must set anchorView before showSharePopup and
 * implement onShareTarget, which receives 0 for session and 1 for timeline.
 */
package com.xiaomi.wearable.data.sportmodel.share;

import android.Manifest;
import android.view.Gravity;
import android.view.View;

import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

public abstract class ShareBaseFragment extends BaseFragment {

    protected View anchorView;

    private SharePathPopupWindow popupWindow;

    private static final int FLAG_WX_SESSION = 1;
    private static final int FLAG_WX_TIMELINE = 1 << 1;
    private static final int FLAG_DOWNLOAD = 1 << 2;

    /**
     * A bit mask of the options to show, with all three on by default. For example,
     * FLAG_WX_SESSION | FLAG_DOWNLOAD is 5 and hides timeline.
     */
    public int shareMask = FLAG_WX_SESSION | FLAG_WX_TIMELINE | FLAG_DOWNLOAD;

    /**
     * Does nothing by default; subclasses override it to do the actual save.
     */
    protected void onSaveImage() {

    }

    protected abstract void onShareTarget(int target);

    private void updateShareVisibility() {
        // Runs on every show, so a setShareMask call takes effect even after the popup already
        // exists.
        popupWindow.wxSessionLayout.setVisibility((shareMask & FLAG_WX_SESSION) == FLAG_WX_SESSION
                ? View.VISIBLE :View.GONE);
        popupWindow.timelineLayout.setVisibility((shareMask & FLAG_WX_TIMELINE) == FLAG_WX_TIMELINE
                ? View.VISIBLE :View.GONE);
        popupWindow.downloadLayout.setVisibility((shareMask & FLAG_DOWNLOAD) == FLAG_DOWNLOAD
                ? View.VISIBLE :View.GONE);
    }

    private boolean checkAndRequestScanPermission() {
        String[] needPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // Returns false when a request is sent; the save then continues in
        // onRequestPermissionsResult.
        if (PermissionHelper.getInstance().needsRequest(needPermissions)) {
            PermissionHelper.getInstance().requestPermissions(this, needPermissions);
            return false;
        }
        return true;
    }

    public void showSharePopup() {
        // The popup is built on first use and reused after that.
        if (popupWindow == null) {
            View.OnClickListener listener = v -> {
                // The popup is dismissed before any option is acted on.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.rl_download: {
                        if (checkAndRequestScanPermission()) {
                            onSaveImage();
                        }
                        break;
                    }
                    case R.id.rl_share_wx_session: {
                        // wx session
                        onShareTarget(0);
                        break;
                    }
                    case R.id.rl_share_timeline: {
                        // wx timeline
                        onShareTarget(1);
                        break;
                    }

                    default:
                        break;
                }

            };
            popupWindow = new SharePathPopupWindow(mActivity, listener);
        }
        updateShareVisibility();
        // anchorView must be non-null by this point.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void initView(View view) {

    }

    protected void setShareMask(int shareMask) {
        this.shareMask = shareMask;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions,
                                           @NotNull int[] grantResults) {
        // This is the only permission request made in this class, so full approval goes straight
        // to saving.
        if (PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
            onSaveImage();
        } else {
            // On denial the helper handles the result.
            PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions,
                    grantResults, false);
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return 0;
    }
}
