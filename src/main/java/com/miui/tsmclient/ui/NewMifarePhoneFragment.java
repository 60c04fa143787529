/*
 * Drives the phone-side flow for adding an emulated door card. On open it shows a timed notice,
 * and it polls for NFC tags only while the fragment is resumed. When a tag arrives, it parses the
 * tag, keeps it, and checks whether it was already issued; an unissued tag or a tap on the start
 * button leads to installCard. installCard resolves a product id, either from the arguments or
 * from the first entry of a queried product list, and then launches CardIntroActivity with card
 * info, any read tag and the copied arguments. The install result is handed back to the hosting
 * activity, and issue status is reported to DeviceCardSync on cancel, failure and destroy.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.entity.DoorCardProducts;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.entity.MifareTag;
import com.miui.tsmclient.model.DoorCardModel;
import com.miui.tsmclient.model.MifareCardModel;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.ui.widget.TimerDialog;
import com.tsmclient.smartcard.handler.SmartCardReader;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.html.HtmlUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.nfc.CardActivationChecker;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card.SeSchedulers;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

import app.config.server.WebUrlProvider;

public class NewMifarePhoneFragment extends BaseCardFragment {
    private static final String TAG = "NewMifarePhoneFragment";
    /**
     * Intent extra key for the issuer token; NewMifareTokenFragment reads the same literal from
     * its arguments.
     */
    public static final String KEY_ISSUE_TOKEN = "extra_mifare_door_card_issuer_token";

    private static final int REQUEST_CODE_INSTALL_CARD = 2;
    private static final int REQUEST_CODE_ID_VERIFY = 1;

    /**
     * getHtml appends the default locale as language_country to this path, so language "en" and
     * country "US" yield "...index.html?locale=en_US".
     */
    private static String URL_USER_SUPPORT_RANGE = "/html/door_card_support/index.html?locale=";

    private String mProductId;

    /**
     * Set only after a tag parses successfully in onNewIntent; if installation starts from the
     * button first, null is put into the intent extra.
     */
    private MifareTag mMifareTag;

    /**
     * Not reassigned in this class, so both the product query and MifareCardInfo use type 0.
     */
    private int cardType = 0;

    private DoorCardModel mDoorCardModel;

    private TextView mStartTv;

    private TimerDialog mTimerDialog;

    private MifareCardModel mModel;

    private SmartCardReader mSmartCardReader;

    private String mToken;

    /**
     * Built lazily the first time onResume finds NFC off, then reused on later resumes.
     */
    private MLAlertDialog mNfcUnserviceDialog = null;

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected boolean isNeedCardInfo() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_new_mifare_phone;
    }

    @Override
    protected void initView(View v) {
        setTitle(R.string.add_card_door);
        showIssueCardNotice();

        mModel = new MifareCardModel();
        mSmartCardReader = new SmartCardReader(mActivity);
        mStartTv = v.findViewById(R.id.mifare_start_tv);

        // Tapping start goes straight to installCard without waiting for a tag.
        mStartTv.setOnClickListener(v1 -> installCard());
    }

    /**
     * An empty country still adds the underscore, so language "de" with no country gives
     * "locale=de_".
     */
    private String getHtml() {
        return WebUrlProvider.getWatchBaseUrl()
                + URL_USER_SUPPORT_RANGE
                + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    @Override
    public void onNewIntent(final Bundle extras) {
        // Intents without a tag extra are ignored without any feedback to the user.
        final Tag tag = extras.getParcelable(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            showLoading(R.string.reading_tag_tips);
            // Parsing and the issued check run on the SE looper scheduler and the result is
            // observed on the main thread. A null parse result is thrown as an exception, so it
            // reaches the error branch with its message shown as a toast.
            Disposable disposable = Observable.fromCallable(() -> mModel.parseTag(tag)).
                    subscribeOn(SeSchedulers.looperScheduler).
                    map(mifareTag -> {
                        if (mifareTag == null) {
                            throw new Exception("mifareTag == null");
                        }
                        // Stored before the issued check so that navigatorInstallCard can forward
                        // the tag even when the check itself fails.
                        mMifareTag = mifareTag;
                        return mModel.checkIssued(mifareTag);
                    }).
                    subscribeOn(SeSchedulers.looperScheduler).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(isIssued -> {
                        // The result can arrive after the fragment is gone, and touching views or
                        // dialogs then would fail, so the callback returns early.
                        if (!isFragmentValid()) {
                            return;
                        }
                        cancelLoading();
                        // Polling stops once a tag has been read and checked, whether or not it
                        // was issued, and restarts only on the next onResume.
                        stopPoll();
                        // An unissued tag starts installation at once; the start button is also
                        // shown with copy text, so the user can start again later.
                        if (!isIssued) {
                            mStartTv.setVisibility(View.VISIBLE);
                            mStartTv.setText(R.string.entrance_card_start_copy);
                            installCard();
                        } else {
                            ToastUtil.showShortResource(R.string.nextpay_new_mifare_card_status);
                        }
                    }, throwable -> {
                        if (!isFragmentValid()) {
                            return;
                        }
                        cancelLoading();
                        // stopPoll is not called on this path, so polling continues and the user
                        // can present the tag again.
                        ToastUtil.showShort(TextUtils.isEmpty(throwable.getMessage()) ? getString(R.string.reading_tag_error) : throwable.getMessage());
                        NfcLogger.debug(TAG, "check tag， error = " + throwable.toString());
                    });
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * A non-empty "extra_door_card_product_id" argument wins and skips the network. Otherwise the
     * product list for cardType is queried and entry 0 is selected. A failure or a null response
     * only clears the loading indicator, and nothing is launched.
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

        if (mDoorCardModel == null) {
            // Created once per fragment and released in onDestroy.
            mDoorCardModel = DoorCardModel.create(mActivity);
        }
        showLoading(R.string.common_loading);
        mDoorCardModel.queryDoorCardProductList(cardType, new ResponseListener<DoorCardProducts>() {
            @Override
            public void onFailed(int errorCode, String errorMsg, DoorCardProducts obj) {
                NfcLogger.error("queryDoorCardProductList onFailed called. errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                if (!isFragmentValid()) {
                    return;
                }
                cancelLoading();
            }

            @Override
            public void onSuccess(DoorCardProducts doorCardProducts) {
                NfcLogger.debug("queryDoorCardProductList onSuccess called.");
                if (!isFragmentValid()) {
                    return;
                }
                cancelLoading();
                if (doorCardProducts == null) {
                    return;
                }

                doorCardProducts.setSelectCardInfo(0);
                mProductId = doorCardProducts.getSelectProductId();

                navigatorInstallCard();
            }
        });
    }

    private void navigatorInstallCard() {
        Intent intent = new Intent(mActivity, CardIntroActivity.class);
        MifareCardInfo cardInfo = new MifareCardInfo();
        cardInfo.mMifareCardType = cardType;
        cardInfo.mCardName = getString(R.string.entrance_card_emulation);
        cardInfo.mCardArt = CardActivationChecker.getDefaultCardFace();
        cardInfo.setProductId(mProductId);
        CardItem cardItem = new CardItem(CardCategory.DOOR, cardInfo);

        // Issue status (0, 0) is reported with the card before the intro screen opens; cancel and
        // failure later report (0, 2).
        DeviceCardSync.getInstance().reportIssueStatusWithCard(0, 0, cardItem);

        // The arguments are copied first, so the explicit product id and token put afterwards
        // override keys of the same name.
        Bundle bundle = getArguments();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!TextUtils.isEmpty(mProductId)) {
            intent.putExtra("extra_door_card_product_id", mProductId);
        }
        if (!TextUtils.isEmpty(mToken)) {
            intent.putExtra(KEY_ISSUE_TOKEN, mToken);
        }
        CardCache.getInstance().addCard(cardItem);
        intent.putExtra("card_info", cardInfo);
        intent.putExtra("extra_mifare_tag", mMifareTag);

        startActivityForResult(intent, REQUEST_CODE_INSTALL_CARD);
    }

    private void showIssueCardNotice() {
        // The link embedded in the notice has any "staging." part removed, while onViewClicked
        // opens getHtml unchanged.
        String content = getString(R.string.card_mifare_notice_content, getHtml().replace("staging.", ""));
        if (mTimerDialog == null) {
            mTimerDialog = new TimerDialog(mActivity);
        }
        // Not cancelable, so the notice closes only through its positive button.
        mTimerDialog.setTitle(getString(R.string.card_list_notice_dialog_title))
                .setMessage(HtmlUtils.toHtmlLinks(content), true)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.common_known), (dialog, which) -> mTimerDialog.dismiss()
                        , 5)
                .show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ID_VERIFY) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful verification result reruns installCard and its whole product
                // lookup.
                installCard();
            }
        } else if (requestCode == REQUEST_CODE_INSTALL_CARD) {
            // RESULT_OK and RESULT_CANCELED both fall through to setResult and finish; cancel
            // first reports status (0, 2). Result code 1 and any other code return early, and the
            // fragment stays open.
            if (resultCode == Activity.RESULT_OK) {
                // result is passed back below
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DeviceCardSync.getInstance().reportIssueStatus(0, 2);
            } else if (resultCode == 1) {
                // card issue failed
                rootView.postDelayed(() -> DeviceCardSync.getInstance().reportIssueStatus(0, 2), 1500L);

                // The delayed report runs 1500 ms after the failure. The toast shows result_msg,
                // else the text for result_code (-1 if absent), else the generic failure string.
                if (data != null) {
                    int code = data.getIntExtra("result_code", -1);
                    String msg = data.getStringExtra("result_msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = NfcErrorUtil.getErrorText(code);
                    }
                    ToastUtil.showLong(TextUtils.isEmpty(msg) ? getString(R.string.card_issue_fail) : msg);
                }
                return;
            } else {
                return;
            }

            // Hands the intro screen's result code and data to the hosting activity before closing
            // it.
            mActivity.setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (mTimerDialog != null) {
            mTimerDialog.dismiss();
            mTimerDialog = null;
        }

        if (mDoorCardModel != null) {
            mDoorCardModel.release();
            mDoorCardModel = null;
        }

        // Reported on every destroy, including after a successful install.
        DeviceCardSync.getInstance().reportIssueStatus(0, 2);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startPoll in onResume, so the reader polls only while the fragment is in the
        // foreground.
        stopPoll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume. After returning from the NFC settings screen with NFC on, the
        // dialog is dismissed and polling starts.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(WearableApplication.getInstance());
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            if (mNfcUnserviceDialog != null && mNfcUnserviceDialog.isShowing()) {
                mNfcUnserviceDialog.dismiss();
            }
            startPoll();
        } else {
            //未开启NFC
            if (mNfcUnserviceDialog == null) {
                // The negative button opens the NFC settings screen, and the positive button
                // finishes the hosting activity.
                mNfcUnserviceDialog = new MLAlertDialog.Builder(mActivity)
                        .setHint(R.string.common_hint)
                        .setTitle2(R.string.mifare_issue_nfc_off_msg)
                        .setNegativeButton(R.string.immediately_open, (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                            mActivity.startActivity(intent);
                        })
                        .setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                            mActivity.finish();
                        })
                        .create();
            }

            if (!mNfcUnserviceDialog.isShowing()) {
                mNfcUnserviceDialog.show();
            }
        }
    }

    private void startPoll() {
        if (mSmartCardReader != null) {
            mSmartCardReader.startPoll();
        }
    }

    private void stopPoll() {
        // stopPoll is called only while the reader reports that it is polling.
        if (mSmartCardReader != null && mSmartCardReader.isCardPolling()) {
            mSmartCardReader.stopPoll();
        }
    }

    @OnClick(R.id.support_list_tip)
    public void onViewClicked() {
        // Opens the same support page URL that the notice links to, but without removing the
        // "staging." part.
        SessionManager.getInstance().openWebPage(mActivity, mActivity.getString(R.string.entrance_card_emulation), getHtml());
    }
}
