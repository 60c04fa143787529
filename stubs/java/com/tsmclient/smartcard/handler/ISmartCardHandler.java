// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// the status word constants of card handlers.
package com.tsmclient.smartcard.handler;

import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.terminal.response.ScResponse;

public interface ISmartCardHandler {
    ByteArray STATUS_OK = ScResponse.STATUS_OK;
}
