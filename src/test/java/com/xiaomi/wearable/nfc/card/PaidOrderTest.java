/*
 * Checks that when the local server already holds a paid order for the transit card, pressing
 * issue on the card's intro installs the card on the secure element and finishes the intro with
 * RESULT_OK, without starting any recharge or pay page.
 */
package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import localserver.WalletEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A card the user paid for earlier, listed by the server with its paid order. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.PaidOrderTest")
public class PaidOrderTest {
    private WalletOnWatch wallet;

    @After
    public void tearDown() {
        wallet.server.stop();
    }

    @Test
    public void aPaidOrderTheServerListsIssuesTheCardWithoutPayingAgain() throws Exception {
        wallet = new WalletOnWatch();
        // The order is created and paid before any page opens, so the server already lists it as
        // paid when the intro asks.
        wallet.wallet.pay(wallet.wallet.order(WalletEndpoints.TRANSIT_CARD));

        Activity intro = WalletOnWatch.pressIssueOnTheTransitCard();
        WalletOnWatch.await(intro::isFinishing);

        // lastStarted drains every recorded start, so null here means issue opened no further
        // page.
        assertNull(WalletOnWatch.lastStarted());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        assertTrue(wallet.se.installed.contains(WalletEndpoints.TRANSIT_AID));
    }
}
