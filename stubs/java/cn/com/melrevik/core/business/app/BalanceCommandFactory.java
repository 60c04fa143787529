/*
 * Stand-in for the card command factory of the transit operator's business SDK (not available):
 * the applet processor of each card application type (by the applet's AID).
 */
package cn.com.melrevik.core.business.app;

import cn.com.melrevik.core.business.app.processor.CardAppProcessor;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;

public class BalanceCommandFactory {
    private static final BalanceCommandFactory INSTANCE = new BalanceCommandFactory();

    public static BalanceCommandFactory getInstance() {
        return INSTANCE;
    }

    public CardAppProcessor getProcessor(EnumCardAppType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case SH_TRANSPORT:
                return new CardAppProcessor(new byte[]{(byte) 0xA0, 0x00, 0x00, 0x06, 0x32, 0x01, 0x01, 0x05, 0x31, 0x00});
            case BJ_TRANSPORT:
                return new CardAppProcessor(new byte[]{(byte) 0xA0, 0x00, 0x00, 0x06, 0x32, 0x01, 0x01, 0x05, 0x10, 0x00});
            default:
                return null;
        }
    }
}
