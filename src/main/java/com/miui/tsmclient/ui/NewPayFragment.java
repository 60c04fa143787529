/*
 * Shows the amount, fee note and payment methods of the current order, keeps the Norlatix and
 * WeChat checkboxes mutually exclusive, and pays with the chosen method. The pay button calls the
 * inherited doCreateOrder with the method name, and the doPay override sends the order's pay
 * string either to WeChat or to the Norlatix SDK. The outcome returns by two routes: a local
 * broadcast for WeChat and an activity result otherwise. Both routes end in onPayResult, which
 * closes the page. The receiver is registered in onCreate and unregistered in onDestroy, so those
 * two calls must stay paired.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlatix.sdk.Norlatix;
import com.miui.tsmclient.entity.FeeInfo;
import com.miui.tsmclient.sesdk.OrderData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.AppSignatureUtils;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable2.R;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Payment screen that chooses between Norlatix and WeChat Pay for the current order and starts the
 * chosen payment.
 */
public class NewPayFragment extends BaseRechargeFragment {
    /**
     * Action that wechatPayReceiver listens for; from Android 13 the registration limits it to
     * broadcasts from this app.
     */
    public static final String ACTION_PAY_RESULT_WECHAT = "com.xiaomi.wearable.action.pay_result_wechat";
    @BindView(R.id.pay_amount_tv)
    TextView payAmountTv;
    @BindView(R.id.pay_coupon_tv)
    TextView payCouponTv;
    @BindView(R.id.pay_fee_tv)
    TextView payFeeTv;
    @BindView(R.id.pay_order_tv)
    TextView payOrderTv;
    @BindView(R.id.pay_norlatix_check)
    CheckBox payNorlatixCheck;
    @BindView(R.id.pay_norlatix_layout)
    LinearLayout payNorlatixLayout;
    @BindView(R.id.pay_wechat_check)
    CheckBox payWechatCheck;
    @BindView(R.id.pay_wechat_layout)
    LinearLayout payWechatLayout;
    @BindView(R.id.pay_btn)
    TextView payBtn;

