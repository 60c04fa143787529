/*
 * Runs the card-application install of TsmClient against a LocalServer, with the secure element
 * played by an ApduHandler. The client comes from TsmClientProvider, is connected to the server
 * with a LinkInfo and then given the handler; getAppService returns the CardAppOperations that
 * downloads, installs and reports status. Each test starts its own server and stops it in finally,
 * so a failed assert still frees it. The first test accepts every command, the second refuses one
 * and checks that the failure leaves no application behind.
 */
package cn.com.melrevik.card.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.communication.core.LinkInfo;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumIssueProcess;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The transit operator's business SDK: installing a card application through the operator's TSM platform. */
@RunWith(RobolectricTestRunner.class)
public class TsmClientProviderTest {

    @Test
    public void theOperatorsScriptsInstallTheCardApplicationOnTheSecureElement() throws Exception {
        LocalServer server = new LocalServer().start(0);
        try {
            List<String> apdus = new ArrayList<>();
            TsmClient client = TsmClientProvider.getInstance();
            client.connect(new LinkInfo(server.url(), "merchant-1"));
            // Records each command as hex and answers every one with the same two bytes, so each
            // script step is accepted.
            client.setApduHandler(new ApduHandler() {
                @Override
                public byte[] transmit(byte[] apdu) {
                    apdus.add(HexUtil.toHexString(apdu));
                    return new byte[]{(byte) 0x90, 0x00};
                }
            });
            List<EnumIssueProcess> steps = new ArrayList<>();
            CardAppOperations cards = client.getAppService();
            // The listener collects the issue stages in the order they are reported.
            cards.setIssueListener(steps::add);
            String aid = "A0000006320101053100";

            // Returns true when both download and install succeed.
            assertTrue(cards.downloadAndInstallApp(EnumCardAppType.SH_TRANSPORT, new byte[]{1}, aid));

            // The scripts for this install yield exactly three commands.
            assertEquals(3, apdus.size());
            // The third command starts with 80E60C00 and carries the AID in hex; the command
            // string is also the assert's message, so a mismatch prints it.
            assertTrue(apdus.get(2), apdus.get(2).startsWith("80E60C00") && apdus.get(2).contains(aid));
            // Stages are reported DOWNLOAD then INSTALL, with no others.
            assertEquals(List.of(EnumIssueProcess.DOWNLOAD, EnumIssueProcess.INSTALL), steps);
            // The status query passes null as its third argument and finds the application
            // installed.
            assertEquals(EnumCardAppStatus.STATUS_INSTALL, cards.queryCardAppStatus(EnumCardAppType.SH_TRANSPORT, aid, null));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aScriptTheSecureElementRefusesFailsTheInstallAndLeavesNoApplication() throws Exception {
        LocalServer server = new LocalServer().start(0);
        try {
            TsmClient client = TsmClientProvider.getInstance();
            client.connect(new LinkInfo(server.url(), "merchant-1"));
            // Answers any command whose second byte is 0xE6 with a different two-byte reply and
            // accepts all others.
            ApduHandler se = new ApduHandler() {
                @Override
                public byte[] transmit(byte[] apdu) {
                    // no room for the applet's load file
                    return apdu[1] == (byte) 0xE6 ? new byte[]{0x6A, (byte) 0x84} : new byte[]{(byte) 0x90, 0x00};
                }
            };
            client.setApduHandler(se);
            CardAppOperations cards = client.getAppService();
            String aid = "A0000006320101051000";

            try {
                // The refused command makes the call throw rather than return false.
                cards.downloadAndInstallApp(EnumCardAppType.BJ_TRANSPORT, new byte[]{1}, aid);
                fail();
            } catch (BusinessException e) {
                // The refusal is reported as platform_business_fail.
                assertEquals(BusinessException.ErrorMessage.platform_business_fail, e.getErrorMessage());
            }
            // The handler is not left busy after the failed install.
            assertFalse(se.isBusy());
            // No application remains for the AID after the refused install.
            assertEquals(EnumCardAppStatus.STATUS_NO_APP, cards.queryCardAppStatus(EnumCardAppType.BJ_TRANSPORT, aid, null));
        } finally {
            server.stop();
        }
    }
}
