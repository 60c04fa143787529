package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay page of a transit card's fee shows the pay choice the server offers, with its name, and the Pay button. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.PayPageTest")
public class PayPageTest {
    private WalletOnWatch wallet;

    @After
    public void tearDown() {
        wallet.server.stop();
    }

    @Test
    public void payPageShowsTheOfferedChoiceAndItsButton() throws Exception {
        wallet = new WalletOnWatch();
        WalletOnWatch.pressIssueOnTheTransitCard();
        Activity recharge = WalletOnWatch.open(WalletOnWatch.lastStarted());
        GridView fees = recharge.findViewById(R.id.card_fee_grid);
        WalletOnWatch.await(() -> fees.getAdapter().getCount() > 0);
        fees.performItemClick(null, 0, 0);
        recharge.findViewById(R.id.card_recharge_pay_btn).performClick();
        Activity pay = WalletOnWatch.open(WalletOnWatch.lastStarted());

        TextView button = pay.findViewById(R.id.pay_btn);
        assertEquals(pay.getString(R.string.card_recharge_pay), button.getText().toString());
        assertTrue(button.isShown());
        // the one choice the wallet's server offers, with its name; the other one hidden with its check box
        ViewGroup norlatix = pay.findViewById(R.id.pay_norlatix_layout);
        assertTrue(norlatix.isShown());
        assertEquals(pay.getString(R.string.new_pay_norlatix), ((TextView) norlatix.getChildAt(0)).getText().toString());
        assertFalse(pay.findViewById(R.id.pay_wechat_check).isShown());
    }
}
