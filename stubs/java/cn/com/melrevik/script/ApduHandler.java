/*
 * Stand-in for the APDU handler of the transit operator's business SDK (not available): the
 * secure element the SDK talks to. The integrating app supplies transmit (one C-APDU in, the
 * R-APDU with its status word out); the handler is held busy for one business at a time.
 */
package cn.com.melrevik.script;

public abstract class ApduHandler {
    private volatile boolean busy;

    public abstract byte[] transmit(byte[] apdu);

    public void init() {
        busy = true;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy() {
        busy = true;
    }

    public void markBusy() {
        busy = true;
    }

    public void occupy() {
        busy = true;
    }

    public void close() {
        busy = false;
    }

    /** SELECT by AID; true when the SE answers 9000. */
    public boolean select(byte[] aid) {
        byte[] command = new byte[5 + aid.length];
        command[1] = (byte) 0xA4;
        command[2] = 0x04;
        command[4] = (byte) aid.length;
        System.arraycopy(aid, 0, command, 5, aid.length);
        byte[] response = transmit(command);
        return response != null && response.length >= 2
                && (response[response.length - 2] & 0xFF) == 0x90 && response[response.length - 1] == 0;
    }
}
