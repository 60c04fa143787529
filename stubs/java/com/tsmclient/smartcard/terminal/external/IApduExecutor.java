// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// runs a batch of commands on a channel; the host app may batch them to its device.
package com.tsmclient.smartcard.terminal.external;

import java.io.IOException;

public interface IApduExecutor {
    ResponseList execute(IChannel channel, CommandList commandList) throws IOException, InterruptedException;
}
