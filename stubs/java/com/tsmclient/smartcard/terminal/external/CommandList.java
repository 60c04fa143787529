// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// a batch of APDU commands, each with the status (a regex of hex) it expects.
package com.tsmclient.smartcard.terminal.external;

import java.util.ArrayList;
import java.util.List;

public class CommandList {
    private final List<Command> list = new ArrayList<>();

    public List<Command> getList() {
        return list;
    }

    public CommandList addCommand(Command command) {
        list.add(command);
        return this;
    }

    public static class Command {
        private final byte[] apdu;
        private final String expectStatus;

        public Command(byte[] apdu, String expectStatus) {
            this.apdu = apdu;
            this.expectStatus = expectStatus;
        }

        public byte[] getApdu() {
            return apdu;
        }

        public String getExpectStatus() {
            return expectStatus;
        }
    }
}
