/*
 * Runs a list of card commands and collects each reply as a data part and a status part. There are
 * two ways to send them: one command at a time over the given IChannel, or all at once as a single
 * batch through CardManager.processRequest. Both ways stop at the first reply whose status does
 * not match the command's expected pattern, and they mark the response list failed. Byte totals
 * are added to the static counters in ChannelImpl, which open and close reset.
 */
package com.xiaomi.wearable.mitsmsdk;

import android.text.TextUtils;

import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.terminal.external.CommandList;
import com.tsmclient.smartcard.terminal.external.IApduExecutor;
import com.tsmclient.smartcard.terminal.external.IChannel;
import com.tsmclient.smartcard.terminal.external.ResponseList;
import com.xiaomi.wearable.nfc.CardCache;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card3.CardManager;

import java.io.IOException;
import java.util.regex.Pattern;

import app.bluetooth.connect.DeviceManager;
import proto.payload.ProtoConstants2;

public class ApduExecutorImpl implements IApduExecutor {


    @Override
    public ResponseList execute(IChannel channel, CommandList commandList) throws IOException, InterruptedException {
        ResponseList responseList = new ResponseList();
        // A null command list, or one with a null list inside, gives an empty response list that
        // is not marked failed.
        if (commandList == null || commandList.getList() == null) {
            return responseList;
        }

        // send the commands one by one through the channel
        if (commandList.getList().size() <= 1 || !CardCache.isSupportedDevice(DeviceManager.getInstance().getCurrentDevice())) {
            for (CommandList.Command command : commandList.getList()) {
                byte[] responseApdu = channel.transceive(command.getApdu());
                // Each reply must carry at least the two status bytes. A null or shorter reply
                // stops the whole run with an IOException instead of a failed list.
                if (responseApdu == null || responseApdu.length < 2) {
                    throw new IOException("response length is illegal");
                }
                // The last two bytes are split off as the status. A 5-byte reply d0 d1 d2 90 00
                // gives data d0 d1 d2 and status 90 00.
                byte[] apdu = new byte[responseApdu.length - 2];
                System.arraycopy(responseApdu, 0, apdu, 0, responseApdu.length - 2);
                byte[] status = new byte[2];
                System.arraycopy(responseApdu, responseApdu.length - 2, status, 0, 2);

                ResponseList.Response response = new ResponseList.Response(apdu, status);
                responseList.addResponse(response);
                // The expected status is a regular expression that must match the whole hex string
                // of the status. An empty expectation counts as a mismatch, so that command always
                // marks the list failed. No further commands are sent after the first mismatch.
                boolean match = !TextUtils.isEmpty(command.getExpectStatus())
                        && Pattern.compile(command.getExpectStatus()).matcher(Coder.bytesToHexString(response.getStatus())).matches();
                if (!match) {
                    responseList.setFailed();
                    break;
                }
            }
            return responseList;
        }

        // send all commands in a single batch request
        NfcLogger.debug("IApduExecutorImpl start size = " + commandList.getList().size());
        // Each command becomes one Packet, kept in list order. Its data is the command bytes and
        // its name carries the expected-status pattern.
        ProtoConstants2.Packet.Batch batch = new ProtoConstants2.Packet.Batch();
        batch.items = new ProtoConstants2.Packet[commandList.getList().size()];
        int apduSize = 0, statusSize = 0;
        for (int i = 0; i < commandList.getList().size(); i++) {
            CommandList.Command command = commandList.getList().get(i);
            ProtoConstants2.Packet packet = new ProtoConstants2.Packet();
            packet.data = command.getApdu();
            packet.name = command.getExpectStatus();
            batch.items[i] = packet;
        }
        NfcLogger.debug("IApduExecutorImpl send  apduSize = " + apduSize + ", statusSize = " + statusSize);
        ChannelImpl.SEND_SIZE += apduSize;

        try {
            // Replies are paired with commands by index, so reply i is checked against command i's
            // pattern.
            ProtoConstants2.Packet.Batch respBatch = CardManager.getInstance().processRequest(batch);

            for (int i = 0; i < respBatch.items.length; i++) {
                ProtoConstants2.Packet packet = respBatch.items[i];
                // In a reply the name field holds the status as hex. A null name becomes an empty
                // string before it is converted.
                if (packet.name == null) {
                    packet.name = "";
                }
                ResponseList.Response response = new ResponseList.Response(packet.data, Coder.hexStringToBytes(packet.name));
                responseList.addResponse(response);

                // This follows the same rule as the per-command path. The first mismatching reply
                // marks the list failed and stops the loop, so the list keeps only the replies up
                // to and including that one.
                boolean match = !TextUtils.isEmpty(commandList.getList().get(i).getExpectStatus())
                        && Pattern.compile(commandList.getList().get(i).getExpectStatus()).matcher(Coder.bytesToHexString(response.getStatus())).matches();
                if (!match) {
                    responseList.setFailed();
                    break;
                }
            }
            
        } catch (IOException | InterruptedException e) {
            // IO and interrupt failures reach the caller unchanged; they are not turned into a
            // failed list.
            throw e;
        } catch (Exception e) {
            // Other exceptions are logged. The responses gathered so far are returned marked
            // failed.
            NfcLogger.error("IApduExecutorImpl error", e);
            responseList.setFailed();
        }
        ChannelImpl.RESP_SIZE += apduSize;
        NfcLogger.debug("IApduExecutorImpl resp  apduSize = " + apduSize + ", statusSize = " + statusSize);
        NfcLogger.debug("IApduExecutorImpl end   size = " + responseList.getList().size());
        return responseList;
    }
}
