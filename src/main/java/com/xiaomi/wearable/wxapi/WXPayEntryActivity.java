/*
 * Short-lived activity that WeChat's SDK opens with a payment answer. onCreate lets the SDK decode
 * the intent, which calls onResp or onReq, and then finishes, so nothing is ever shown.
 */
package com.xiaomi.wearable.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miui.tsmclient.ui.NewPayFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.wearable.common.util.AppSignatureUtils;

/**
 * The page WeChat's SDK answers a payment to: it hands the answer's errCode on to the pay page
 * (NewPayFragment) as ACTION_PAY_RESULT_WECHAT.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppSignatureUtils.getMetaDataValue(this, "WX_APP_ID"))
                .handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // setPackage limits the broadcast to this app, so only receivers inside it get the
        // errCode.
        sendBroadcast(new Intent(NewPayFragment.ACTION_PAY_RESULT_WECHAT).setPackage(getPackageName())
                .putExtra("errCode", resp.errCode));
    }
}