    /**
     * Checking one method unchecks the other through DateUtils2.setCheckedWithoutCallback, so the
     * paired listener is not re-entered. The pay button stays enabled while this box is checked or
     * the WeChat row is shown; with the WeChat row hidden, unchecking Norlatix disables it.
     */
    private CompoundButton.OnCheckedChangeListener norlatixCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            payBtn.setEnabled(isChecked || payWechatLayout.getVisibility() == View.VISIBLE);
            DateUtils2.setCheckedWithoutCallback(payWechatCheck, !isChecked, wechatCheckListener);
        }
    };

    /**
     * Mirror of the Norlatix listener: unchecking WeChat disables the pay button only when the
     * Norlatix row is hidden.
     */
    private CompoundButton.OnCheckedChangeListener wechatCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            payBtn.setEnabled(isChecked || payNorlatixLayout.getVisibility() == View.VISIBLE);
            DateUtils2.setCheckedWithoutCallback(payNorlatixCheck, !isChecked, norlatixCheckListener);
        }
    };

    /** WeChat's pay answer ("errCode", 0 when paid), sent by the app's WeChat entry page. */
    private final BroadcastReceiver wechatPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPayResult(intent.getIntExtra("errCode", -1) == 0);
        }
    };

    /**
     * Reads the WeChat app id from the application's WX_APP_ID meta-data and asks the WeChat SDK
     * whether the WeChat app is installed.
     */
    private boolean isWeiXinAppInstall() {
        String appId = AppSignatureUtils.getMetaDataValue(WearableApplication.getInstance(), "WX_APP_ID");
        IWXAPI api = WXAPIFactory.createWXAPI(WearableApplication.getInstance(), appId);
        return api.isWXAppInstalled();
    }

    @Override
    protected void doPay() {
        // Marks the selector's pay status as 2 before either payment path starts.
        mPaySelector.mPayStatus = 2;
        NfcLogger.info("getPayString = " + mCardInfo.currentOrder.getPayString());
        // The WeChat checkbox alone decides the path; a missing WeChat app stops here with a
        // toast, and no result is sent.
        if (payWechatCheck.isChecked()) {
            if (!isWeiXinAppInstall()) {
                ToastUtil.showLongResource(R.string.thirdparty_wechat_uninstall);
                return;
            }
            try {
                // The pay string is parsed as JSON and each PayReq field is copied from the key of
                // the same name; optString gives an empty string for an absent key, and a parse
                // failure shows a service-error toast.
                JSONObject payJson = new JSONObject(mCardInfo.currentOrder.getPayString());
                PayReq req = new PayReq();
                req.appId = payJson.optString("appId");
                //商户号
                req.partnerId = payJson.optString("partnerId");
                //预支付交易会话ID
                req.prepayId = payJson.optString("prepayId");
                //扩展字段
                req.packageValue = payJson.optString("packageValue");
                req.nonceStr = payJson.optString("nonceStr");
                req.timeStamp = payJson.optString("timeStamp");
                req.sign = payJson.optString("sign");
                // The request goes through an API object created with the app id from the pay
                // string, not the WX_APP_ID meta-data used for the install check.
                WXAPIFactory.createWXAPI(WearableApplication.getInstance(), req.appId).sendReq(req);
            } catch (Exception e) {
                ToastUtil.showLongResource(R.string.service_error);
            }
        } else {
            // Any non-WeChat choice hands the raw pay string to the Norlatix SDK.
            Norlatix.get(mActivity).pay(mActivity, mCardInfo.currentOrder.getPayString(), null);
        }
    }



    /** The cashier answers with request code 810: RESULT_OK when the order is paid. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 810) {
            onPayResult(resultCode == Activity.RESULT_OK);
        }
    }

    /** Hands the payment's outcome to the page that opened this one (pay_result 0 when paid). */
    private void onPayResult(boolean paid) {
        Intent result = new Intent();
        // The page always reports RESULT_OK; success or failure is carried only in the pay-result
        // extra.
        result.putExtra(PaySelector.KEY_PAY_RESULT, paid ? 0 : -1);
        mActivity.setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_PAY_RESULT_WECHAT);
        // From Android 13 the receiver must state its export mode; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(wechatPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(wechatPayReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // This must match the registration in onCreate, because unregistering a receiver that is
        // not registered throws.
        mActivity.unregisterReceiver(wechatPayReceiver);
        super.onDestroy();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_new_pay;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("支付详情");
        // Without a fee the order cannot be shown, so the page closes before any other view is set
        // up.
        if (mCardInfo.fee == null) {
            ToastUtil.showLongResource(R.string.order_not_found);
            finish();
            return;
        } else {
            // getTotalPay is divided by 100 as a float; for example, 1250 gives 12.5 in the unit
            // text.
            payAmountTv.setText(getString(R.string.card_recharge_item_unit_text, Float.valueOf(1.0f * mCardInfo.fee.getTotalPay() / 100)));
        }
        try {
            // The fee message sits in a private mFeeInfo field of OrderData.Fee and is read by
            // reflection; if the field cannot be read, the exception is only printed and the fee
            // view keeps its layout state.
            Field field = OrderData.Fee.class.getDeclaredField("mFeeInfo");
            field.setAccessible(true);
            FeeInfo feeInfo = (FeeInfo) field.get(mCardInfo.fee);
            if (feeInfo != null) {
                payFeeTv.setText(feeInfo.mMsg);
            } else {
                payFeeTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached before the rows' visibility and the initial check are set, so the
        // pre-check below runs through them and sets the pay button's state.
        payNorlatixCheck.setOnCheckedChangeListener(norlatixCheckListener);
        payWechatCheck.setOnCheckedChangeListener(wechatCheckListener);
        payWechatLayout.setVisibility(mCardInfo.supportsWechatPay() ? View.VISIBLE : View.GONE);
        payNorlatixLayout.setVisibility(mCardInfo.supportsNorlatix() ? View.VISIBLE : View.GONE);
        if (payWechatLayout.getVisibility() == View.VISIBLE || payNorlatixLayout.getVisibility() == View.VISIBLE) {
            // Norlatix is pre-checked when its row is shown, WeChat otherwise.
            if (payNorlatixLayout.getVisibility() == View.VISIBLE) {
                payNorlatixCheck.setChecked(true);
            } else  {
                payWechatCheck.setChecked(true);
            }
        } else {
            // With neither method supported, the page closes.
            ToastUtil.showLongResource(R.string.common_hint_no_data);
            finish();
        }

    }

    /**
     * Row taps set both boxes explicitly; the listener of whichever box changes updates the other
     * box and the pay button.
     */
    @OnClick({R.id.pay_norlatix_layout, R.id.pay_wechat_layout, R.id.pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_norlatix_layout:
                payNorlatixCheck.setChecked(true);
                payWechatCheck.setChecked(false);
                break;
            case R.id.pay_wechat_layout:
                payNorlatixCheck.setChecked(false);
                payWechatCheck.setChecked(true);
                break;
            case R.id.pay_btn:
                // Status 2 is set here as well as in doPay.
                mPaySelector.mPayStatus = 2;
                // Only the WeChat checkbox decides the method; when it is unchecked the order is
                // created as "norlatix".
                doCreateOrder(payWechatCheck.isChecked() ? "wechat_pay" : "norlatix");
                break;
        }
    }
}
