/*
 * Process-wide static slots for the SE channel and the optional batch APDU executor: a host sets
 * them, and card code reads them later. Both fields are volatile, so a value set on one thread is
 * seen by readers on other threads. Each getter returns null until its setter has been called.
 */
package com.miui.tsmclient.se.terminal;

import com.tsmclient.smartcard.terminal.external.IApduExecutor;
import com.tsmclient.smartcard.terminal.external.IChannel;

/**
 * The secure element the card operations use: the host app's channel to it, and optionally the
 * host's batch executor for command lists.
 */
public class SeTerminalConfig {
    private static volatile IChannel sChannel;
    private static volatile IApduExecutor sApduExecutor;

    /**
     * Not instantiable; all access is static.
     */
    private SeTerminalConfig() {
    }

    public static void setChannel(IChannel channel) {
        sChannel = channel;
    }

    public static IChannel getChannel() {
        return sChannel;
    }

    public static void setApduExecutor(IApduExecutor apduExecutor) {
        sApduExecutor = apduExecutor;
    }

    public static IApduExecutor getApduExecutor() {
        return sApduExecutor;
    }
}
