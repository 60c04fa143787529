// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// standard commands (ISO 7816-4 / EMV).
package com.tsmclient.smartcard.terminal;

import com.tsmclient.smartcard.Coder;

public class APDUConstants {
    /** SELECT of the proximity payment system environment, "2PAY.SYS.DDF01" (EMV). */
    public static final byte[] SELECT_PPSE = Coder.hexStringToBytes("00A404000E325041592E5359532E444446303100");

    private APDUConstants() {
    }
}
