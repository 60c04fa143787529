/*
 * Acts as the card channel by passing open, close and transceive to CardManager.sendApdu, each
 * with its own command code from CardActivationParams. Static counters record the bytes sent and
 * received. ApduExecutorImpl also adds to these counters, and open and close set them back to
 * zero.
 */
package com.xiaomi.wearable.mitsmsdk;

import android.content.Context;

import com.tsmclient.smartcard.terminal.external.IChannel;
import com.xiaomi.wearable.nfc.CardActivationParams;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card2.ReceivedPacket;
import com.xiaomi.wearable.nfc.card3.CardManager;

import java.io.IOException;

public class ChannelImpl implements IChannel {
    /**
     * These counters are shared by every channel and by ApduExecutorImpl. Because open and close
     * zero them, they cover one open-to-close session.
     */
    public static int SEND_SIZE = 0;
    public static int RESP_SIZE = 0;
    public static boolean isTransferOutOption = false;

    public ChannelImpl(Context context) {
    }

    @Override
    public void close() throws IOException, InterruptedException {
        // The totals are logged before they are reset below, so the log shows the session's
        // figures and not zero.
        NfcLogger.debug("all send size = " + SEND_SIZE + "， receive size = " + RESP_SIZE);
        NfcLogger.debug("-------------------- channel close ----------------------");
        SEND_SIZE =  0;
        RESP_SIZE = 0;
        try {
            // Errors other than IO and interrupt are printed and swallowed, so close still returns
            // normally.
            CardManager.getInstance().sendApdu(CardActivationParams.CommandCode.CLOSE_CHANNEL, null);
        } catch (IOException | InterruptedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void open() throws IOException, InterruptedException {
        SEND_SIZE = 0;
        RESP_SIZE = 0;
        NfcLogger.debug("-------------------- channel open ----------------------");
        try {
            CardManager.getInstance().sendApdu(CardActivationParams.CommandCode.OPEN_CHANNEL, null);
        } catch (IOException | InterruptedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] transceive(byte[] apduCommand) throws IOException, InterruptedException {
        // A null command adds nothing to the sent count.
        SEND_SIZE += apduCommand == null ? 0 : apduCommand.length;
        ReceivedPacket packet = null;
        try {
            // ApduExecutorImpl treats the last two bytes of the returned payload as the status.
            packet = CardManager.getInstance().sendApdu(CardActivationParams.CommandCode.TRANSCEIVE, apduCommand);
        } catch (IOException | InterruptedException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null payload adds zero to the received count and is returned as null.
        RESP_SIZE += packet.payload != null ? packet.payload.length : 0;
        return packet.payload;
    }
}
