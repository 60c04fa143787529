/*
 * First checks the cached card, then fetches it again through TsmManager and draws the issue fee,
 * fee grid, coupon row and agreement from the fresh copy. Pay stays disabled until a fee cell is
 * tapped, which stores that fee on mCardInfo. Paying opens NewPayFragment for a result, and its
 * answer goes to handlePayResult. For a card not yet issued, the pay result goes back to the
 * hosting activity. For an issued card, a successful payment leads to rechargeCard, and the screen
 * closes only if the recharge succeeds. Subclasses hook in through onGotCardProduct,
 * showContentView, onCouponsUpdated and updateProtocolView.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.miui.tsmclient.ui.adapter.RechargeAdapter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

/**
 * The recharge (and issue) screen of a transit card: its fees as a grid, the issue fee, coupons
 * and the agreement; paying goes through NewPayFragment, and a paid order is carried out on the
 * card (issuing by the caller) before the screen closes with RESULT_OK.
 */
public class IssueRechargeFragment extends BaseRechargeFragment {
    /**
     * Matched in onActivityResult; both the pay button and doPay use it.
     */
    private static final int REQUEST_CODE_PAY = 1;

    protected TextView mTvIssueItem;
    protected View mTvGridFeeTitle;
    protected GridView mFeeGridView;
    protected View mTvCouponItem;
    protected View mProtocolsLayout;
    protected TextView mBtnPay;
    /**
     * Stays -1 until a pay result is parsed; 0 is taken as paid below.
     */
    protected int mPayResult = -1;
    private RechargeAdapter mFeeAdapter;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_issue_recharge;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.card_recharge_title);
        mTvIssueItem = view.findViewById(R.id.card_issue_item);
        mTvGridFeeTitle = view.findViewById(R.id.card_fee_grid_title);
        mFeeGridView = view.findViewById(R.id.card_fee_grid);
        mTvCouponItem = view.findViewById(R.id.card_coupon_item);
        mProtocolsLayout = view.findViewById(R.id.nextpay_card_intro_ll_protocols);
        mBtnPay = view.findViewById(R.id.card_recharge_pay_btn);
        mFeeAdapter = new RechargeAdapter(mActivity);
        mFeeGridView.setAdapter(mFeeAdapter);
        mFeeGridView.setOnItemClickListener((parent, item, position, id) -> {
            // The chosen fee is kept on mCardInfo, the object that is later passed to
            // rechargeCard.
            mCardInfo.fee = mFeeAdapter.getItem(position);
            mBtnPay.setEnabled(true);
        });
        // Pay stays off until a fee cell is tapped.
        mBtnPay.setEnabled(false);
        mBtnPay.setOnClickListener(v -> gotoPageForResult(NewPayFragment.class, REQUEST_CODE_PAY));
        // A card that fails the check closes the screen before any request is made.
        if (!isCardInfoSanity(mCardInfo)) {
            finish();
            return;
        }
        queryCardProduct();
    }

    /** Whether the card can be paid for here. */
    protected boolean isCardInfoSanity(CardItem cardItem) {
        return cardItem != null && cardItem.seCard != null;
    }

    /** Reads the card with its fees and pending orders again. */
    protected void queryCardProduct() {
        showLoading(R.string.common_loading);
        mCompositeDisposable.add(TsmManager.getInstance().updateCard(mCardInfo).subscribe(cardItem -> {
            if (!isFragmentValid()) {
                return;
            }
            cancelLoading();
            // The fresh copy replaces mCardInfo, and every later step reads this copy.
            mCardInfo = cardItem;
            onGotCardProduct(true);
        }, throwable -> {
            if (!isFragmentValid()) {
                return;
            }
            cancelLoading();
            ToastUtil.showToast(NfcErrorUtil.getErrorMessage(throwable));
            // On failure the content is not drawn, and the views stay as the layout left them.
            onGotCardProduct(false);
        }));
    }

    protected void onGotCardProduct(boolean success) {
        if (success) {
            showContentView();
        }
    }

    protected void showContentView() {
        mTvIssueItem.setText(getString(R.string.nextpay_card_recharge_issue_text,
                String.valueOf(mCardInfo.issueFee / 100f)));
        // The issue-fee row shows only for a card not yet issued.
        mTvIssueItem.setVisibility(mCardInfo.isSeCardIssued() ? View.GONE : View.VISIBLE);
        mFeeAdapter.updateData(mCardInfo.getFeeList2());
        onCouponsUpdated();
        updateProtocolView();
    }

    /** The coupons of the chosen fee changed. */
    protected void onCouponsUpdated() {
        // The row depends on CardCache's coupon, not on anything in mCardInfo.
        mTvCouponItem.setVisibility(CardCache.getInstance().coupon == null ? View.GONE : View.VISIBLE);
    }

    protected void updateProtocolView() {
        mProtocolsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void doPay() {
        gotoPageForResult(NewPayFragment.class, REQUEST_CODE_PAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes go only to super.
        if (requestCode == REQUEST_CODE_PAY) {
            handlePayResult(data);
        }
    }

    /**
     * A card not yet issued goes back with the pay result (RESULT_OK when paid, to be issued with
     * the paid order); an issued one is recharged with a paid order.
     */
    protected void handlePayResult(Intent intent) {
        // With no result intent, nothing changes and mPayResult keeps its old value.
        if (intent == null) {
            return;
        }
        mPayResult = mPaySelector.parsePayResult(intent.getExtras());
        if (!mCardInfo.isSeCardIssued()) {
            if (mPayResult == 0) {
                // The order made here holds no tokens; the paid one comes with the server's orders.
                mCardInfo.currentOrder = null;
                CardCache.getInstance().setCurrentCard(mCardInfo);
            }
            // The pay intent is passed on, so the caller receives its extras together with OK or
            // CANCELED.
            mActivity.setResult(mPayResult == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
            finish();
            return;
        }
        // A payment that failed on an issued card leaves the screen open, so the user can try
        // again.
        if (mPayResult != 0) {
            return;
        }
        showLoading(R.string.common_processing);
        mCompositeDisposable.add(TsmManager.getInstance().rechargeCard(mCardInfo, "").subscribe(response -> {
            if (!isFragmentValid()) {
                return;
            }
            cancelLoading();
            if (response.isSuccess()) {
                // The card is cached again, so the screens that follow see the recharged card.
                CardCache.getInstance().setCurrentCard(mCardInfo);
                mActivity.setResult(Activity.RESULT_OK);
                finish();
            } else {
                ToastUtil.showToast(NfcErrorUtil.toUserMessage(response.mMsg));
            }
        }, throwable -> {
            if (!isFragmentValid()) {
                return;
            }
            cancelLoading();
            ToastUtil.showToast(NfcErrorUtil.getErrorMessage(throwable));
        }));
    }
}
