package com.miui.tsmclient.ui.bankcard;

import android.content.Intent;
import android.view.View;

import com.xiaomi.wearable2.R;

/**
 * Binding a bank card to the watch. It needs the bank's (UnionPay) TSM service on the phone, which
 * this build does not have: the screen says so and closes (result 1, as BaseBankCardFragment's
 * dialog does).
 */
public class BindBankCardFragment extends BaseBankCardFragment {

    @Override
    protected boolean isNeedCardInfo() {
        return false;
    }

    @Override
    protected boolean checkUPServiceStatus() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_bind_bank_card;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (!checkUPServiceStatus()) {
            showAlertDialog(R.string.bank_card_service_unavailable, null);
        }
    }

    /** A new intent of the host (a bank's answer) has nothing to continue here. */
    public void doNewIntent(Intent intent) {
    }
}
