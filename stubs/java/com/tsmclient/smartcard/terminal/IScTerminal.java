// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// a secure element as the card operations see it.
package com.tsmclient.smartcard.terminal;

import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.terminal.response.ScResponse;

import java.io.IOException;
import java.util.Map;

public interface IScTerminal {
    void open() throws IOException, InterruptedException;

    void close();

    ScResponse transmit(byte[] command) throws IOException, InterruptedException;

    /** The card production life cycle data of the SE, hex. */
    String getCPLC() throws IOException, InterruptedException;

    String getSeid() throws IOException, InterruptedException;

    /** Throws when the SE can't be reached. */
    void checkNfcEEStatus() throws IOException, InterruptedException;

    /** Activation state per application AID (hex), from the contactless registry. */
    Map<String, ByteArray> getCardActivationState(String aid) throws IOException, InterruptedException;
}
