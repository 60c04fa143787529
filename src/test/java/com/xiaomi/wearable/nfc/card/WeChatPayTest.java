/*
 * Sends a PayResp through the WeChat SDK's message channel to the app's wxapi.WXPayEntryActivity,
 * opens that entry page, and checks that the pay page finishes with the result it was handed. A
 * success (errCode 0) and a cancel (errCode -2) both run on one WalletOnWatch, each on a newly
 * opened pay page.
 */
package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.miui.tsmclient.ui.BaseRechargeFragment.PaySelector;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WeChat answers a payment to the app's WeChat pay entry page, which hands it to the pay page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.WeChatPayTest")
public class WeChatPayTest {
    private WalletOnWatch wallet;

    @After
    public void tearDown() {
        wallet.server.stop();
    }

    @Test
    public void weChatsPayAnswerReturnsThePayPagesResult() throws Exception {
        wallet = new WalletOnWatch();
        // Each round walks from the card list to a fresh pay page, so the second answer never
        // meets the first round's page.
        for (int errCode : new int[]{0, -2}) {
            Activity pay = wallet.openThePayPage(0);
            // WeChat answers through its SDK's channel, as to any app: the PayResp to <package>.wxapi.WXPayEntryActivity
            PayResp answer = new PayResp();
            answer.errCode = errCode;
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = pay.getPackageName();
            args.targetClassName = pay.getPackageName() + ".wxapi.WXPayEntryActivity";
            args.content = "weixin://sendresp";
            args.bundle = new Bundle();
            answer.toBundle(args.bundle);
            args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
            MMessageActV2.send(pay, args);
            // send only records the start of the entry activity, so it is built here to handle the
            // answer.
            WalletOnWatch.open(WalletOnWatch.lastStarted());
            WalletOnWatch.await(pay::isFinishing);

            // KEY_PAY_RESULT is expected as 0 for errCode 0 and -1 for -2. The default 1 would
            // show that the extra was missing.
            assertEquals(errCode == 0 ? 0 : -1, shadowOf(pay).getResultIntent().getIntExtra(PaySelector.KEY_PAY_RESULT, 1));
        }
    }
}
