/*
 * Turns the issue/recharge screen into a transfer-in screen. initView binds three transfer-in
 * views and hides the issue, fee-grid and coupon views. showContentView fills in the fee and the
 * transfer-out balance from the card's transfer-in order and enables or disables the pay button.
 * Once the order is paid, either already when the content is shown or after handlePayResult sees a
 * successful payment, the button becomes "transfer now", and it leads to startTransferIn.
 * startTransferIn puts the card in CardCache and finishes the activity with RESULT_OK.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.miui.tsmclient.entity.FeeInfo;
import com.miui.tsmclient.pay.OrderInfo;
import com.miui.tsmclient.ui.widget.RechargeItemView;
import com.miui.tsmclient.util.SpannableStringUtils;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.CardCache;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

public class TransferInFragment extends IssueRechargeFragment {
    private View mLayoutTransferIn;
    private RechargeItemView mTvTransferInBalanceItem;
    private RechargeItemView mTvTransferInFeeItem;

    /**
     * Runs after the superclass has laid out its views, both in initView and in showContentView,
     * so this visibility is the one left in place.
     */
    private void setViewVisibility() {
        this.setViewsVisible(new View[]{this.mLayoutTransferIn});
        this.setViewsGone(new View[]{this.mTvIssueItem, this.mTvGridFeeTitle, this.mFeeGridView, this.mTvCouponItem});
    }

    /**
     * Null entries are skipped, so views missing from a layout do not throw.
     */
    private void setViewsGone(View... views) {
        if (views != null && views.length > 0) {
            int n = views.length;
            for (int i = 0; i < n; ++i) {
                View view = views[i];
                if (view == null) continue;
                view.setVisibility(View.GONE);
            }
            return;
        }
    }

    /**
     * Same loop as setViewsGone, with VISIBLE; null entries are skipped here too.
     */
    private void setViewsVisible(View... views) {
        if (views != null && views.length > 0) {
            int n = views.length;
            for (int i = 0; i < n; ++i) {
                View view = views[i];
                if (view == null) continue;
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces both the label and the click handler, so a tap starts the transfer instead of
     * another payment.
     */
    private void updateTransferInBtnView() {
        mBtnPay.setText(R.string.transfer_now);
        mBtnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TransferInFragment.this.startTransferIn();
            }
        });
    }

    @Override
    protected void handlePayResult(Intent intent) {
        if (intent == null) {
            return;
        }
        this.mPayResult = mPaySelector.parsePayResult(intent.getExtras());
        // Only a parsed result of 0 continues; for any other value the button and the screen stay
        // as they were.
        if (this.mPayResult != 0) return;
        this.updateTransferInBtnView();
        // After a successful payment the transfer starts at once, without a second tap.
        this.startTransferIn();
    }

    @Override
    protected void initView(View view) {
        // The transfer-in views are bound before super.initView, and the hiding comes after it so
        // that the superclass setup cannot undo it.
        this.mLayoutTransferIn = view.findViewById(R.id.card_recharge_transfer_layout);
        this.mTvTransferInBalanceItem = (RechargeItemView)view.findViewById(R.id.card_recharge_item_transfer_in_balance);
        this.mTvTransferInFeeItem = (RechargeItemView)view.findViewById(R.id.card_recharge_item_transfer_in_fee);
        super.initView(view);
        this.setViewVisibility();
    }

    @Override
    protected boolean isCardInfoSanity(CardItem cardItem) {
        // Only checks that card info exists; the cardItem argument is not consulted.
        return this.mCardInfo != null;
    }

    /**
     * Left empty, because the coupon item is hidden on this screen.
     */
    @Override
    protected void onCouponsUpdated() {
    }

    @Override
    protected void onGotCardProduct(boolean success) {
        // The content is shown whether or not the product lookup succeeded.
        this.showContentView();
    }

    @Override
    protected void showContentView() {
        // Without card info, neither the superclass content nor the transfer views are filled in.
        if (this.mCardInfo == null) {
            return;
        }
        super.showContentView();
        OrderInfo transferInOrderInfo = this.mCardInfo.getTransferInOrder2();
        if (transferInOrderInfo != null) {
            String feeText;
            if (transferInOrderInfo.isPaid()) {
                this.updateTransferInBtnView();
            }
            // Amounts are kept in cents.
            if (transferInOrderInfo.mNeedPay) {
                FeeInfo withdrawFeeInfo = this.mCardInfo.getWithdrawFeeInfo2();
                // A payment is required but no positive fee is known, so the button is disabled
                // and 0 is shown.
                if (withdrawFeeInfo != null && withdrawFeeInfo.mPayFee != 0) {
                    this.mBtnPay.setEnabled(true);
                    // For example, mPayFee 150 becomes 1.5 in the unit string.
                    feeText = this.getString(R.string.card_recharge_item_unit_text, Float.valueOf(1.0f * (float)withdrawFeeInfo.mPayFee / 100.0f));
                } else {
                    NfcLogger.log("transferIn init, needPay:" + transferInOrderInfo.mNeedPay + ", feeInfo is null or payFee == 0");
                    feeText = this.getString(R.string.card_recharge_item_unit_text, Float.valueOf(0.0f));
                    this.mBtnPay.setEnabled(false);
                }
            } else {
                // No payment is needed, so the fee reads 0 and the button stays usable.
                feeText = this.getString(R.string.card_recharge_item_unit_text, Float.valueOf(0.0f));
                this.mBtnPay.setEnabled(true);
            }
            this.mTvTransferInFeeItem.setValue(feeText);
            // For example, a transfer-out balance of 2000 shows as 20.0.
            this.mTvTransferInBalanceItem.setValue(String.format(this.getString(R.string.card_recharge_item_unit_text), Float.valueOf(1.0f * (float)this.mCardInfo.getTransferOutBalance2() / 100.0f)));
            // The button text is set to the styled fee text.
            this.mBtnPay.setText(SpannableStringUtils.formatTextStyle(
                    this.mActivity, 
                    feeText, 
                    R.style.nextpapy_card_recharge_pay_btn_text_style));
        }
        this.setViewVisibility();
    }

    /**
     * Called from the "transfer now" button and from handlePayResult. The status extra carries the
     * in-progress text under EXTRA_ISSUE_CARD_STATUS.
     */
    protected void startTransferIn() {
        Bundle bundle = new Bundle();
        CardCache.getInstance().setCurrentCard(this.mCardInfo);
        bundle.putString("EXTRA_ISSUE_CARD_STATUS", this.mActivity.getString(R.string.card_transferin_ing));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The activity returns RESULT_OK with a status string. The card to transfer is handed
        // over through CardCache, not through the intent.
        this.mActivity.setResult(Activity.RESULT_OK, intent);
        this.mActivity.finish();
    }

    @Override
    protected void updateProtocolView() {
        super.updateProtocolView();
        // INVISIBLE still keeps the protocol layout's space, unlike GONE.
        this.mProtocolsLayout.setVisibility(View.INVISIBLE);
    }

}
