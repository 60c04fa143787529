/*
 * Stand-in for a card application processor of the transit operator's business SDK (not
 * available): the applet of one card type on the secure element, its AID and its state. The
 * state is read from the applet's issuer file (READ BINARY of SFI 0x15): personalized when it
 * holds data, installed when the read fails.
 */
package cn.com.melrevik.core.business.app.processor;

import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.exception.BusinessException;

public class CardAppProcessor {
    private static final byte[] READ_ISSUER_FILE = {0x00, (byte) 0xB0, (byte) 0x95, 0x00, 0x00};
    private final byte[] aid;
    private ApduHandler apduHandler;

    public CardAppProcessor(byte[] aid) {
        this.aid = aid;
    }

    public byte[] getAid() {
        return aid;
    }

    public void setApduHandler(ApduHandler apduHandler) {
        this.apduHandler = apduHandler;
    }

    public EnumCardAppStatus getStatus() throws BusinessException {
        byte[] response = apduHandler.transmit(READ_ISSUER_FILE);
        if (response == null || response.length < 2) {
            throw new BusinessException("no answer from the card", BusinessException.ErrorMessage.local_message_apdu_execute_exception);
        }
        boolean ok = (response[response.length - 2] & 0xFF) == 0x90 && response[response.length - 1] == 0;
        return ok && response.length > 2 ? EnumCardAppStatus.STATUS_PERSONALIZED : EnumCardAppStatus.STATUS_INSTALL;
    }
}
