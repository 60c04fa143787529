/*
 * Runs a chain of checks when the view is built and again on every retry from the empty view. The
 * first failed check shows its message in the empty view and stops the chain; only when all checks
 * pass is onPrepared called. If no listener is set, passing all checks has no visible effect.
 */
package com.miui.tsmclient.ui;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;

/**
 * Checks what a card operation started from outside the app needs (network, the watch connected
 * and, when the caller names one by "did", that it is this watch), showing what is missing with a
 * retry, then hands over to its listener.
 */
public class CardPrepareFragment extends BaseCardFragment {

    public interface PrepareListener {
        void onPrepared();
    }

    private PrepareListener mPrepareListener;

    public void setPrepareListener(PrepareListener listener) {
        mPrepareListener = listener;
    }

    @Override
    protected boolean isNeedCardInfo() {
        return false;
    }

    @Override
    protected boolean isCheckNfcStatus() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_card_prepare;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.add_card_door);
        // The empty view's retry calls prepare again, so every retry restarts the checks from the
        // network.
        installEmptyView(view.findViewById(R.id.content_layout), this::prepare);
        prepare();
    }

    private void prepare() {
        if (!NetworkUtils.isConnected(mActivity)) {
            showEmptyView(getString(R.string.common_hint_network_unavailable));
            return;
        }
        if (!DeviceManager.getInstance().isCurrentConnected()) {
            showEmptyView(getString(R.string.nfc_open_service_error_no_connect));
            return;
        }
        // With no arguments, or no "did" in them, the device match below is skipped.
        String did = getArguments() == null ? null : getArguments().getString(CardIntroActivity.KEY_DID);
        // A different watch gets the same message as no connection at all.
        if (!TextUtils.isEmpty(did) && !did.equals(DeviceManager.getInstance().getCurrentDevice().getDid())) {
            showEmptyView(getString(R.string.nfc_open_service_error_no_connect));
            return;
        }
        // With no listener set, the checks pass silently.
        if (mPrepareListener != null) {
            mPrepareListener.onPrepared();
        }
    }
}
