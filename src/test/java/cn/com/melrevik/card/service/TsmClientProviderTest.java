package cn.com.melrevik.card.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.melrevik.common.HexUtil;
import cn.com.melrevik.communication.core.LinkInfo;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumIssueProcess;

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
            client.setApduHandler(new ApduHandler() {
                @Override
                public byte[] transmit(byte[] apdu) {
                    apdus.add(HexUtil.toHexString(apdu));
                    return new byte[]{(byte) 0x90, 0x00};
                }
            });
            List<EnumIssueProcess> steps = new ArrayList<>();
            CardAppOperations cards = client.getAppService();
            cards.setIssueListener(steps::add);
            String aid = "A0000006320101053100";

            assertTrue(cards.downloadAndInstallApp(EnumCardAppType.SH_TRANSPORT, new byte[]{1}, aid));

            assertEquals(3, apdus.size());
            assertTrue(apdus.get(2), apdus.get(2).startsWith("80E60C00") && apdus.get(2).contains(aid));
            assertEquals(List.of(EnumIssueProcess.DOWNLOAD, EnumIssueProcess.INSTALL), steps);
            assertEquals(EnumCardAppStatus.STATUS_INSTALL, cards.queryCardAppStatus(EnumCardAppType.SH_TRANSPORT, aid, null));
        } finally {
            server.stop();
        }
    }
}
