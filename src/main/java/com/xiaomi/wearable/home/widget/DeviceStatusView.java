/*
 * Device status card on the home screen. setStatus maps an integer status to the card's
 * background, message text and colour, icon, connect button and clickability. It also starts or
 * stops a loading effect made of a rotating icon and a blinking ellipsis. The ellipsis runs on a
 * Handler that reposts itself every 500 ms until stopLoading clears its queue. showWearosGuide
 * swaps the status row for a separately inflated not-connected panel, and setVisible(true) hides
 * that panel again. Clicks on the card and on the connect button go to a StatusActionListener, and
 * both the listener and the handler are dropped when the view is detached from the window.
 */
package com.xiaomi.wearable.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.AppStartHelper;
import com.xiaomi.wearable.common.util.ImageViewAnimUtils;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.devices.wearos.page.WearosGuideFragment;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;

import com.xiaomi.wearable.common.util.LogUtils2;

public class DeviceStatusView extends LinearLayout implements View.OnClickListener {

    /**
     * These are the message id and the period of the ellipsis blink: one toggle every 500 ms, so a
     * full on/off cycle takes 1 s.
     */
    private static final int DOT_MSG_WHAT = 1;
    private static final int DOT_DELAY_MS = 500;

    private Context context;
    private LinearLayout statusLayout;
    private ImageView loadingImage;
    private TextView desText;
    private Button connectButton;
    private StatusActionListener listener;
    private LottieAnimationView syncFinishView;
    private LinearLayout wearosLayout;
    private TextView wearosStatusText;

    public interface StatusActionListener {
        void onRootClick();
        void onConnectClick();
    }

    /**
     * Set to null in onDetachedFromWindow. startDots and stopDots check for null, so the dots
     * never restart after detach.
     */
    private LoadingDotsHandler handler = new LoadingDotsHandler(this);

    /**
     * The handler is static and holds only a weak reference, so queued messages do not keep a
     * detached view alive. Once the view is gone, a message is ignored and not reposted.
     */
    private static class LoadingDotsHandler extends Handler {

        private WeakReference<DeviceStatusView> viewRef;

