/*
 * initView binds the card, and the agreement checkbox gates the issue button. A click picks one of
 * four paths: transfer-in page, recharge page, door issuer, or direct issue. Results of the pay
 * and transfer-in pages come back to onActivityResult, which reloads the current card and issues
 * it. issue runs TsmManager.issueCard and then either hands the outcome to the issuer or ends the
 * screen itself. The handler is the issuer's way back to the screen.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miui.tsmclient.model.Issuer;
import com.miui.tsmclient.model.MifareIssuer;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.view.InnerCardImageView;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;

/**
 * The intro of the card CardCache holds as current, with its agreement; "issue" puts it on the
 * watch with the arguments (door card product id, issuer token). A transit card without an order
 * to issue with is paid for first on the recharge screen; a card moved in from another device
 * (cloud transit) is confirmed on the transfer-in page first. The caller gets RESULT_OK once the
 * card is issued, else 1 with "result_code" and "result_msg" (also when the order was not paid). A
 * door card is issued through MifareIssuer, which starts at once and answers through the handler
 * (4 issued, 5 failed); an issued door card is named on the rename page first, as just issued, and
 * the intro ends with it.
 */
public class CardIntroFragment extends BaseCardFragment {
    private static final int REQUEST_CODE_PAY = 1;
    private static final int REQUEST_CODE_TRANSFER_IN = 2;
    private static final int REQUEST_CODE_RENAME = 3;
    /**
     * The caller's result code for every failed or unpaid issue.
     */
    public static final int RESULT_ISSUE_FAILED = 1;

    private TextView mBtnIssue;
    private Issuer mIssuer;
    /**
     * Runs on the main looper, so the issuer may post from any thread. On 4 the OK result is set
     * first, so it still holds when the rename page ends the intro.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 4) {
            mActivity.setResult(Activity.RESULT_OK);
            Intent intent = new Intent(mActivity, MifareCardRenameActivity.class);
            intent.putExtra("card_info", mCardInfo.getCardInfo());
            intent.putExtra("key_intent_from", MifareCardRenameActivity.INTENT_FROM_INSTALL_CARD);
            intent.putExtra("source_channel", getArguments().getString("source_channel"));
            // The rename page gets the card as an extra; the card is also made current in
            // CardCache.
            CardCache.getInstance().setCurrentCard(mCardInfo);
            startActivityForResult(intent, REQUEST_CODE_RENAME);
        } else if (msg.what == 5) {
            // Unchecked cast: a message with what 5 must carry a Pair of code and message.
            Pair<Integer, String> error = (Pair<Integer, String>) msg.obj;
            onIssueFailed(error.first, error.second);
        }
        // Every message is reported as handled; what values other than 4 and 5 are ignored.
        return true;
    });

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_card_intro;
    }

    @Override
    protected void initView(View view) {
        // onCreate may have finished the screen without a card; binding is skipped then.
        if (mCardInfo == null) {
            return;
        }
        setTitle(mCardInfo.title);
        InnerCardImageView cardIv = view.findViewById(R.id.card_detail_iv);
        cardIv.bindCard(DeviceManager.getInstance().getCurrentDevice(), mCardInfo);
        ((TextView) view.findViewById(R.id.card_intro_title)).setText(mCardInfo.title);
        ((TextView) view.findViewById(R.id.card_intro_tv_protocols))
                .setText(getString(R.string.card_intro_protocols, mCardInfo.title));
        CheckBox checkBox = view.findViewById(R.id.card_intro_chk_contracts);
        mBtnIssue = view.findViewById(R.id.card_intro_issue_btn);
        // Starts in step with the checkbox, so issuing needs the agreement accepted.
        mBtnIssue.setEnabled(checkBox.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> mBtnIssue.setEnabled(isChecked));
        mBtnIssue.setOnClickListener(v -> {
            // The order of checks matters: cloud transit first, then a transit card with neither a
            // current nor an issue order goes to pay, then a door card uses its issuer. Example: a
            // transit card whose getIssueOrder is non-null skips paying and goes straight to
            // issue(getArguments()).
            if (mCardInfo.isCloudTransit()) {
                gotoPageForResult(TransferInFragmentV2.class, REQUEST_CODE_TRANSFER_IN);
            } else if (mCardInfo.isTransit() && mCardInfo.currentOrder == null
                    && mCardInfo.getIssueOrder() == null) {
                // Started by the fragment itself, so its result comes straight to
                // onActivityResult.
                startActivityForResult(new Intent(mActivity, RechargeActivity.class), REQUEST_CODE_PAY);
            } else if (mIssuer != null) {
                mIssuer.issue();
            } else {
                issue(getArguments());
            }
        });
        if (mCardInfo.isDoor()) {
            // preIssue runs at once, before any click; a click on a door card then goes to
            // mIssuer.issue.
            mIssuer = new MifareIssuer();
            mIssuer.attach(this, getArguments());
            mIssuer.preIssue();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RENAME) {
            // The intro ends after renaming, whatever the rename page returns.
            finish();
        } else if ((requestCode == REQUEST_CODE_PAY || requestCode == REQUEST_CODE_TRANSFER_IN) && resultCode == Activity.RESULT_OK) {
            // Reloads the card from CardCache, so the issue uses what the pay or transfer-in page
            // left there.
            mCardInfo = CardCache.getInstance().getCurrentCard();
            issue(getArguments());
        } else if (requestCode == REQUEST_CODE_PAY && data != null && data.hasExtra(BaseRechargeFragment.PaySelector.KEY_PAY_RESULT)) {
            onIssueFailed(data.getIntExtra(BaseRechargeFragment.PaySelector.KEY_PAY_RESULT, -1), getString(R.string.card_issue_unpaid));
        }
    }

    public void issue(Bundle params) {
        showLoading(R.string.common_processing);
        // The arguments are passed to issueCard unchanged.
        mCompositeDisposable.add(TsmManager.getInstance().issueCard(mCardInfo, params).subscribe(response -> {
            if (!isFragmentValid()) {
                return;
            }
            cancelLoading();
            if (mIssuer != null) {
                // With an issuer, the outcome goes to the issuer, and the screen is not ended
                // here.
                mIssuer.postIssue(response.isSuccess(), response.mResultCode, NfcErrorUtil.toUserMessage(response.mMsg));
            } else if (response.isSuccess()) {
                mActivity.setResult(Activity.RESULT_OK);
                finish();
            } else {
                onIssueFailed(response.mResultCode, NfcErrorUtil.toUserMessage(response.mMsg));
            }
        }, throwable -> {
            if (!isFragmentValid()) {
                return;
            }
            cancelLoading();
            if (mIssuer != null) {
                // A thrown error counts as code -1.
                mIssuer.postIssue(false, -1, NfcErrorUtil.getErrorMessage(throwable));
            } else {
                onIssueFailed(-1, NfcErrorUtil.getErrorMessage(throwable));
            }
        }));
    }

    private void onIssueFailed(int code, String msg) {
        Intent data = new Intent();
        data.putExtra("result_code", code);
        data.putExtra("result_msg", msg);
        // The intro closes with result 1 and the code and message as extras.
        mActivity.setResult(RESULT_ISSUE_FAILED, data);
        finish();
    }
}
