/*
 * Builds a framed packet from a file on disk and hands it to the shared MassDataDispatcher for
 * segmented sending. Each public send method picks a main type (file 0, notification 1, data 2,
 * command 3) and queues the work on one background thread. That thread reads the file, prepends a
 * 22-byte header and passes the result to the dispatcher with the file name as the task id.
 * Requests are therefore built in submission order, and a name still pending in the dispatcher is
 * rejected there.
 */
package device.bind.transfer;

import com.xiaomi.common.util.FileLockUtils;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.wear.transport.DeviceConnection;
import transfer.callback.SendCallback;
import transfer.dispatch.MassDataDispatcher;

public class DeviceCommandSender {

    /**
     * One zero byte, one type byte, the 16-byte MD5 digest and a 4-byte length: 1 + 1 + 16 + 4 =
     * 22.
     */
    private final static int HEADER_SIZE = 22;

    private final static String TAG = "MassDataSender";

    private final ExecutorService executor;
    private final MassDataDispatcher dispatcher;

    public DeviceCommandSender(DeviceConnection wearApi) {
        executor = Executors.newSingleThreadExecutor();
        // Runs before getInstance so a null connection fails here instead of creating a dispatcher
        // around it.
        checkApiCall(wearApi);
        dispatcher = MassDataDispatcher.getInstance(wearApi);
    }

    private void checkApiCall(DeviceConnection wearApiCall) {
        if (wearApiCall == null) {
            throw new IllegalArgumentException("WearApiCall should not be null");
        }
    }

    private static byte[] buildFilePacket(int mainType, int subType, String fileName) {
        byte[] fileContent = readFile(fileName);
        if (fileContent == null) {
            LogUtils2.logWarning(TAG, "file data is null");
            return null;
        }
        byte[] header = buildHeader(mainType, subType, fileContent);

        ByteBuffer buffer = ByteBuffer
                .allocate(header.length + fileContent.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(header);
        buffer.put(fileContent);
        // For a 100-byte file the array is 122 bytes: the header, then the unchanged file bytes.
        return buffer.array();
    }

    private static byte[] buildHeader(int mainType, int subType, byte[] fileContent) {
        byte[] md5 = md5(fileContent);
        int fileLength = fileContent.length;

        ByteBuffer buffer = ByteBuffer
                .allocate(HEADER_SIZE)
                .order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0);
        // The split holds only while subType stays within 0..15; sendCommand's 3 and 0 give 3 * 16
        // + 0 = 48 (0x30).
        buffer.put((byte) (mainType * 16 + subType));  // main type in the high nibble, sub type in the low nibble
        buffer.put(md5);
        // The length counts only the file bytes, not the header, and is written little-endian.
        buffer.putInt(fileLength);
        return buffer.array();
    }

    private static byte[] readFile(String fileName) {
        File fl = new File(fileName);
        if (!fl.exists()) {
            LogUtils2.logWarning(TAG, "file not exists: " + fileName);
            return null;
        }
        return FileLockUtils.readFile(fl, 1000L);
    }

    private static byte[] md5(byte[] src) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return md5.digest(src);
        } catch (NoSuchAlgorithmException e) {
            LogUtils2.logError(TAG, "hashWithMd5", e);
        }
        return null;
    }

    private void submit(int mainType, int subType, String fileName, SendCallback callback) {
        executor.execute(() -> {
            byte[] data = buildFilePacket(mainType, subType, fileName);
            // When readFile yields null, data is null; the dispatcher still queues the task and
            // ends it through the callback's onError with CODE_SEND_FAILED.
            dispatcher.sendMessage(fileName, data, callback);
        });
    }

    public void sendFile(String fileName, int subType, SendCallback callback) {
        submit(0, subType, fileName, callback);
    }

    public void sendFile(String fileName, SendCallback callback) {
        sendFile(fileName, 0, callback);
    }

    public void sendData(String fileName, SendCallback callback) {
        submit(2, 0, fileName, callback);
    }

    public void sendCommand(String fileName, SendCallback callback) {
        submit(3, 0, fileName, callback);
    }

    public void sendNotification(String fileName, SendCallback callback) {
        submit(1, 0, fileName, callback);
    }
}
