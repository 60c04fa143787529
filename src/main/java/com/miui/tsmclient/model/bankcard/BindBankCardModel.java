/*
 * Drives the binding of a bank card through a bank-side TSM addon service and reports each outcome
 * to listeners through notifyChanged, with a data ID and usually a Bundle. bindUpTsmAddon must run
 * first, because it assigns mUpTsmAddon and initialisation only starts once the connection
 * callback fires. queryPan then records the card info and its card type. encryptData reads that
 * info together with the valid-date and phone entries from the input item list and builds the
 * plain text to encrypt. It keeps the resulting cipher for enrollUPCard. Every request replaces
 * the shared mModelBundle before its callback fills it.
 */
package com.miui.tsmclient.model.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.miui.tsmclient.entity.BankCardInfo;
import com.miui.tsmclient.entity.BankCardInputItemInfo;
import com.miui.tsmclient.model.BaseModel;
import com.miui.tsmclient.util.FormatterUtils;
import com.miui.tsmclient.util.PrefUtils;
import com.tsmclient.smartcard.Coder;
import com.unionpay.tsmservice.mi.ITsmCallback;
import com.unionpay.tsmservice.mi.UPTsmAddon;
import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.mi.result.EncryptDataResult;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.nfc.NfcLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindBankCardModel extends BaseModel {
    /**
     * Data IDs passed to notifyChanged so the page can tell which request finished.
     * DATA_ID_STOP_INSTALL carries every encryption failure.
     */
    public static final int DATA_ID_STOP_INSTALL = 0;
    public static final int DATA_ID_BIND_UP_TSM_ADDON_RESULT = 1;
    public static final int DATA_ID_QUERY_PAN = 2;

    public static final int DATA_ID_ENCRYPT_DATA_SUCCESS = 4;
    public static final int DATA_ID_PULL_PERSON_DATA_SUCCESS = 5;

    /**
     * Result codes seen in this class: 0 means the PAN query succeeded, 1 means init succeeded,
     * and -1 means any failure. A message is added only when the service supplies one.
     */
    public static final String KEY_MODEL_RESULT_CODE = "model_result_code";
    public static final String KEY_MODEL_RESULT_MESSAGE = "model_result_message";

    private UPTsmAddon mUpTsmAddon;
    private BankCardInfo mCardInfo;
    private Handler mHandler;
    /**
     * encryptData goes ahead only when this is neither 0 nor -1. preparePayApplet resets it to 0.
     */
    private int mPrepareResult = 0;
    private List<BankCardInputItemInfo> mInputItemListData;
    private String mUPCipherData;
    /**
     * Holds the cleaned valid date and phone under the two keys below. parseBankCardInputItemInfo
     * rebuilds it, while queryPan and onRelease clear it.
     */
    private HashMap<String, String> mInputViewContents;
    /**
     * Callbacks read this field when they run, not when their request was made, so they fill
     * whichever bundle the latest request created.
     */
    private Bundle mModelBundle;

    private final String KEY_CONTENT_VALID = "valid";
    private final String KEY_CONTENT_PHONE = "phone";

    /**
     * The input list starts with exactly one CARD_NUM item, which reset later keeps as the list's
     * head.
     */
    @Override
    protected void onInit(){
        super.onInit();
        mHandler = new Handler();
        mInputItemListData = new ArrayList<>();
        BankCardInputItemInfo item = new BankCardInputItemInfo();
        item.setType(BankCardInputItemInfo.ItemType.CARD_NUM);
        mInputItemListData.add(item);
    }

    @Override
    public void onRelease() {
        // Passing null removes every pending callback and message posted to this handler.
        mHandler.removeCallbacksAndMessages(null);
        mInputViewContents = null;
        mUPCipherData = null;
    }

    public void queryPan(BankCardInfo cardInfo) {
        mInputViewContents = null;
        mCardInfo = cardInfo;
        Bundle inputData = new Bundle();
        // The PAN needs at least six characters, or substring throws. For example,
        // "1234567890123456" sends bin "123456" plus the full PAN.
        inputData.putString("bin", mCardInfo.mBankCardPan.substring(0, 6));
        inputData.putString("pan", mCardInfo.mBankCardPan);

        mModelBundle = new Bundle();
        // The bank's SE service looks the card up; its answer (the card's type, or why not) goes to
        // the page as DATA_ID_QUERY_PAN.
        try {
            mUpTsmAddon.queryPan(inputData, new ITsmCallback() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onResult(Bundle data) throws RemoteException {
                    // The card type is stored on the shared card info, and encryptData reads it
                    // later to choose the plain-text layout.
                    mCardInfo.mBankCardType = data.getInt("cardType");
                    mModelBundle.putInt(KEY_MODEL_RESULT_CODE, 0);
                    notifyChanged(DATA_ID_QUERY_PAN, mModelBundle);
                }

                @Override
                public void onError(String code, String message) throws RemoteException {
                    mModelBundle.putInt(KEY_MODEL_RESULT_CODE, -1);
                    mModelBundle.putString(KEY_MODEL_RESULT_MESSAGE, code + ", " + message);
                    notifyChanged(DATA_ID_QUERY_PAN, mModelBundle);
                }
            });
        } catch (RemoteException e) {
            NfcLogger.error("Remote exception when query pan using UP tsm addon", e);
            // A remote failure reports -1 without a message.
            mModelBundle.putInt(KEY_MODEL_RESULT_CODE, -1);
            notifyChanged(DATA_ID_QUERY_PAN, mModelBundle);
        }
    }

    /**
     * On connect it starts the service's init. A disconnect is only logged.
     */
    UPTsmAddon.UPTsmConnectionListener mUpTsmConnectionListener = new UPTsmAddon.UPTsmConnectionListener() {
        @Override
        public void onTsmConnected() {
            NfcLogger.info("uptsm addon bind onTsmConnected");
            try {
                initUpEnv();
            } catch (RemoteException e) {
                NfcLogger.error("uptsm init error, RemoteException");
            }
        }

        @Override
        public void onTsmDisconnected() {
            NfcLogger.info("uptsm addon bind onTsmDisconnected");
        }
    };

    /**
     * Reports init to listeners under DATA_ID_BIND_UP_TSM_ADDON_RESULT and, on success, stores the
     * "key_up_inited" preference as true.
     */
    private void initUpEnv() throws RemoteException {
        long startTime = System.currentTimeMillis();
        Map<String, String> extras = new HashMap<>();
        mModelBundle = new Bundle();
        mUpTsmAddon.init(null, new ITsmCallback() {
            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onResult(Bundle data) throws RemoteException {
                mModelBundle.putInt(KEY_MODEL_RESULT_CODE, 1);
                notifyChanged(DATA_ID_BIND_UP_TSM_ADDON_RESULT, mModelBundle);
                NfcLogger.info("uptsm init success");
                PrefUtils.putBoolean(getContext(), "key_up_inited", true);
            }

            @Override
            public void onError(String code, String message) throws RemoteException {
                mModelBundle.putInt(KEY_MODEL_RESULT_CODE, -1);
                mModelBundle.putString(KEY_MODEL_RESULT_MESSAGE, message);
                notifyChanged(DATA_ID_BIND_UP_TSM_ADDON_RESULT, mModelBundle);
                NfcLogger.info("uptsm init error , code " + code + ", msg : "+ message);
            }
        });
    }

    /**
     * The connection is asynchronous, so initUpEnv runs later from mUpTsmConnectionListener rather
     * than here.
     */
    public void bindUpTsmAddon() {
        mUpTsmAddon = UPTsmAddon.getInstance(getContext());
        mUpTsmAddon.addConnectionListener(mUpTsmConnectionListener);
        mUpTsmAddon.bind();
    }

    /**
     * Resets the prepare state to 0, which makes encryptData return early, and posts the runnable
     * to the background.
     */
    private void preparePayApplet() {
        NfcLogger.debug("preparePayApplet");

        mPrepareResult = 0;
        runOnBackground(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Only issuer channel 1 is handled, and any other channel returns silently. The input items
     * are parsed first. A prepare state of 0 then returns, and -1 restarts preparation and
     * returns.
     */
    public void encryptData() {
        if (mCardInfo.mIssuerChannel != 1) {
            return;
        }
        if (mInputItemListData != null) {
            parseBankCardInputItemInfo(mInputItemListData);
        }
        if (mPrepareResult == 0) {
            return;
        }
        if (mPrepareResult == -1) {
            preparePayApplet();
            return;
        }
        EncryptDataRequestParams encryptDataRequestParams = new EncryptDataRequestParams();
        List<String> encryptDatas = new ArrayList<String>();
        String dataContent;
        if (mCardInfo.mBankCardType != 1) {
            // The valid date must have at least two characters. "0927" splits into month "09" and
            // year "27", which rejoin as "0927", giving "PAN|0927|phone". Card type 1 leaves the
            // date out: "PAN|phone".
            String tempExpYear = mInputViewContents.get(KEY_CONTENT_VALID);
            String expMonth = tempExpYear.substring(0, 2);
            String expYear = tempExpYear.substring(2);
            dataContent = mCardInfo.mBankCardPan + "|" + expMonth + expYear + "|" + mInputViewContents.get(KEY_CONTENT_PHONE);
        } else {
            dataContent = mCardInfo.mBankCardPan + "|" + mInputViewContents.get(KEY_CONTENT_PHONE);
        }
        encryptDatas.add(dataContent);
        encryptDataRequestParams.setData(encryptDatas);

        mModelBundle = new Bundle();
        try {
            mUpTsmAddon.encryptData(encryptDataRequestParams, new ITsmCallback() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onResult(Bundle data) throws RemoteException {
                    EncryptDataResult result = data.getParcelable("result");
                    // Only the first entry of the encrypted list is kept. A missing result counts
                    // as a failure under DATA_ID_STOP_INSTALL, while success is notified without a
                    // bundle.
                    mUPCipherData = (result == null) ? null : result.getEncryptData().get(0);
                    if(mUPCipherData != null){
                        notifyChanged(DATA_ID_ENCRYPT_DATA_SUCCESS);
                    } else {
                        mModelBundle.putInt(KEY_MODEL_RESULT_CODE, -1);
                        notifyChanged(DATA_ID_STOP_INSTALL, mModelBundle);
                    }
                }

                @Override
                public void onError(String code, String message) throws RemoteException {

                    mModelBundle.putInt(KEY_MODEL_RESULT_CODE, -1);
                    mModelBundle.putString(KEY_MODEL_RESULT_MESSAGE, code + ", " + message);
                    notifyChanged(DATA_ID_STOP_INSTALL, mModelBundle);
                }
            });
        } catch (RemoteException e) {
            NfcLogger.error("Remote exception when encrypt data using UP tsm addon", e);
            mModelBundle.putInt(KEY_MODEL_RESULT_CODE, -1);
            notifyChanged(DATA_ID_STOP_INSTALL, mModelBundle);
        }
    }

    /**
     * Needs a successful encryptData first, because the hex cipher text is converted to bytes
     * under "cipher_card_info" in the caller's bundle.
     */
    public void enrollUPCard(Bundle userData) {
        userData.putByteArray("cipher_card_info", Coder.hexStringToBytes(this.mUPCipherData));
        this.mModelBundle = new Bundle();
        this.runOnBackground(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Returns the application instance, so the model never keeps a reference to a page's context.
     */
    @Override
    public Context getContext() {
        return WearableApplication.getInstance();
    }

    /**
     * The value is cleaned only when a formatter type is given and the content is non-empty.
     * Otherwise it is stored as is, and null stays null.
     */
    private void putInputViewContent(String key, String content, FormatterUtils.FormatterType formatterType) {
        String result = content;
        if (formatterType != null) {
            if(!TextUtils.isEmpty(content)) {
                result = FormatterUtils.clean(content, formatterType);
            }
        }
        mInputViewContents.put(key, result);
    }

    /**
     * Only VALID and PHONE items are copied. A later item of the same type overwrites an earlier
     * one.
     */
    private void parseBankCardInputItemInfo(List<BankCardInputItemInfo> itemInfoList) {
        mInputViewContents = new HashMap<>();
        for (BankCardInputItemInfo info : itemInfoList) {
            BankCardInputItemInfo.ItemType type = info.getType();
            if (type == BankCardInputItemInfo.ItemType.VALID) {
                putInputViewContent(KEY_CONTENT_VALID, info.getContent(), info.getFormatType());
            } else if (type == BankCardInputItemInfo.ItemType.PHONE) {
                putInputViewContent(KEY_CONTENT_PHONE, info.getContent(), info.getFormatType());
            }
        }
    }

    /**
     * Returns the live list, so callers add and edit items in place.
     */
    public List<BankCardInputItemInfo> getInputItemList(){
        return mInputItemListData;
    }

    /**
     * Keeps only the first item, the CARD_NUM entry added in onInit. The list must therefore hold
     * at least one item.
     */
    public void reset(){
        mInputItemListData = mInputItemListData.subList(0, 1);
    }

}
