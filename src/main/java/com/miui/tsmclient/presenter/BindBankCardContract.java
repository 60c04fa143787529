/*
 * Declares the two halves of the bank-card binding screen's presenter–view split. The presenter
 * validates and reads the input items and forwards addon binding, encryption, enrollment and
 * card-number queries to a model. The view receives each outcome through its own callback. Input
 * items are addressed by data index, which need not match their on-screen position;
 * getViewToDataIndex converts between them.
 */
package com.miui.tsmclient.presenter;

import android.os.Bundle;

import com.miui.tsmclient.common.mvp.IPresenter;
import com.miui.tsmclient.common.mvp.IView;
import com.miui.tsmclient.entity.BankCardInfo;
import com.miui.tsmclient.entity.BankCardInputItemInfo;
import com.miui.tsmclient.entity.RiskInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.seitsm.TsmRpcModels;

import java.util.List;

public interface BindBankCardContract {

    interface Presenter extends IPresenter<View> {

        void bindUpTsmAddon();

        RiskInfo buildRiskInfo(TsmRpcModels.CaptureMethod method);

        boolean checkAllItemContentLength();

        boolean checkItemContentLength(int position);

        void encryptData();

        void enrollUPCard(Bundle bundle);

        String getInputContentWithoutFormat(int position);

        List<BankCardInputItemInfo> getInputItemList();

        BankCardInputItemInfo.ItemType getInputItemTypeByDataIndex(int position);

        int getViewToDataIndex(int vewPosition);

        void queryPan(BankCardInfo bankCardInfo);

        void reset();

        void uploadCardDetailItemListByType(int type);

    }

    interface View extends IView {

        /**
         * state is the code recorded for the addon bind result; the title and message are
         * non-empty when that code is below ready.
         */
        void onBasicFunctionResult(int state, String alertTitle, String alertMessage);

        void onEncryptDataSuccess();

        void onPullPersonDataSuccess();

        void onQueryPanResult(BaseResponse response);

        void onStopInstallCardResult(Bundle bundle);

        void updateInputView(List<BankCardInputItemInfo> itemInfoList);
    }

}
