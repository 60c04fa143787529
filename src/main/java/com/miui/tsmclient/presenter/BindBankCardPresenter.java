/*
 * Drives the bank-card input form by building a model in the constructor, handing view requests on
 * to it and turning the model's event codes into view callbacks. The input item list is read
 * through getInputItemList for every lookup, and uploadCardDetailItemListByType appends items to
 * it according to the card type. Item content is length-checked after its display format is
 * stripped, with a toast for the first bad field. The addon bind result arrives as a model event
 * and is kept in two fields, which checkBasicFunction reads later to report readiness.
 */
package com.miui.tsmclient.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.tsmclient.common.mvp.IModel;
import com.miui.tsmclient.entity.BankCardInfo;
import com.miui.tsmclient.entity.BankCardInputItemInfo;
import com.miui.tsmclient.entity.RiskInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.bankcard.BindBankCardModel;
import com.miui.tsmclient.seitsm.TsmRpcModels;
import com.miui.tsmclient.ui.BaseCardFragment;
import com.miui.tsmclient.util.FormatterUtils;
import com.miui.tsmclient.util.StringUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable2.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BindBankCardPresenter implements BindBankCardContract.Presenter {

    /**
     * State values for mUpIsInit: DOING is the starting value, and READY is the only value
     * checkBasicFunction accepts.
     */
    public static final int BASIC_FUNCTION_DOING = 0;
    public static final int BASIC_FUNCTION_READY = 1;
    private final BindBankCardContract.View view;
    private final Context context;
    private BindBankCardModel mModel;
    /**
     * Written from the model callback and read by checkBasicFunction; starting at DOING means a
     * check before any bind result reports the service as unavailable.
     */
    private AtomicInteger mUpIsInit = new AtomicInteger(BASIC_FUNCTION_DOING);
    private volatile String mUpInitFailedMsg;

    public BindBankCardPresenter(BindBankCardContract.View view, BaseCardFragment baseCardFragment) {
        this.view = view;
        this.context = baseCardFragment.getActivity();
        mModel = new BindBankCardModel();
        // Every model event reaches the view through this listener and onChildModelChanged.
        this.mModel.init(baseCardFragment.getActivity(), new IModel.ModelChangeListener() {
            @Override
            public final void modelChanged(int dataId, Bundle bundle) {
                BindBankCardPresenter.this.onChildModelChanged(dataId, bundle);
            }
        });
        // subscribe is empty in this class, so this call has no effect; the listener passed to
        // init is what connects the model.
        subscribe(mModel);
    }

    /**
     * Event codes come from the model. The init result is only recorded for later checks and
     * does not notify the view. Code 3 and unknown codes are ignored.
     */
    private void onChildModelChanged(int dataId, Bundle bundle) {
        switch (dataId) {
            case BindBankCardModel.DATA_ID_STOP_INSTALL:
                getView().onStopInstallCardResult(bundle);
                return;
            case BindBankCardModel.DATA_ID_BIND_UP_TSM_ADDON_RESULT:
                this.mUpIsInit.set(bundle.getInt(BindBankCardModel.KEY_MODEL_RESULT_CODE));
                this.mUpInitFailedMsg = bundle.getString(BindBankCardModel.KEY_MODEL_RESULT_MESSAGE);
                return;
            case BindBankCardModel.DATA_ID_QUERY_PAN:
                // Wraps the event's code and message in one BaseResponse for the view.
                getView().onQueryPanResult(new BaseResponse(bundle.getInt(BindBankCardModel.KEY_MODEL_RESULT_CODE), bundle.getString(BindBankCardModel.KEY_MODEL_RESULT_MESSAGE)));
                return;
            case BindBankCardModel.DATA_ID_ENCRYPT_DATA_SUCCESS:
                getView().onEncryptDataSuccess();
                return;
            case BindBankCardModel.DATA_ID_PULL_PERSON_DATA_SUCCESS:
                getView().onPullPersonDataSuccess();
                return;
            default:
        }
    }

    @Override
    public void attach(BindBankCardContract.View view) {
        // The argument is ignored; the current items are pushed to the view given to the
        // constructor.
        this.getView().updateInputView(this.getInputItemList());
    }

    public void bindUpTsmAddon() {
        this.mModel.bindUpTsmAddon();
    }

    @Override
    public RiskInfo buildRiskInfo(TsmRpcModels.CaptureMethod captureMethod) {
        RiskInfo buildRiskInfoByCaptureMethod = new RiskInfo.Builder().build();
        buildRiskInfoByCaptureMethod.setDeviceType(TsmRpcModels.DeviceType.PHONE);
        buildRiskInfoByCaptureMethod.setApplyChannel(TsmRpcModels.ApplyChannel.XIAOMI);
        buildRiskInfoByCaptureMethod.setCaptureMethod(captureMethod);
        return buildRiskInfoByCaptureMethod;
    }

    public boolean checkAllItemContentLength() {
        // Stops at the first invalid item, so at most one toast is shown per call; an empty list
        // passes.
        for (int i = 0; i < this.getInputItemList().size(); i++) {
            if (!this.checkItemContentLength(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports the stored code to the view on every call, ready or not, and returns true only when
     * it is exactly READY.
     */
    public boolean checkBasicFunction() {
        int result = this.mUpIsInit.get();
        String alertTitle = "";
        String alertMessage = "";
        boolean posBasicFunction = true;
        // Any code below READY, including the initial DOING, gets an alert; e.g. code 0 with
        // failure text "timeout" gives the unavailable message, a newline, then "timeout".
        if (result < BASIC_FUNCTION_READY) {
            alertMessage = TextUtils.isEmpty(this.mUpInitFailedMsg) ? this.getContext().getString(R.string.alert_msg_up_service_unavailable) : this.getContext().getString(R.string.alert_msg_up_service_unavailable) + "\n" + this.mUpInitFailedMsg;
            alertTitle = this.getContext().getString(R.string.alert_title_up_service_unavailable);
        }
        this.getView().onBasicFunctionResult(result, alertTitle, alertMessage);
        // Codes above READY pass empty alert strings to the view yet still fail, e.g. code 2
        // returns false.
        if (result != BASIC_FUNCTION_READY) {
            posBasicFunction = false;
        }
        return posBasicFunction;
    }

    @Override
    public boolean checkItemContentLength(int position) {
        int toastRes = 0;
        BankCardInputItemInfo infoItem = this.getInputItemList().get(position);
        // Lengths are checked on the text after FormatterUtils.clean; e.g. a card number with 16
        // digits after cleaning passes the 13 to 19 range, one with 12 fails.
        String content = getInputContentWithoutFormat(position);
        boolean ret = false;
        switch (infoItem.getType()) {
            case CARD_NUM:
                ret = StringUtils.checkLength(content, 13, 19);
                toastRes = R.string.bank_card_input_error_num;
                break;
            case VALID:
                ret = StringUtils.checkLength(content, 4);
                toastRes = R.string.bank_card_input_error_valid_date;
                break;
            case CVV2:
                ret = StringUtils.checkLength(content, 3);
                toastRes = R.string.bank_card_input_error_cvn2;
                break;
            case PASSWORD:
                ret = StringUtils.checkLength(content, 6);
                toastRes = R.string.bank_card_input_error_pin;
                break;
            case PHONE:
                ret = StringUtils.checkLength(content, 11);
                toastRes = R.string.bank_card_phone_error;
                break;
            // Any other item type keeps ret false and is treated as invalid.
            default:
                break;
        }
        if (!ret) {
            ToastUtil.showToast(toastRes);
        }
        return ret;
    }

    @Override
    public void detach() {

    }

    @Override
    public void encryptData() {
        this.mModel.encryptData();
    }

    @Override
    public void enrollUPCard(Bundle bundle) {
        this.mModel.enrollUPCard(bundle);
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public String getInputContentWithoutFormat(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < this.getInputItemList().size()) {
            BankCardInputItemInfo.ItemType itemType = this.getInputItemList().get(position).getType();
            // Returns the first item of the same type as the item at position, so if two items
            // share a type both positions yield the first one's content.
            for (BankCardInputItemInfo bankCardInputItemInfo : this.getInputItemList()) {
                if (bankCardInputItemInfo.getType() == itemType) {
                    String content = bankCardInputItemInfo.getContent();
                    // Only non-empty content with a format type is cleaned; otherwise the raw
                    // content is returned, which may be null or empty.
                    if (bankCardInputItemInfo.getFormatType() != null && !TextUtils.isEmpty(content)) {
                        return FormatterUtils.clean(bankCardInputItemInfo.getContent(), bankCardInputItemInfo.getFormatType());
                    }
                    return content;
                }
            }
        }
        return null;
    }

    @Override
    public List<BankCardInputItemInfo> getInputItemList() {
        return this.mModel.getInputItemList();
    }

    @Override
    public BankCardInputItemInfo.ItemType getInputItemTypeByDataIndex(int position) {
        if (position >= 0 && position < this.getInputItemList().size()) {
            return this.getInputItemList().get(position).getType();
        }
        return null;
    }

    public BindBankCardContract.View getView() {
        return this.view;
    }

    @Override
    public int getViewToDataIndex(int vewPosition) {
        // Linear scan on each item type's view position where the first match wins and -1 means
        // none; e.g. with types at view positions 0, 2, 3, view position 2 gives index 1.
        for (int i = 0; i < this.getInputItemList().size(); i++) {
            if (this.getInputItemList().get(i).getType().getViewPosition() == vewPosition) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void init(Context context, Bundle bundle) {

    }

    @Override
    public void queryPan(BankCardInfo bankCardInfo) {
        this.mModel.queryPan(bankCardInfo);
    }

    @Override
    public void release() {
        this.mModel.release();
    }

    @Override
    public void reset() {
        this.mModel.reset();
    }

    @Override
    public void subscribe(IModel iModel) {

    }

    @Override
    public void unsubscribe(IModel iModel) {

    }

    public void uploadCardDetailItemListByType(int cardType) {
        // The model is reset before items are added; an unknown card type returns right after the
        // reset without adding any.
        reset();
        // Type 2 adds VALID and CVV2, type 1 adds PASSWORD, and both then get PHONE last, e.g.
        // type 2 appends VALID, CVV2, PHONE in that order.
        if (cardType == 2) {
            BankCardInputItemInfo bankCardInputItemInfo = new BankCardInputItemInfo();
            bankCardInputItemInfo.setType(BankCardInputItemInfo.ItemType.VALID);
            this.getInputItemList().add(bankCardInputItemInfo);
            BankCardInputItemInfo bankCardInputItemInfo2 = new BankCardInputItemInfo();
            bankCardInputItemInfo2.setType(BankCardInputItemInfo.ItemType.CVV2);
            this.getInputItemList().add(bankCardInputItemInfo2);
        } else if (cardType == 1) {
            BankCardInputItemInfo bankCardInputItemInfo3 = new BankCardInputItemInfo();
            bankCardInputItemInfo3.setType(BankCardInputItemInfo.ItemType.PASSWORD);
            this.getInputItemList().add(bankCardInputItemInfo3);
        } else {
            return;
        }
        BankCardInputItemInfo bankCardInputItemInfo4 = new BankCardInputItemInfo();
        bankCardInputItemInfo4.setType(BankCardInputItemInfo.ItemType.PHONE);
        this.getInputItemList().add(bankCardInputItemInfo4);
    }
}
