// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// standard commands (ISO 7816-4 / EMV).
package com.tsmclient.smartcard.terminal;

import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;

public class APDUConstants {
    /** SELECT of the proximity payment system environment, "2PAY.SYS.DDF01" (EMV). */
    public static final byte[] SELECT_PPSE = Coder.hexStringToBytes("00A404000E325041592E5359532E444446303100");

    /**
     * The application ids of the Hangzhou, Lingnan, Suzhou and Wuhan transit cards. The library's
     * values are not to be had, so these are null and no AID compares equal to them.
     */
    public static final ByteArray AID_HZT = null;
    public static final ByteArray AID_LNT = null;
    public static final ByteArray AID_SUZHOUTONG = null;
    public static final ByteArray AID_WHT = null;

    private APDUConstants() {
    }
}
