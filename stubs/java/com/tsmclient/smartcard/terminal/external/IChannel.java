// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// the channel to a secure element that the host app provides.
package com.tsmclient.smartcard.terminal.external;

import java.io.IOException;

public interface IChannel {
    void open() throws IOException, InterruptedException;

    void close() throws IOException, InterruptedException;

    byte[] transceive(byte[] apduCommand) throws IOException, InterruptedException;
}
