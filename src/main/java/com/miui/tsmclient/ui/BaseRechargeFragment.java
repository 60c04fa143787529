/*
 * Creates an order with a pay channel, then pays it. doCreateOrder asks TsmManager for an order on
 * the card's chosen fee, stores it as mCardInfo.currentOrder, marks PaySelector as 1 and calls the
 * subclass's doPay. On failure it only shows the mapped error message as a toast. Loading is shown
 * for the whole request and cancelled on either outcome while the screen is still valid.
 */
package com.miui.tsmclient.ui;

import android.os.Bundle;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.nfc.NfcErrorUtil;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable2.R;

/**
 * Base of the screens that pay for a card order (issue, recharge, transfer-in): the order of the
 * card's chosen fee is created with a pay channel, then paid by the subclass.
 */
public abstract class BaseRechargeFragment extends BaseCardFragment {

    /** Where paying stands: 0 nothing started, 1 order created, 2 payment started. */
    public static class PaySelector {
        public static final String KEY_PAY_RESULT = "pay_result";
        /**
         * Set to 1 here once the order exists; subclasses set the other values.
         */
        public int mPayStatus;

        /** 0 when the pay result says paid, else its code; -1 without a result. */
        public int parsePayResult(Bundle extras) {
            // A missing bundle and a missing key both give -1.
            return extras == null ? -1 : extras.getInt(KEY_PAY_RESULT, -1);
        }
    }

    protected final PaySelector mPaySelector = new PaySelector();

    /** Pays mCardInfo.currentOrder. */
    protected abstract void doPay();

    protected void doCreateOrder(String payChannel) {
        showLoading(R.string.common_loading);
        // The subscription joins the screen's container, so leaving the screen disposes it.
        mCompositeDisposable.add(TsmManager.getInstance().createOrder(payChannel, mCardInfo.fee, mCardInfo)
                .subscribe(order -> {
                    // A result that arrives after the screen has gone is dropped without paying.
                    if (!isFragmentValid()) {
                        return;
                    }
                    cancelLoading();
                    // Stored on the card before doPay, because doPay pays mCardInfo.currentOrder.
                    mCardInfo.currentOrder = order;
                    mPaySelector.mPayStatus = 1;
                    doPay();
                }, throwable -> {
                    if (!isFragmentValid()) {
                        return;
                    }
                    cancelLoading();
                    // On failure the pay status stays as it was.
                    ToastUtil.showToast(NfcErrorUtil.getErrorMessage(throwable));
                }));
    }
}
