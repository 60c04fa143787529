/*
 * Runs the issue flow twice on one WalletOnWatch. In the first run the cashier answers
 * RESULT_CANCELED, and the card must not be installed. In the second run it answers RESULT_OK
 * after the server has recorded the pay string as paid, and the card must be on the secure
 * element. The amount in the pay string shows which fee was ordered.
 */
package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.miui.tsmclient.ui.CardIntroFragment;
import com.xiaomi.wearable2.R;

import localserver.WalletEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issuing a transit card paid for on the pay page: the cashier's answer decides; the order asks for the fee taken. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.TransitCardPaymentTest")
public class TransitCardPaymentTest {
    private WalletOnWatch wallet;

    @After
    public void tearDown() {
        wallet.server.stop();
    }

    @Test
    public void aCardLeftUnpaidAtTheCashierIsNotIssuedAndOncePaidIsInstalled() throws Exception {
        wallet = new WalletOnWatch();

        // Cancelled at the cashier with the first fee. The intro is already finishing when this
        // returns, so no await is needed before the checks.
        Activity unpaid = wallet.issueTheTransitCardPaying(Activity.RESULT_CANCELED, 0);

        assertTrue(unpaid.isFinishing());
        assertEquals(CardIntroFragment.RESULT_ISSUE_FAILED, shadowOf(unpaid).getResultCode());
        assertEquals(unpaid.getString(R.string.card_issue_unpaid), shadowOf(unpaid).getResultIntent().getStringExtra("result_msg"));
        assertFalse(wallet.se.installed.contains(WalletEndpoints.TRANSIT_AID));

        // The second run takes the fee at position 1, which the amount check below ties to 2000.
        Activity paid = wallet.issueTheTransitCardPaying(Activity.RESULT_OK, 1);
        WalletOnWatch.await(paid::isFinishing);

        // payString holds only the last issue's pay string, here the paid run's JSON.
        assertEquals(2000, JsonParser.parseString(wallet.payString).getAsJsonObject().get("amount").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertTrue(wallet.se.installed.contains(WalletEndpoints.TRANSIT_AID));
    }
}
