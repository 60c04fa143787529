/*
 * Sends an APDU whose class byte is FF straight through a card's terminal on the secure element,
 * and checks that the status word comes back as 6E00. The terminal is opened and closed inside
 * runWithDeviceCheck. The status, or any error, lands in one reference that await polls.
 */
package com.xiaomi.wearable.nfc.card;

import static org.junit.Assert.assertEquals;

import com.miui.tsmclient.entity.CardInfo;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.terminal.IScTerminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** A command the watch's secure element has no instruction for is refused, as a card refuses it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.UnknownSeCommandTest")
public class UnknownSeCommandTest {
    private WalletOnWatch wallet;

    @After
    public void tearDown() {
        wallet.server.stop();
    }

    @Test
    public void theSecureElementRefusesACommandItDoesNotKnow() throws Exception {
        wallet = new WalletOnWatch();
        AtomicReference<Object> status = new AtomicReference<>();
        TsmManager.runWithDeviceCheck(() -> {
            IScTerminal se = new CardInfo("DUMMY", true).getTerminal();
            se.open();
            try {
                // Only the two status bytes come back, as hex. The finally block closes the
                // terminal even when transmit throws.
                return Coder.bytesToHexString(se.transmit(Coder.hexStringToBytes("FFFF0000")).getStatus().toBytes());
            } finally {
                se.close();
            }
        }).subscribe(status::set, status::set);
        WalletOnWatch.await(() -> status.get() != null);

        // An error object would also fill status, and its text would then fail this comparison.
        assertEquals("6E00", status.get().toString().toUpperCase());
    }
}
