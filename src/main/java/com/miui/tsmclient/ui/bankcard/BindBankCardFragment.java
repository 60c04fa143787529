/*
 * Each tap on next validates the input through the presenter, then takes one of two steps
 * depending on mBankCardInfo. While it is null, the card number is queried. After a successful
 * query, the entered details are encrypted instead. The presenter answers through the contract
 * callbacks. A query result swaps in the detail items for the card type. A successful encryption
 * starts enrollment with a copy of the arguments. Person data arriving closes the activity with
 * RESULT_OK, and a stopped installation shows a dialog.
 */
package com.miui.tsmclient.ui.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.miui.tsmclient.entity.BankCardInfo;
import com.miui.tsmclient.entity.BankCardInputItemInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.bankcard.BindBankCardModel;
import com.miui.tsmclient.presenter.BindBankCardContract;
import com.miui.tsmclient.presenter.BindBankCardPresenter;
import com.miui.tsmclient.ui.widget.BindBankCardScrollView;
import com.miui.tsmclient.util.FormatterUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable2.R;

import java.util.List;

/**
 * Binding a bank card to the watch: the card number first (checked by the presenter), then the
 * card's details the bank asks for by card type, then the provisioning through the bank's
 * (UnionPay) TSM service. Which input items show is the presenter's list; the input views write
 * what the user types into that list.
 */
public class BindBankCardFragment extends BaseBankCardFragment implements BindBankCardContract.View {
    private BindBankCardPresenter mPresenter;
    private BankCardInputViewManager mInputViewManager;
    private BankCardInfo mBankCardInfo;

    @Override
    protected boolean isNeedCardInfo() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_bind_bank_card;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mInputViewManager = new BankCardInputViewManager(getActivity(), (BindBankCardScrollView) view.findViewById(R.id.bind_bank_card_scroll));
        mPresenter = new BindBankCardPresenter(this, this);
        // Item 0 is the card number; onNext later reads it without formatting.
        mPresenter.getInputItemList().get(0).setFormatType(FormatterUtils.FormatterType.CARD_NUM);
        mPresenter.attach(this);
        mPresenter.bindUpTsmAddon();
        view.findViewById(R.id.bind_bank_card_next).setOnClickListener(v -> onNext());
    }

    private void onNext() {
        if (!mPresenter.checkAllItemContentLength() || !mPresenter.checkBasicFunction()) {
            return;
        }
        // mBankCardInfo marks the step: null means the card number is not yet accepted.
        if (mBankCardInfo == null) {
            mBankCardInfo = new BankCardInfo();
            mBankCardInfo.mBankCardPan = mPresenter.getInputContentWithoutFormat(0);
            mBankCardInfo.mIssuerChannel = 1;
            showLoading(R.string.common_loading);
            mPresenter.queryPan(mBankCardInfo);
        } else {
            showLoading(R.string.common_loading);
            mPresenter.encryptData();
        }
    }

    @Override
    public void onBasicFunctionResult(int state, String alertTitle, String alertMessage) {
        if (state != BindBankCardPresenter.BASIC_FUNCTION_READY && !TextUtils.isEmpty(alertTitle)) {
            showAlertDialog(alertTitle, alertMessage, 0, null, true);
        }
    }

    /** The bank knows the card: its type decides the details asked next. */
    @Override
    public void onQueryPanResult(BaseResponse response) {
        cancelLoading();
        if (!response.isSuccess()) {
            // Clearing it sends the next tap back to the card-number query, so the user can
            // correct the number.
            mBankCardInfo = null;
            ToastUtil.showToast(response.mMsg);
            return;
        }
        // The card type is read from the same object that was handed to queryPan.
        mPresenter.uploadCardDetailItemListByType(mBankCardInfo.mBankCardType);
        updateInputView(mPresenter.getInputItemList());
    }

    @Override
    public void onEncryptDataSuccess() {
        // Enrollment gets a copy, so the fragment's own arguments stay untouched; with no
        // arguments it gets an empty bundle.
        Bundle userData = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        mPresenter.enrollUPCard(userData);
    }

    @Override
    public void onPullPersonDataSuccess() {
        cancelLoading();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /** The provisioning stopped (declined or failed): says so with the bank's reason. */
    @Override
    public void onStopInstallCardResult(Bundle bundle) {
        cancelLoading();
        // A missing reason still shows the dialog with the declined title.
        String reason = bundle == null ? null : bundle.getString(BindBankCardModel.KEY_MODEL_RESULT_MESSAGE);
        showAlertDialog(getString(R.string.bind_bank_card_declined), reason, 0, null, false);
    }

    @Override
    public void updateInputView(List<BankCardInputItemInfo> itemInfoList) {
        mInputViewManager.updateInputView(itemInfoList);
    }

    @Override
    public void onDestroy() {
        // Both are checked for null, since onDestroy can run without initView having created them.
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (mInputViewManager != null) {
            mInputViewManager.release();
        }
        super.onDestroy();
    }

    /** A new intent of the host (a bank's answer) has nothing to continue here. */
    public void doNewIntent(Intent intent) {
    }
}
