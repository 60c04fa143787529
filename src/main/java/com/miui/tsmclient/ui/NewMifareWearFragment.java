/*
 * Drives adding a door card to the watch by copying a physical access card. A notice dialog must
 * be acknowledged first, then the watch reads the card's Mifare tag, then a door card product id
 * is found and the install screen is opened for a result. starRead, installCard and
 * navigatorInstallCard run in that order. The retry button re-enters that chain at either the read
 * or the install step, depending on its label. mMifareTag, mProductId and cardInfo carry the read
 * tag, the chosen product and the card description from one step to the next, and onActivityResult
 * either closes the page with the install result or shows the error view.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.entity.DoorCardProducts;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.entity.MifareTag;
import com.miui.tsmclient.model.DoorCardModel;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.ui.widget.TimerDialog;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.html.HtmlUtils;
import com.xiaomi.wearable.nfc.CardActivationChecker;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.exception.NfcException;
import com.xiaomi.wearable.nfc.view.DeviceImageView;
import com.xiaomi.wearable2.R;

import java.util.Locale;

import app.config.server.WebUrlProvider;
import app.bluetooth.connect.DeviceManager;

public class NewMifareWearFragment extends BaseCardFragment {
    private static final String TAG = "NewMifareWearFragment";
    /**
     * Path of the supported-door-card page; getHtml appends the device locale to it as
     * language_country.
     */
    private static final String URL_USER_SUPPORT_RANGE = "/html/door_card_support/index.html?locale=";
    /**
     * Request code for the install screen; onActivityResult never checks it and switches on the
     * result code only.
     */
    private static final int REQUEST_CODE_INSTALL_CARD = 2;
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mRetryBtn;
    private View mPb;
    /**
     * Subscription to the tag read; onDestroy disposes it so a late result cannot reach a
     * destroyed fragment.
     */
    private io.reactivex.disposables.Disposable mDisposable;
    /**
     * Mifare card type passed to the product query and stored in cardInfo; it is never reassigned
     * in this class, so it stays 0.
     */
    private int cardType = 0;
    private MifareTag mMifareTag;
    private String mProductId;
    /**
     * Card description shared by two steps: initView fills name, type and face, and
     * navigatorInstallCard adds the product id and sends it to the install screen.
     */
    MifareCardInfo cardInfo = new MifareCardInfo();
    private TimerDialog mTimerDialog;
    private DoorCardModel mDoorCardModel;

    /**
     * Builds the support page URL from the watch base URL plus the locale; for example, language
     * "zh" and country "CN" give a URL ending in locale=zh_CN.
     */
    private String getHtml() {
        return WebUrlProvider.getWatchBaseUrl() + URL_USER_SUPPORT_RANGE + Locale.getDefault().getLanguage()
                + "_" + Locale.getDefault().getCountry();
    }

    /**
     * Resolves the door card product id and then opens the install screen; a non-empty id in the
     * fragment arguments skips the server query.
     */
    private void installCard() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra_door_card_product_id")) {
            mProductId = bundle.getString("extra_door_card_product_id");
            if (!TextUtils.isEmpty(mProductId)) {
                navigatorInstallCard();
                return;
            }
        }
        // The model is created lazily and reused on a retry; onDestroy releases it.
        if (mDoorCardModel == null) {
            mDoorCardModel = DoorCardModel.create(mActivity);
        }
        showLoading(R.string.common_loading);
        // Asks the server for products of cardType; both callbacks return early if the fragment is
        // no longer valid, since the answer may arrive after it is detached.
        mDoorCardModel.queryDoorCardProductList(cardType, new ResponseListener<DoorCardProducts>() {
            @Override
            public void onFailed(int errorCode, String errorMsg, DoorCardProducts data) {
                NfcLogger.error("queryDoorCardProductList onFailed called. errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                if (!isFragmentValid()) {
                    return;
                }
                // On failure only the loading state is cleared; the button still shows the
                // start-copy label, so a tap retries this query rather than the tag read.
                cancelLoading();
            }

            @Override
            public void onSuccess(DoorCardProducts data) {
                NfcLogger.info("queryDoorCardProductList onSuccess called.");
                if (!isFragmentValid()) {
                    return;
                }
                cancelLoading();
                if (data == null) {
                    return;
                }
                // Selects the first product in the list and takes its id; a null list leaves the
                // page waiting for another tap.
                data.setSelectCardInfo(0);
                mProductId = data.getSelectProductId();
                navigatorInstallCard();
            }
        });
    }

    private void navigatorInstallCard() {
        // The card is also stored in CardCache as the current door CardItem before the install
        // screen starts, alongside the intent extras.
        Intent intent = new Intent(mActivity, CardIntroActivity.class);
        cardInfo.setProductId(mProductId);
        CardItem cardItem = new CardItem(CardCategory.DOOR, cardInfo);
        Bundle b = getArguments();
        // All fragment arguments are copied first, so the product id put next overrides any value
        // they carried.
        if (b != null) {
            intent.putExtras(b);
        }
        if (!TextUtils.isEmpty(mProductId)) {
            intent.putExtra("extra_door_card_product_id", mProductId);
        }
        CardCache.getInstance().setCurrentCard(cardItem);
        intent.putExtra("card_info", cardInfo);
        // The tag stored by starRead's success path travels with the intent.
        intent.putExtra("extra_mifare_tag", mMifareTag);
        startActivityForResult(intent, REQUEST_CODE_INSTALL_CARD);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_new_mifare_wear;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected boolean isNeedCardInfo() {
        return false;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.add_card_door);
        showIssueCardNotice();
        // The device image and the small-screen check both use the current device from
        // DeviceManager.
        DeviceImageView deviceIcon = view.findViewById(R.id.watch_iv);
        deviceIcon.setDevice(DeviceManager.getInstance().getCurrentDevice());
        mTitleTv = view.findViewById(R.id.title);
        mDescTv = view.findViewById(R.id.desc);
        mPb = view.findViewById(R.id.issue_pb);
        // Small-screen watches get the progress view scaled to 75%.
        if (DeviceManager.getInstance().getCurrentDevice().isSmallScreen()) {
            mPb.setScaleX(0.75f);
            mPb.setScaleY(0.75f);
        }
        mRetryBtn = view.findViewById(R.id.retry_btn);
        // The label picks the action: the retry text, set by showErrorView, reads the tag again,
        // while any other label (such as the start-copy text set after a read) goes to
        // installCard.
        mRetryBtn.setOnClickListener(v -> {
            if (getString(R.string.common_retry).equals(mRetryBtn.getText().toString())) {
                starRead();
            } else {
                installCard();
            }
        });
        // cardInfo is filled here once; later steps only add the product id.
        cardInfo.mMifareCardType = cardType;
        cardInfo.mCardName = getString(R.string.entrance_card_emulation);
        cardInfo.mCardArt = CardActivationChecker.getDefaultCardFace();
    }

    /**
     * Shows a non-cancelable notice whose message links to the support page with "staging."
     * removed from the URL; the tag read starts only from its positive button.
     */
    private void showIssueCardNotice() {
        String content = getString(R.string.card_mifare_notice_content, getHtml().replace("staging.", ""));
        if (mTimerDialog == null) {
            mTimerDialog = new TimerDialog(mActivity);
        }
        mTimerDialog.setTitle(getString(R.string.card_list_notice_dialog_title))
                .setMessage(HtmlUtils.toHtmlLinks(content), true)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.common_known), (dialog, which) -> {
                    mTimerDialog.dismiss();
                    starRead();
                }, 5)
                .show();
    }

    /**
     * Reads the Mifare tag through TsmManager, then either hands the tag to installCard or shows
     * the error view.
     */
    private void starRead() {
        // Hiding the retry button while reading keeps a tap from starting a second read.
        mRetryBtn.setVisibility(View.GONE);
        mTitleTv.setText(R.string.new_mifare_v3_title_start);
        startPb();
        mDisposable = TsmManager.getInstance().readMifareTag()
                .subscribe(mifareTag -> {
                    if (!isFragmentValid()) {
                        return;
                    }
                    mMifareTag = mifareTag;
                    mTitleTv.setText(R.string.entrance_card_read_success);
                    mDescTv.setVisibility(View.INVISIBLE);
                    mRetryBtn.setText(R.string.entrance_card_start_copy);
                    mRetryBtn.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(R.string.entrance_card_read_success);
                    // Installation starts right after a read; the start-copy button stays visible
                    // so the user can start it again if the product query fails or returns
                    // nothing.
                    installCard();
                }, e -> {
                    // The issue status is reported before the validity check, so it is sent even
                    // when the fragment is gone.
                    DeviceCardSync.getInstance().reportIssueStatus(0, 2);
                    if (!isFragmentValid()) {
                        return;
                    }
                    NfcLogger.logError(TAG, "startIssueMifare", e);
                    // NfcException carries its own message; any other error uses the generic
                    // read-error text.
                    String msg = e instanceof NfcException ? ((NfcException) e).errorMsg : getString(R.string.reading_tag_error);
                    showErrorView(msg);
                });
    }

    @Override
    public boolean onBackPressed() {
        // DeviceCardSync is released before the default back handling runs.
        DeviceCardSync.getInstance().release2();
        return super.onBackPressed();
    }

    private void startPb() {
        mPb.setVisibility(View.VISIBLE);
    }

    private void stopPb() {
        mPb.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the message as a toast and in the title, stops the progress view and turns the button
     * into retry, which the button handler maps to starRead.
     */
    private void showErrorView(String msg) {
        ToastUtil.showToast(msg);
        mTitleTv.setText(msg);
        stopPb();
        mRetryBtn.setText(R.string.common_retry);
        mRetryBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.support_list_tip)
    public void onViewClicked() {
        // Opens the same support page as the notice dialog, but with the URL exactly as built.
        SessionManager.getInstance().openWebPage(mActivity, mActivity.getString(R.string.entrance_card_emulation), getHtml());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is examined: cancel and success both pass the result up and close
        // the page, while RESULT_FIRST_USER marks an install failure and keeps the page open.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                DeviceCardSync.getInstance().reportIssueStatus(0, 2);
                // falls through: a cancelled install also closes this page
            case Activity.RESULT_OK:
                mActivity.setResult(resultCode, data);
                finish();
                break;
            case Activity.RESULT_FIRST_USER:
                // The status report waits 1500 ms on the root view; a failure with null data only
                // schedules the report and shows nothing.
                rootView.postDelayed(() -> DeviceCardSync.getInstance().reportIssueStatus(0, 2), 1500);
                if (data != null) {
                    // The message falls back in order: result_msg, then the text NfcErrorUtil
                    // gives for result_code (-1 when absent), then the generic issue-failure
                    // string.
                    int errorCode = data.getIntExtra("result_code", -1);
                    String errorMsg = data.getStringExtra("result_msg");
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = NfcErrorUtil.getErrorText(errorCode);
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.card_issue_fail);
                    }
                    ToastUtil.showLong(errorMsg);
                    // The error view sets the button to retry, so a tap after a failed install
                    // reads the tag again rather than reinstalling directly.
                    showErrorView(errorMsg);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown disposes the read, dismisses the notice and releases the model, then reports
        // issue status 0, 2 as the cancel and failure paths do.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mTimerDialog != null) {
            mTimerDialog.dismiss();
            mTimerDialog = null;
        }
        if (mDoorCardModel != null) {
            mDoorCardModel.release();
            mDoorCardModel = null;
        }
        DeviceCardSync.getInstance().reportIssueStatus(0, 2);
        super.onDestroy();
    }

}