        LoadingDotsHandler(DeviceStatusView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOT_MSG_WHAT) {
                DeviceStatusView view = viewRef.get();
                if (view == null) {
                    return;
                }
                TextView tvDes = view.findViewById(R.id.device_status_des_tv);
                // Toggles a trailing ellipsis on the trimmed text. For example, "Syncing" becomes
                // "Syncing…" and, one tick later, "Syncing" again. replace removes every "…" in
                // the text.
                String content = tvDes.getText().toString().trim();
                if (content.endsWith("…")) {
                    tvDes.setText(content.replace("…", ""));
                } else {
                    tvDes.append("…");
                }
                // The handler reposts itself, so the blinking continues until stopDots calls
                // removeCallbacksAndMessages.
                sendEmptyMessageDelayed(DOT_MSG_WHAT, DOT_DELAY_MS);
            }
        }
    }

    public DeviceStatusView(Context context) {
        this(context, null);
    }

    public DeviceStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // The initial state shows the connecting text in black with the right arrow hidden. Click
        // handling arrives only through setStatus and setStatusActionListener.
        LayoutInflater.from(context).inflate(R.layout.layout_device_status, this);
        loadingImage = findViewById(R.id.device_status_loading_img);
        desText = findViewById(R.id.device_status_des_tv);
        connectButton = findViewById(R.id.device_status_connect_button);
        statusLayout = findViewById(R.id.device_status_linear);
        ImageView ivRightIcon = findViewById(R.id.arrow_right_arrow_imgv);
        ivRightIcon.setVisibility(GONE);
        syncFinishView = findViewById(R.id.device_sync_finish_view);
        statusLayout.setBackgroundResource(R.drawable.shape_card_round_white);
        desText.setText(R.string.device_status_connecting);
        desText.setTextColor(Color.BLACK);
    }

    /**
     * The lambda reads the listener field at click time, so nulling the listener on detach
     * silences the button.
     */
    private void bindConnectButton() {
        RxClickHelper.subscribeDebouncedClicks(connectButton, v -> {
            if (null != listener) {
                listener.onConnectClick();
            }
        });
    }

    private void startDots() {
        if (null == handler) {
            return;
        }
        handler.sendEmptyMessageDelayed(DOT_MSG_WHAT, DOT_DELAY_MS);
    }

    private void stopDots() {
        if (null == handler) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The whole card is clickable only in states that pass true. Passing false removes the
     * listener, which also stops onRootClick.
     */
    private void setClickAble(boolean clickAble) {
        setOnClickListener(clickAble ? this : null);
    }

    /**
     * The rotation check means repeated connecting or syncing updates do not start a second chain
     * of dot messages.
     */
    public void startLoading() {
        if (ImageViewAnimUtils.isRotating(loadingImage)) {
            return;
        }

        ImageViewAnimUtils.startRotation(loadingImage);
        startDots();
    }

    public void setStatusActionListener(StatusActionListener listener) {
        this.listener = listener;
        bindConnectButton();
    }

    /**
     * Appends syncDate directly after the synced label, with no separator added here.
     */
    public void setSyncedText(String syncDate) {
        desText.setText(String.format("%s%s", context.getString(R.string.device_status_synced), syncDate));
    }

    /**
     * The first call inflates the not-connected panel into this view and subscribes its two
     * buttons. Later calls only toggle visibility, so the subscriptions happen once. In both paths
     * the status row is hidden.
     */
    public void showWearosGuide() {
        if(wearosLayout != null){
            statusLayout.setVisibility(GONE);
            wearosLayout.setVisibility(VISIBLE);
        }else{
            statusLayout.setVisibility(GONE);
            LayoutInflater.from(context).inflate(R.layout.layout_wearos_not_connected, this);
            wearosStatusText = findViewById(R.id.status_not_connect_tv);
            wearosLayout = findViewById(R.id.wearos_open_linear);
            RxClickHelper.subscribeDebouncedClicks(findViewById(R.id.wearos_guid_open_linear),
                    v -> {
                        FragmentParams fragmentParams = new FragmentParams.Builder()
                        .setFragmentClass(WearosGuideFragment.class).build();
                        SessionManager.getInstance().startCommonFragment(context, fragmentParams);
                        LogUtils2.logInfo(String.format("%s DeviceStatusView click goToWearosConnectGuidPage", "|DEVICE|"));
                    }
            );
            RxClickHelper.subscribeDebouncedClicks(findViewById(R.id.open_wearos_button),
                    v -> {
                        AppStartHelper.launchFallback(context);
                        LogUtils2.logInfo(String.format("%s DeviceStatusView click goToWearosAppOrMarket", "|DEVICE|"));
                    }
            );
        }

        // wearosStatusText is assigned in the inflate branch, which runs on the first call, so it
        // is set by the time this line runs.
        wearosStatusText.setText(R.string.device_status_not_connected);
    }

    public void stopLoading() {
        ImageViewAnimUtils.stopRotation(loadingImage);
        stopDots();
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            listener.onRootClick();
        }
    }

    /**
     * Stops the rotation and the dots before dropping the handler. In the reverse order, stopDots
     * would see null and leave the queued messages in place.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        listener = null;
        handler = null;
        super.onDetachedFromWindow();
    }

    @SuppressLint("DefaultLocale")
    public void setStatus(int status) {
        // Every status first cancels the sync-finished animation and shows the loading icon; only
        // status 7 brings the animation back.
        syncFinishView.cancelAnimation();
        syncFinishView.setVisibility(GONE);
        loadingImage.setVisibility(VISIBLE);

        // Statuses 2 and 6 show a spinning icon with blinking dots and are not clickable. Statuses
        // 5 and 7 stop loading and make the card clickable. Status 3 stops loading and disables
        // clicks. Unlisted values only show the row and disable clicks, leaving any running
        // loading effect alone.
        switch (status) {
            case 2:
                setVisible(true);
                setClickAble(false);
                statusLayout.setBackgroundResource(R.drawable.shape_card_round_white);
                connectButton.setVisibility(GONE);
                desText.setText(R.string.device_status_connecting);
                desText.setTextColor(Color.BLACK);
                loadingImage.setImageResource(R.drawable.device_status_connecting);
                startLoading();
                break;
            case 3:
                setClickAble(false);
                setVisible(true);
                stopLoading();
                break;
            case 5:
                setVisible(true);
                stopLoading();
                statusLayout.setBackgroundResource(R.drawable.selector_white_round);
                connectButton.setVisibility(GONE);
                desText.setText(R.string.device_status_sync_failure);
                loadingImage.setImageResource(R.drawable.device_status_sync_failure);
                desText.setTextColor(Color.BLACK);
                setClickAble(true);
                break;
            case 6:
                setVisible(true);
                setClickAble(false);
                statusLayout.setBackgroundResource(R.drawable.shape_card_round_white);
                connectButton.setVisibility(GONE);
                desText.setText(R.string.device_status_syncing);
                desText.setTextColor(Color.BLACK);
                loadingImage.setImageResource(R.drawable.device_status_syncing);
                startLoading();
                break;
            case 7:
                syncFinishView.setVisibility(VISIBLE);
                syncFinishView.playAnimation();
                loadingImage.setVisibility(GONE);
                setVisible(true);
                stopLoading();
                setClickAble(true);
                statusLayout.setBackgroundResource(R.drawable.selector_white_round);
                connectButton.setVisibility(GONE);
                desText.setText(R.string.device_status_synced);
                desText.setTextColor(Color.BLACK);
                break;
            // Statuses 1 and 4 show the orange card with a connect button and white text. Unlike
            // the other cases they do not call setVisible, so the row's visibility and any WearOS
            // panel stay as they were.
            case 1:
            case 4:
                stopLoading();
                statusLayout.setBackgroundResource(R.drawable.shape_card_round_orange);
                connectButton.setVisibility(VISIBLE);
                desText.setText(R.string.device_status_not_connected);
                loadingImage.setImageResource(R.drawable.device_status_stoped);
                connectButton.setText(context.getString(R.string.common_connect));
                desText.setTextColor(Color.WHITE);
                setClickAble(false);
                break;
            default:
                setVisible(true);
                setClickAble(false);
                break;
        }

        LogUtils2.logInfo(String.format("%s DeviceStatusView setStatus:%d\n\n", "|DEVICE|", status));
    }

    /**
     * Only showing the row hides the WearOS panel; hiding the row leaves that panel untouched.
     */
    public void setVisible(boolean visible) {
        statusLayout.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            hideConnectGuide();
            LogUtils2.logInfo(String.format("%s DeviceStatusView hideConnectGuidView", "|DEVICE|"));
        }
    }

    private void hideConnectGuide() {
        if (wearosLayout != null) {
            wearosLayout.setVisibility(GONE);
        }
    }
}
