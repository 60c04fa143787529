/*
 * Exchanges framed commands over one TCP socket to port 11600 on a given host, shared process-wide
 * through a lazily created singleton. connect opens the socket, sendCommand writes a request and
 * blocks until the whole reply is read, and close drops the socket so a later connect opens a new
 * one. sendCommand throws unless connect has succeeded first.
 */
package com.xiaomi.wearable.nfc.card3;

import com.miui.tsmclient.util.IOUtils;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.exception.NfcEeIOException;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card2.ReceivedPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class NfcEeChannel {

    private static final int PORT = 11600;
    private Socket socket;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile NfcEeChannel instance;

    private NfcEeChannel() {

    }

    public static NfcEeChannel getInstance() {
        if (instance == null) {
            synchronized (NfcEeChannel.class) {
                if (instance == null) {
                    instance = new NfcEeChannel();
                }
            }
        }
        return instance;
    }

    public ReceivedPacket sendCommand(int type, byte[] data) throws IOException, InterruptedException {
        Thread.sleep(1);
        if (socket == null || socket.isClosed()) {
            NfcLogger.log("ChannelImpl sendCommand failed: socket has not been open");
            throw new IOException("socket has not been open");
        }

        int dataLen = data == null ? 0 : data.length;
        NfcLogger.info("sendCommand cmd:" + Integer.toHexString(type) + ", length:" + dataLen);

        // Request frame: one type byte (OutputStream.write keeps only the low 8 bits, so 0x1C2
        // would go out as 0xC2), two length bytes from Coder.shortToByte, then the data; null data
        // sends length 0 and no body.
        OutputStream writer = socket.getOutputStream();
        writer.write(type);
        writer.write(Coder.shortToByte((short) dataLen));
        if (data != null) {
            writer.write(data);
        }
        writer.flush();

        ReceivedPacket packet = new ReceivedPacket();
        InputStream reader = socket.getInputStream();
        // The reply mirrors the request: type byte, two length bytes, payload. At end of stream
        // the length read returns -1 rather than 2 and throws.
        packet.type = reader.read();
        byte[] lengthData = new byte[2];
        if (reader.read(lengthData) != 2) {
            throw new IOException("dataLength illegal");
        }
        int responseLen = Coder.bytesToInt(lengthData);
        NfcLogger.info("sendCommand response status:" + Integer.toHexString(packet.type) + ", length:" + responseLen);
        byte[] responseData = new byte[responseLen];
        // A single read may return fewer bytes than asked, so reading repeats until the payload is
        // complete; end of stream throws here.
        int offset = 0;
        while (offset < responseLen) {
            int count = reader.read(responseData, offset, responseLen - offset);
            if (count < 0) {
                throw new IOException("socket has been closed");
            }
            offset += count;
        }

        packet.payload = responseData;
        // A rejected type is raised as NfcEeIOException carrying that type only after the payload
        // has been fully consumed, so the stream stays aligned for the next command.
        if (!packet.isValidType()) {
            NfcLogger.log("sendCommand result:" + packet.type);
            throw new NfcEeIOException("socket result is not ok", packet.type);
        }
        return packet;
    }

    public void close() {
        if (socket != null) {
            IOUtils.closeQuietly(socket);
            socket = null;
        }
    }


    /**
     * Returns true without reconnecting when a socket is already open, even for a different ip; a
     * failed connect is logged and reported as false, never thrown.
     */
    public boolean connect(String ip) {
        if (socket == null || socket.isClosed()) {
            try {
                socket = new Socket(ip, PORT);
                return true;
            } catch (IOException e) {
                NfcLogger.log("Sender connect error occurred", e);
                return false;
            }
        }
        return true;
    }

}
