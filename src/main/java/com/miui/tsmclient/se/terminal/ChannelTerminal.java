/*
 * Every operation looks the channel up afresh in SeTerminalConfig, so a channel set there later is
 * picked up. getCPLC, checkNfcEEStatus and getCardActivationState open and close the channel
 * themselves, while transmit expects the caller to have opened it. Every response is checked for
 * the two-byte status word before it is used.
 */
package com.miui.tsmclient.se.terminal;

import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.exception.NfcEeIOException;
import com.tsmclient.smartcard.terminal.IScTerminal;
import com.tsmclient.smartcard.terminal.external.IChannel;
import com.tsmclient.smartcard.terminal.response.ScResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The SE through the channel set in SeTerminalConfig, with the GlobalPlatform reads the card
 * operations need (CPLC from the issuer domain, activation states from the contactless registry).
 */
public class ChannelTerminal implements IScTerminal {
    private static final String SELECT_ISD = "00A4040008A000000151000000";
    private static final String GET_CPLC = "80CA9F7F00";
    private static final String SELECT_CRS = "00A4040009A00000015143525300";
    private static final String GET_STATUS_ALL = "80F24000024F00";

    private IChannel channel() throws NfcEeIOException {
        IChannel channel = SeTerminalConfig.getChannel();
        if (channel == null) {
            throw new NfcEeIOException("no secure element channel");
        }
        return channel;
    }

    @Override
    public void open() throws IOException, InterruptedException {
        channel().open();
    }

    @Override
    public void close() {
        try {
            // Does not go through channel(), so closing with no channel configured does nothing
            // instead of throwing; close errors are swallowed because close runs from finally
            // blocks.
            IChannel channel = SeTerminalConfig.getChannel();
            if (channel != null) {
                channel.close();
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    @Override
    public ScResponse transmit(byte[] command) throws IOException, InterruptedException {
        byte[] response = channel().transceive(command);
        // Fewer than two bytes cannot hold the status word, so such an answer is treated as an I/O
        // error rather than a response.
        if (response == null || response.length < 2) {
            throw new NfcEeIOException("response length is illegal");
        }
        return new ScResponse(response);
    }

    private ScResponse transmitOk(String command) throws IOException, InterruptedException {
        ScResponse response = transmit(Coder.hexStringToBytes(command));
        // Used for the setup commands, where any status other than success ends the read with an
        // exception.
        if (!response.isOk()) {
            throw new NfcEeIOException(command + " failed: " + response.getStatus());
        }
        return response;
    }

    @Override
    public String getCPLC() throws IOException, InterruptedException {
        open();
        try {
            // The issuer domain is selected first, so the following read goes to it.
            transmitOk(SELECT_ISD);
            byte[] data = transmitOk(GET_CPLC).getData();
            // 9F7F, length, then the CPLC bytes
            if (data.length > 3 && (data[0] & 0xFF) == 0x9F && (data[1] & 0xFF) == 0x7F) {
                // Drops the three header bytes; for example, 9F 7F 2A followed by data keeps only
                // the data. This assumes a one-byte length, and any other layout is returned
                // whole.
                data = Arrays.copyOfRange(data, 3, data.length);
            }
            return Coder.bytesToHexString(data);
        } finally {
            close();
        }
    }

    /** The SE is identified by its CPLC. */
    @Override
    public String getSeid() throws IOException, InterruptedException {
        // Runs its own open and close through getCPLC.
        return getCPLC();
    }

    @Override
    public void checkNfcEEStatus() throws IOException, InterruptedException {
        // Succeeds when the channel opens; any error from open reaches the caller, and the channel
        // is closed straight after.
        open();
        close();
    }

    @Override
    public Map<String, ByteArray> getCardActivationState(String aid) throws IOException, InterruptedException {
        Map<String, ByteArray> states = new HashMap<>();
        open();
        try {
            // The contactless registry is selected before the status read, just as the issuer
            // domain is in getCPLC.
            transmitOk(SELECT_CRS);
            byte[] data = transmitOk(GET_STATUS_ALL).getData();
            // 61 L { 4F L aid, 9F70 02 state, ... } per application
            int i = 0;
            // Walks one 61 template at a time and stops at the first byte that is not 61, or when
            // fewer than two bytes remain; end is the index just past the template.
            while (i + 2 <= data.length && (data[i] & 0xFF) == 0x61) {
                int end = i + 2 + (data[i + 1] & 0xFF);
                int j = i + 2;
                String appAid = null;
                ByteArray state = null;
                // Reads the tags inside the template, never past its end or past the data.
                while (j + 1 < end && j + 1 < data.length) {
                    int tag = data[j] & 0xFF;
                    int tagLength = 1;
                    // Low five bits all set mark a two-byte tag, as in BER-TLV: 9F 70 02 s1 s2
                    // gives tag 9F70, a length of 2 and a value starting at j+3.
                    if ((tag & 0x1F) == 0x1F) {
                        tag = (tag << 8) | (data[j + 1] & 0xFF);
                        tagLength = 2;
                    }
                    int len = data[j + tagLength] & 0xFF;
                    int valueStart = j + tagLength + 1;
                    // A value that would run past the data ends this template's walk; what was
                    // read before it still counts.
                    if (valueStart + len > data.length) {
                        break;
                    }
                    if (tag == 0x4F) {
                        appAid = Coder.bytesToHexString(Arrays.copyOfRange(data, valueStart, valueStart + len));
                    } else if (tag == 0x9F70) {
                        state = ByteArray.wrap(data, valueStart, len);
                    }
                    j = valueStart + len;
                }
                // An application is kept only when it has both an AID and a state; a null aid
                // keeps every application, otherwise the match ignores case.
                if (appAid != null && state != null && (aid == null || aid.equalsIgnoreCase(appAid))) {
                    states.put(appAid, state);
                }
                // Jumps to the next template even when the inner walk stopped early.
                i = end;
            }
            return states;
        } finally {
            close();
        }
    }
}
