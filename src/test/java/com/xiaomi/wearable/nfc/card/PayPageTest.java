/*
 * Checks that the pay page shows only the pay channel the server offers, under that channel's
 * name, and that pressing Pay sends an order/create request carrying that channel. The page is
 * reached through WalletOnWatch.openThePayPage with the first fee, and the request is read back
 * from the local server once it arrives.
 */
package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay page of a transit card's fee shows the pay choice the server offers, with its name, and the Pay button that orders through it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.PayPageTest")
public class PayPageTest {
    private WalletOnWatch wallet;

    @After
    public void tearDown() {
        wallet.server.stop();
    }

    @Test
    public void payPageShowsTheOfferedChoiceAndPaysWithIt() throws Exception {
        wallet = new WalletOnWatch();
        // Set before any page opens, so the recharge flow reads this single channel offer from the
        // server.
        wallet.wallet.offerPayChannels("wechat_pay");
        Activity pay = wallet.openThePayPage(0);

        TextView button = pay.findViewById(R.id.pay_btn);
        assertEquals(pay.getString(R.string.card_recharge_pay), button.getText().toString());
        assertTrue(button.isShown());
        // the one choice the wallet's server offers, with its name; the other one hidden with its check box
        ViewGroup wechat = pay.findViewById(R.id.pay_wechat_layout);
        assertTrue(wechat.isShown());
        assertEquals(pay.getString(R.string.new_pay_wechat), ((TextView) wechat.getChildAt(0)).getText().toString());
        // The other channel's check box stays hidden because the server offered only one channel.
        assertFalse(pay.findViewById(R.id.pay_norlatix_check).isShown());
        // Pay orders through the choice shown
        button.performClick();
        // The order goes out asynchronously; await runs the main looper until the server has
        // recorded the request, and then its params are read.
        WalletOnWatch.await(() -> wallet.server.lastRequest("order/create") != null);
        assertEquals("wechat_pay", wallet.server.lastRequest("order/create").params.get("payChannel"));
    }
}
