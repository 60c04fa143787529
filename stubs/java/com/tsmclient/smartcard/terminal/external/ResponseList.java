// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// the responses to a CommandList, and whether one missed its expected status.
package com.tsmclient.smartcard.terminal.external;

import java.util.ArrayList;
import java.util.List;

public class ResponseList {
    private final List<Response> list = new ArrayList<>();
    private boolean failed;

    public List<Response> getList() {
        return list;
    }

    public void addResponse(Response response) {
        list.add(response);
    }

    public void setFailed() {
        failed = true;
    }

    public boolean isFailed() {
        return failed;
    }

    public static class Response {
        private final byte[] data;
        private final byte[] status;

        public Response(byte[] data, byte[] status) {
            this.data = data;
            this.status = status;
        }

        public byte[] getData() {
            return data;
        }

        public byte[] getStatus() {
            return status;
        }
    }
}
