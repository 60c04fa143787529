/*
 * Screen that moves a transit card off the current watch. The user must tick the agreement
 * checkbox to enable the confirm button. A tap then asks the server whether transfer-out is
 * allowed for this card, and only if it is does it start TsmManager.transferOut, with a progress
 * view and an animated dot ticker replacing the card image. A successful transfer updates
 * CardCache, removes the card from the device, posts a CardUpdateEvent and opens
 * IssueResultActivity; that screen's result either closes this one with RESULT_OK or retries the
 * whole flow. mIsTransferOuting is the shared flag that stops a back press from closing the screen
 * mid-transfer.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.entity.ResultInfo;
import com.miui.tsmclient.entity.ServiceAvailableInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.request.CheckServiceRequest;
import com.miui.tsmclient.ui.result.ShiftOutFailResultState;
import com.miui.tsmclient.ui.result.ShiftOutSuccessResultState;
import com.miui.tsmclient.ui.widget.OnValidClickListener;
import com.miui.tsmclient.util.NetworkUtil;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.event.CardUpdateEvent;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable.nfc.view.DeviceImageView;
import com.xiaomi.wearable.nfc.view.InnerCardImageView;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import app.bluetooth.connect.DeviceManager;

import org.greenrobot.eventbus.EventBus;

public class TransferOutIntroFragment extends BaseTransCardFragment {
    /**
     * Request code for IssueResultActivity; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_TRANSIT_RESULT = 1;

    protected TextView mBtnAccept;

    protected TextView mTvIntroDesc;
    protected LinearLayout mLayoutProtocols;
    protected TextView mTvIng;

    /**
     * True from the start of transferOut until its result or error arrives; while it is set,
     * onBackPressed does not finish the screen.
     */
    private boolean mIsTransferOuting;
    /**
     * Holds the server's last answer on whether transfer-out is allowed; a failed check sets it to
     * false.
     */
    boolean mSupportTransferCard = false;

    private InnerCardImageView mCardIv;
    protected TextView mTvIntroTitle;
    private TextView mTvProtocols;
    private CheckBox mCheckBox;
    private RelativeLayout mLayoutBottom;
    private View mProgressBar;

    /**
     * The latest availability request, kept so that a new check can cancel the previous one.
     */
    private CheckServiceRequest mCheckServiceRequest;
    private View.OnClickListener mOnProtocolsClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            // Opens the transfer agreement page for this card type, titled with the card's title
            // or with an empty string.
            String protocolsUrl = NetworkUtil.getTransferProtocolUrl(mCardInfo.cardType);
            SessionManager.getInstance().openWebPage(mActivity, mCardInfo == null ? "" : mCardInfo.title, protocolsUrl);
        }
    };

    private View.OnClickListener mOnConfirmClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            // Each confirm tap builds a fresh TRANSFER_OUT availability query for this card.
            ServiceAvailableInfo serviceAvailableInfo = new ServiceAvailableInfo(mCardInfo.getCardInfo(), ServiceAvailableInfo.ActionType.TRANSFER_OUT);
            checkServiceAvailable(serviceAvailableInfo, new ResponseListener<CommonResponseInfo>() {

                // Called from the transfer subscriber only after response.isSuccess(). It updates
                // local state first, so the result screen and any listener of the posted event see
                // the card as no longer issued.
                protected void exeSuccess(BaseResponse data) {
                    ToastUtil.showToast(R.string.paynext_result_shift_out_success_content);
                    // The card is taken out of allCards, marked not issued and put back, then
                    // dropped from transitCards; addCard and saveTransitCards then record the
                    // change.
                    CardCache.getInstance().allCards.remove(mCardInfo);
                    mCardInfo.issued = false;
                    CardCache.getInstance().allCards.add(mCardInfo);
                    CardCache.getInstance().transitCards.remove(mCardInfo);
                    CardCache.getInstance().addCard(mCardInfo);
                    CardCache.getInstance().saveTransitCards();
                    DeviceCardSync.getInstance().removeCardFromDevice(mCardInfo);
                    EventBus.getDefault().post(new CardUpdateEvent(mCardInfo, false));
                    Intent intent = new Intent(getActivity(), IssueResultActivity.class);
                    intent.putExtra("key_result_info", buildResultInfo(data));
                    // Waits for the result screen; onActivityResult then decides whether to close
                    // or retry.
                    startActivityForResult(intent, REQUEST_CODE_TRANSIT_RESULT);
                }

                @Override
                public void onFailed(int errCode, String errorMsg, CommonResponseInfo data) {
                    NfcLogger.error(" checkTransferServiceAvailable onFail called! errCode:" + errCode + ", errorMsg:" + errorMsg);
                    // A failed check is treated as not allowed. The toast shows the server
                    // message, or a generic unavailable text when that message is empty.
                    mSupportTransferCard = false;
                    ToastUtil.showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.common_hint_server_unavailable) : errorMsg);

                }

                @Override
                public void onSuccess(CommonResponseInfo data) {
                    NfcLogger.debug(" checkTransferServiceAvailable onSuccess called! commonResponseInfo:" + data.toString());
                    // The server's isSuccess decides the path: true starts the device transfer,
                    // false shows the server's error description in a dialog.
                    mSupportTransferCard = data.isSuccess();
                    NfcLogger.debug("checkServiceAvailable : mSupportTransferCard = " + mSupportTransferCard);
                    if (mSupportTransferCard) {
                        updateProgressIntro();
                        showProgressView();
                        // Set before subscribing so that a back press during the transfer cannot
                        // finish the screen.
                        mIsTransferOuting = true;
                        io.reactivex.disposables.Disposable disposable = TsmManager.getInstance().transferOut(mCardInfo)
                                .subscribe(response -> {
                                    // If the fragment is no longer valid, the result is dropped
                                    // without touching any views.
                                    if (!isFragmentValid()) {
                                        return;
                                    }
                                    mIsTransferOuting = false;
                                    hideProgressView();
                                    if (response.isSuccess()) {
                                        exeSuccess(response);
                                    } else {
                                        // On a device failure the idle texts come back, and the
                                        // dialog shows the response message or, when it is empty,
                                        // the generic unavailable text.
                                        updateIntro();
                                        new MLAlertDialog.Builder(mActivity).setHint(R.string.trans_card_out_error_title)
                                                .setTitle3(TextUtils.isEmpty(response.mMsg) ? getString(R.string.common_hint_server_unavailable) : response.mMsg)
                                                .setNegativeButton(R.string.common_ok, null)
                                                .create().show();
                                    }
                                }, throwable -> {
                                    if (!isFragmentValid()) {
                                        return;
                                    }
                                    // An error restores the same idle state as a failed response,
                                    // but reports through a toast built from the throwable.
                                    mIsTransferOuting = false;
                                    hideProgressView();
                                    updateIntro();
                                    ToastUtil.showToast(NfcErrorUtil.getErrorMessage(throwable));
                                });
                        // Kept in mCompositeDisposable together with the dot ticker.
                        mCompositeDisposable.add(disposable);
                    } else {
                        new MLAlertDialog.Builder(mActivity).setHint(R.string.trans_card_out_error_title)
                                .setTitle3(data.getErrorDesc())
                                .setNegativeButton(R.string.common_ok, null)
                                .create().show();
                    }
                }
            });

        }
    };
    private CompoundButton.OnCheckedChangeListener mOnProtocolCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The confirm button follows the checkbox, so unticking it disables the button again.
            if (buttonView == mCheckBox) {
                mBtnAccept.setEnabled(isChecked);
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        // During a transfer the screen stays open; the superclass still receives the back press in
        // both cases.
        if (!mIsTransferOuting) {
            finish();
        }
        return super.onBackPressed();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_transfer_out_intro;
    }

    @Override
    protected boolean isCardInfoSanity(CardItem cardItem) {
        // A card with no status is rejected.
        return cardItem.status != null;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.nextpay_transfer_out_intro_title);
        getTitleBar().setDividerVisible(false);
        DeviceImageView watchIv = view.findViewById(R.id.watch_iv);
        // The watch image and the card image both follow the currently connected device.
        watchIv.setDevice(DeviceManager.getInstance().getCurrentDevice());
        mBtnAccept = view.findViewById(R.id.nextpay_transfer_out_btn_accept);
        mBtnAccept.setOnClickListener(mOnConfirmClickListener);
        mCheckBox = view.findViewById(R.id.nextpay_transfer_out_chk_contracts);
        mCheckBox.setOnCheckedChangeListener(mOnProtocolCheckedChangeListener);
        mTvIntroDesc = view.findViewById(R.id.nextpay_transfer_out_desc_tv);
        mTvIntroTitle = view.findViewById(R.id.nextpay_transfer_out_title_tv);
        mTvIng = view.findViewById(R.id.ing_tv);
        mLayoutBottom = view.findViewById(R.id.nextpay_transfer_out_bottom_bar);
        mLayoutProtocols = view.findViewById(R.id.nextpay_transfer_out_ll_protocols);
        mTvProtocols = view.findViewById(R.id.transfer_out_intro_tv_protocols);
        mTvProtocols.setOnClickListener(mOnProtocolsClickListener);
        mProgressBar = view.findViewById(R.id.nextpay_transfer_out_progress);
        // The progress bar starts hidden; showProgressView later swaps it in for the card image
        // and the bottom bar.
        mProgressBar.setVisibility(View.GONE);

        // On small-screen devices the progress bar is drawn at three quarters of its size.
        if (DeviceManager.getInstance().getCurrentDevice().isSmallScreen()) {
            mProgressBar.setScaleX(0.75f);
            mProgressBar.setScaleY(0.75f);
        }
        mCardIv = view.findViewById(R.id.card_detail_iv);
        mCardIv.bindCard(DeviceManager.getInstance().getCurrentDevice(), mCardInfo);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from IssueResultActivity are handled, and any result code other than OK or
        // CANCELED is ignored.
        if (requestCode == REQUEST_CODE_TRANSIT_RESULT) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Success is passed on to the host activity before this screen closes.
                    mActivity.setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case Activity.RESULT_CANCELED:
                    // The result screen can ask for an automatic retry, which repeats the full
                    // confirm flow, server check included, through a simulated tap. A cancelled
                    // result may carry no data.
                    if (data != null && data.getBooleanExtra("key_auto_retry", false)) {
                        updateProgressIntro();
                        mBtnAccept.performClick();
                    } else {
                        // Without a retry request the idle texts come back, so the user can
                        // confirm again by hand.
                        updateIntro();
                    }
                    break;
            }
        }
    }

    private void showProgressView() {
        mCardIv.setVisibility(View.GONE);
        // Each view changes only when it is not already in the wanted state, and a null view is
        // skipped.
        if (mLayoutBottom != null && mLayoutBottom.getVisibility() == View.VISIBLE) {
            mLayoutBottom.setVisibility(View.GONE);
        }
        if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressView() {
        // Reverses showProgressView: the card image and the bottom bar return and the progress bar
        // hides.
        mCardIv.setVisibility(View.VISIBLE);
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mLayoutBottom != null && mLayoutBottom.getVisibility() != View.VISIBLE) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
    }

    private void updateIntro() {
        // Restores the idle screen. The dots hide, and the protocol text names the card, using an
        // empty name when its title is null.
        mTvIng.setVisibility(View.GONE);
        mTvIntroTitle.setText(R.string.nextpay_transfer_out_title);
        mTvIntroDesc.setText(R.string.nextpay_transfer_out_desc);
        mTvProtocols.setText(String.format(getString(R.string.phone_number_validate_protocol), mCardInfo.title == null ? "" : mCardInfo.title));
    }

    private void updateProgressIntro() {
        mTvIntroTitle.setText(R.string.nextpay_transfer_out_progress_title);
        mTvIntroDesc.setText(R.string.common_hint_hold_on);
        // Writing the dot string as d, the three strings are d, dd and ddd.
        String dot = getString(R.string.dot);
        String dot2 = dot + dot;
        String dot3 = dot + dot2;
        mTvIng.setText(dot);
        mTvIng.setVisibility(View.VISIBLE);
        // Cycles one, two and three dots once a second while the transfer runs.
        mCompositeDisposable.add(Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    // Ticks that arrive after the activity is destroyed or finishing leave the
                    // view alone.
                    if (mActivity.isDestroyed() || mActivity.isFinishing()) return;
                    // Any text that is neither d nor dd resets to d. So ddd wraps around to d, and
                    // any other text is replaced with d on the next tick.
                    if (mTvIng.getText().toString().equals(dot)) {
                        mTvIng.setText(dot2);
                    } else if (mTvIng.getText().toString().equals(dot2)) {
                        mTvIng.setText(dot3);
                    } else {
                        mTvIng.setText(dot);
                    }
                }, throwable -> {
                    NfcLogger.error("mTvIng error", throwable);
                }));
    }

    private ResultInfo buildResultInfo(BaseResponse response) {
        ResultInfo.Builder result;
        int layoutId;
        // The response's isSuccess picks the result screen. Success gets a warning-style button
        // layout and a Complete button. Failure gets red text, a Retry button, and either the
        // server message or a default detail.
        if (response.isSuccess()) {
            layoutId = R.layout.nfc_result_button_warning;
            result = new ResultInfo.Builder(ShiftOutSuccessResultState.class.getName())
                    .setCardInfo(mCardInfo.getCardInfo())
                    .setResultIconRes(R.drawable.card_issue_success_big)
                    .setContentStrRes(R.string.paynext_result_shift_out_success_content)
                    .setContentColorRes(R.color.nextpay_transit_result_success_content_color)
                    .setContentDetail(getString(R.string.paynext_result_shift_out_success_content_detail))
                    .setOpBtnTextStrRes(R.string.common_complete)
                    .setTitle(getString(R.string.nextpay_transfer_out_intro_title));

        } else {
            layoutId = R.layout.nfc_result_button;
            result = new ResultInfo.Builder(ShiftOutFailResultState.class.getName())
                    .setCardInfo(mCardInfo.getCardInfo())
                    .setResultIconRes(R.drawable.card_issue_failure_big)
                    .setContentStrRes(R.string.paynext_result_shift_out_fail_content)
                    .setContentColorRes(R.color.common_red)
                    .setContentDetail(TextUtils.isEmpty(response.mMsg) ? getString(R.string.paynext_result_fail_content_detail) : response.mMsg)
                    .setOpBtnTextStrRes(R.string.common_retry)
                    .setTitle(getString(R.string.nextpay_transfer_out_intro_title));
        }
        // Both branches share the title, and the button layout is set last, just before build.
        return result.setBtnResLayoutId(layoutId)
                .build();
    }

    public void checkServiceAvailable(@androidx.annotation.NonNull ServiceAvailableInfo serviceAvailableInfo,
                                      @androidx.annotation.NonNull ResponseListener responseListener) {
        // Any earlier check is cancelled with the client before the new one is queued, so a
        // repeated tap leaves only one request current.
        if (mCheckServiceRequest != null) {
            HttpClient.getInstance(getContext()).cancel(mCheckServiceRequest);
        }
        mCheckServiceRequest = new CheckServiceRequest(getContext(), serviceAvailableInfo, responseListener);
        HttpClient.getInstance(getContext()).enqueue(mCheckServiceRequest);
    }
}
