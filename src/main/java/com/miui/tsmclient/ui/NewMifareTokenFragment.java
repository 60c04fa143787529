/*
 * Starts installation of a fixed door card that needs an issuer token. On view init, and on each
 * retry from the empty view, it reads the token from the arguments, checks the network and the
 * device connection, and then launches CardIntroActivity. A failed check, a missing token or a
 * failed issue is shown in the empty view. A successful install toasts and finishes, and a cancel
 * finishes. Issue status goes to DeviceCardSync before launch and again on destroy.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.sesdk.CardCategory;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;

public class NewMifareTokenFragment extends BaseCardFragment {

    private static final int REQUEST_CODE_INSTALL_CARD = 2;

    private String mToken;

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
        return R.layout.nfc_fragment_new_mifare_token;
    }

    @Override
    protected void initView(View v) {
        setTitle(R.string.mifare_mi_title);
        // The empty view's retry action reruns installCard, so every check is repeated and the
        // token is read again.
        installEmptyView(v.findViewById(R.id.content_layout), this::installCard);
        installCard();
    }

    private void installCard() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mToken = bundle.getString("extra_mifare_door_card_issuer_token");
        }
        // Logs only whether the token is empty, never its value.
        NfcLogger.info("token is empty: " + TextUtils.isEmpty(mToken));
        // Checks run in order: network, then device connection, then token. The first one that
        // fails decides the message shown.
        if (!NetworkUtils.isConnected(mActivity)) {
            showEmptyView(getString(R.string.common_hint_network_unavailable));
            return;
        }
        if (!DeviceManager.getInstance().isCurrentConnected()) {
            showEmptyView(getString(R.string.nfc_open_service_error_no_connect));
            return;
        }
        if (!TextUtils.isEmpty(mToken)) {
            navigatorInstallCard();
        } else {
            showEmptyView(getString(R.string.mi_card_token_not_found));
        }
    }

    private void navigatorInstallCard() {
        Intent intent = new Intent(mActivity, CardIntroActivity.class);
        MifareCardInfo cardInfo = new MifareCardInfo();
        // Card type 2, the product id and the card art are fixed here instead of coming from a
        // product query.
        cardInfo.mMifareCardType = 2;
        cardInfo.mCardName = getString(R.string.entrance_card_name_xiaomi);
        cardInfo.mCardArt = "http://cdn.example/door-card-img/staff_card/staff_card_art_new.png";
        cardInfo.setProductId("59012-40001");
        CardItem cardItem = new CardItem(CardCategory.DOOR, cardInfo);

        DeviceCardSync.getInstance().reportIssueStatusWithCard(0, 0, cardItem);

        // The arguments are copied first, so the product id and token put afterwards override keys
        // of the same name.
        Bundle bundle = getArguments();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!TextUtils.isEmpty("59012-40001")) {
            intent.putExtra("extra_door_card_product_id", "59012-40001");
        }
        if (!TextUtils.isEmpty(mToken)) {
            intent.putExtra("extra_mifare_door_card_issuer_token", mToken);
        }
        CardCache.getInstance().addCard(cardItem);
        intent.putExtra("card_info", cardInfo);

        startActivityForResult(intent, REQUEST_CODE_INSTALL_CARD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Unlike the phone fragment, the result is not passed to the hosting activity. On code 1
        // the message shows both as a toast and in the empty view, so its retry stays available,
        // and other codes are ignored.
        if (requestCode == REQUEST_CODE_INSTALL_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtil.showShortResource(R.string.result_opencard_success);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DeviceCardSync.getInstance().reportIssueStatus(0, 2);
                finish();
            } else if (resultCode == 1) {
                // card issue failed
                rootView.postDelayed(() -> DeviceCardSync.getInstance().reportIssueStatus(0, 2), 1500L);

                if (data != null) {
                    int code = data.getIntExtra("result_code", -1);
                    String msg = data.getStringExtra("result_msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = NfcErrorUtil.getErrorText(code);
                    }
                    ToastUtil.showLong(TextUtils.isEmpty(msg) ? getString(R.string.card_issue_fail) : msg);
                    showEmptyView(TextUtils.isEmpty(msg) ? getString(R.string.card_issue_fail) : msg);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Reported on every destroy, including after a successful install.
        DeviceCardSync.getInstance().reportIssueStatus(0, 2);
        super.onDestroy();
    }
}
