/*
 * Turns the phone into a network card reader for a desktop tool. Pressing the button opens the
 * secure element through CardManager; once that succeeds, a background thread listens on loopback
 * port 8050 and serves one client. Each client frame carries a command byte, a sequence byte and a
 * two-byte big-endian length. exchangeApdu handles one frame per loop, forwards APDU payloads to
 * the secure element and writes back a framed reply. The state field and updateState drive the
 * button label and enablement and decide what the next click does, while worker threads post
 * screen-log and state updates through runOnUi.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui.test;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.nfc.card2.ReceivedPacket;
import com.xiaomi.wearable.nfc.card3.CardManager;
import com.xiaomi.wearable2.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import app.bluetooth.connect.DeviceManager;

public class SMXCardReaderFragment extends BaseTitleBarFragment {

    /**
     * Command codes matched against the first header byte in exchangeApdu; any other value ends
     * the session with an IOException.
     */
    private static final int JRCP_WAIT_FOR_CARD = 0;
    private static final int JRCP_APDU_DATA = 1;
    private static final int JRCP_STATUS_REQUEST = 2;
    private static final int JRCP_ERROR_MESSAGE = 3;
    private static final int JRCP_TERMINAL_INFO = 4;
    private static final int JRCP_INIT_INFO = 5;
    private static final int JRCP_ECHO = 6;
    private static final int JRCP_DEBUG = 7;

    /**
     * Connection states kept in state; updateState maps each one to a button label, enablement and
     * log line, and onClick branches on them.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_SE_OPEN = 1;
    private static final int STATUS_SE_OPEN_FAIL = 2;
    private static final int STATUS_SOCKET_OPEN_FAIL = 3;
    private static final int STATUS_SOCKET_WAITING = 4;
    private static final int STATUS_SOCKET_CONNECTED = 5;
    private static final int STATUS_SOCKET_IO_FAIL = 6;

    /**
     * Static, so the alternation in the delete branch carries over across fragment instances in
     * the same process; it flips between 1 and 0 on each delete command.
     */
    static int delete_toggle = 1;

    @BindView(R.id.start)
    Button mStart = null;

    @BindView(R.id.log_container)
    TextView mTextView = null;

    /**
     * Bound on the server thread and closed by disconnect on the caller's thread; closing a
     * ServerSocket makes a blocked accept throw, which ends that thread.
     */
    private ServerSocket serverSocket;
    private BleDeviceModel deviceModel;
    private CardManager nfcController;

    /**
     * Taken from the accepted socket in handleConnection and shared with disconnect, which closes
     * them from another thread so a blocked read throws.
     */
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * Written only through updateState; onClick reads it to choose between opening the element,
     * restarting the server and disconnecting.
     */
    private int state = STATUS_IDLE;

    /**
     * Backs the on-screen log; appendLog trims it so it holds at most 101 lines.
     */
    private List<String> logLines = new ArrayList<>();

    private static final String TAG = "SMXCardReader";

    /**
     * Performs a single read of up to maxLen bytes. It may return fewer bytes than requested, or
     * -1 at end of stream. Only the bytes actually read are hex-logged on the UI thread.
     */
    private int receiveData(byte[] buffer, int maxLen) throws IOException {

        int count = inputStream.read(buffer, 0, maxLen);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // end of stream: nothing to log
                if (count < 0) {
                    return;
                }
                // Copies just the count bytes read, so the log shows no stale tail of the buffer.
                byte[] dest = new byte[count];
                System.arraycopy(buffer, 0, dest, 0, count);
                appendLog("Receive data::" + ByteUtils.bytesToHex(dest));
            }
        });
        return count;
    }

    /**
     * Reads exactly the length announced in header bytes 2 and 3, looping because one read may
     * deliver only part of it. Header 01 07 00 0A gives len 10; reads of 6 and then 4 bytes fill
     * offsets 0 to 5 and 6 to 9.
     */
    private byte[] receivePayload(byte[] header) throws IOException {
        int len = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        byte[] payload = new byte[len];
        int off = 0;
        while (off < len) {
            byte[] chunk = new byte[len - off];
            int n = receiveData(chunk, len - off);
            // Running out of stream before len bytes arrive ends the session instead of returning
            // a short payload.
            if (n < 0) {
                throw new IOException("stream closed");
            }
            System.arraycopy(chunk, 0, payload, off, n);
            off += n;
        }
        return payload;
    }

    /**
     * Drops the runnable instead of posting it when isInValid() is true, so background threads can
     * keep calling this after the screen goes away.
     */
    private void runOnUi(Runnable r) {
        if (isInValid()) {
            return;
        }
        getActivity().runOnUiThread(r);
    }

    /**
     * Runs on the server thread for the one accepted client and serves frames until isInValid()
     * turns true or any exception ends the loop. The server does not accept another client
     * afterwards.
     */
    private void handleConnection(Socket socket) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                updateState(STATUS_SOCKET_CONNECTED);
            }
        });
        try {
            // A read that blocks longer than 120 seconds throws SocketTimeoutException, which
            // lands in the catch below and shows the read-fail state.
            socket.setSoTimeout(120000);

            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            while (!isInValid()) {
                exchangeApdu();
            }
        } catch (Exception e) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    updateState(STATUS_SOCKET_IO_FAIL);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Logs the outgoing slice, then writes and flushes it at once. A header and body sent in two
     * calls therefore reach the client as two flushed writes, in order.
     */
    private void sendData(byte[] sendBuffer, int offset, int length) throws IOException {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                byte[] dest = new byte[length];
                System.arraycopy(sendBuffer, offset, dest, 0, length);
                appendLog("Send data::" + ByteUtils.bytesToHex(dest));
            }
        });
        outputStream.write(sendBuffer, offset, length);
        outputStream.flush();
    }

    /**
     * Rebuilds the whole text view from the list on every call; because it touches views, callers
     * off the main thread go through runOnUi.
     */
    private void appendLog(String log) {

        // Removes the oldest line once the list exceeds 100: at 101 lines one is removed and one
        // added, so it stays at 101.
        if (logLines.size() > 100) {
            logLines.remove(0);
        }
        logLines.add(log);

        StringBuilder sb = new StringBuilder();
        for (String line : logLines) {
            sb.append(line);
            sb.append("\n");
        }
        mTextView.setText(sb.toString());
    }

    /**
     * STATUS_IDLE has no case, so it only records the state. SE_OPEN starts the server, chaining
     * the second setup step after the first.
     */
    private void updateState(int state) {
        this.state = state;
        switch (state) {
            case STATUS_SE_OPEN_FAIL:
                appendLog("SE open fail!");
                mStart.setText("Start");
                mStart.setEnabled(true);
                break;
            case STATUS_SE_OPEN:
                appendLog("SE opened!");
                mStart.setText("Start");
                mStart.setEnabled(false);
                startServer();
                break;
            case STATUS_SOCKET_OPEN_FAIL:
                mStart.setText("Open");
                mStart.setEnabled(true);
                appendLog("Socket open fail!");
                break;
            case STATUS_SOCKET_WAITING:
                mStart.setText("Open");
                mStart.setEnabled(false);
                appendLog("Socket open success wait for connect!");
                break;
            case STATUS_SOCKET_CONNECTED:
                mStart.setText("Close");
                mStart.setEnabled(true);
                appendLog("Socket client connect success! wait for data!");
                break;
            case STATUS_SOCKET_IO_FAIL:
                mStart.setText("Close");
                mStart.setEnabled(true);
                appendLog("Socket read fail!");
                break;
        }
    }

    /**
     * Sends the close request on a fresh thread so the call to the secure element does not block
     * the caller. It then closes the streams and the server socket, each in its own try so one
     * failure does not skip the rest, and finishes the host activity.
     */
    private void disconnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // close the secure element
                    nfcController.sendApdu(193, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        getActivity().finish();
    }

    /*
     * Handles one JRCP frame from the connected client.
     *
     * Frame layout: [CMD][CMD SEQ][LENGTH (2 bytes, big-endian)][DATA]
     */
    private void exchangeApdu() throws Exception, InterruptedException {
        // buffer is used only for the raw single reads of some commands, and hearderBuffer
        // receives the four-byte header.
        byte[] buffer = new byte[1024];
        byte[] hearderBuffer = new byte[4];

        // A single read: if it returns fewer than four bytes, the check below rejects the frame.
        int length = receiveData(hearderBuffer, 4);
        // an all-zero header is skipped once
        if (hearderBuffer[0] == 0 && hearderBuffer[1] == 0 && hearderBuffer[2] == 0 && hearderBuffer[3] == 0) {
            // The second read overwrites the header, and its count alone decides the length check.
            length = receiveData(hearderBuffer, 4);
        }
        Log.d(TAG, "exchangeAPDU length: " + length);
        // Every handler below is reached only with length equal to 4, since anything else throws
        // here and ends the session in handleConnection.
        if (length != 4) {
            throw new IOException("bad data! haderDuffer = " + hearderBuffer + ",length=" + length);
        }

        Log.d(TAG, "receive header: " + ByteUtils.bytesToHex(hearderBuffer));
        // Most replies copy the command byte and the sequence byte hearderBuffer[1] into their own
        // header.
        switch (hearderBuffer[0]) {
            case JRCP_WAIT_FOR_CARD:
                Log.d(TAG, "WAIT_FOR_CARD cmd, no API can retreive ATR, ignore?");

                // payload is read and ignored
                int bytesRead = receiveData(buffer, 1024);
                byte[] dummyReply = { (byte) 0x90, (byte) 0x00 }; // fixed status word instead of the ATR
                Log.d(TAG, "APDU response: " + ByteUtils.bytesToHex(dummyReply));

                // Reply header echoes the command and sequence bytes with length 00 02 for the two
                // status bytes; the header and body go out in separate writes.
                byte[] waitForCardReply = new byte[4 + dummyReply.length];
                waitForCardReply[0] = hearderBuffer[0];
                waitForCardReply[1] = hearderBuffer[1];
                waitForCardReply[2] = 0x00;
                waitForCardReply[3] = 0x02;
                System.arraycopy(dummyReply, 0, waitForCardReply, 4, dummyReply.length);

                sendData(waitForCardReply, 0, 4);
                sendData(waitForCardReply, 4, waitForCardReply.length - 4);

                break;

            case JRCP_APDU_DATA:
                Log.d(TAG, "JRCP_APDU_DATA cmd.");
                if (length == 0) {
                    byte[] defReply = { hearderBuffer[0], hearderBuffer[1], 0, 0 };
                    sendData(defReply, 0, 4);
                } else {
                    // Reads the announced APDU length in full; header 01 05 00 05 yields a
                    // five-byte command.
                    byte[] apduCommand = receivePayload(hearderBuffer);
                    int apduLength = apduCommand.length;
                    if (apduLength == 0) {
                        throw new IOException("APDU cmd error");
                    }
                    Log.d(TAG, "send APDU ." + ByteUtils.bytesToHex(apduCommand));

                    // delete command: the logged timeout alternates between a random value and 10000
                    if ((apduCommand[0] == (byte) 0x84) && (apduCommand[1] == (byte) 0xe4)) {
                        // The computed timeout is only logged; sendApdu below receives just the
                        // request code and the command bytes.
                        Random r = new Random();
                        // nextInt(1800) yields 0 to 1799, so the sum lies between 200 and 1999.
                        int randHciTimeout = r.nextInt(1800) + 200; // 200 to 2000
                        if (delete_toggle == 1) {
                            Log.d(TAG, "delete command, set HCI timeout to " + randHciTimeout);
                            Log.d(TAG, "delete command, Toggle Value: " + delete_toggle);
                            delete_toggle = 0;
                        } else {
                            randHciTimeout = 10000;
                            Log.d(TAG, "delete command, set HCI timeout to " + randHciTimeout);
                            Log.d(TAG, "delete command, Toggle Value: " + delete_toggle);
                            delete_toggle = 1;
                        }

                    } else {
                        Log.d(TAG, "Other command, set HCI timeout to ");
                    }

                    // Forwards the raw command with request code 194. A reply whose isValidType()
                    // is false is logged and then ends the session with an IOException.
                    final ReceivedPacket receivedPacket = nfcController.sendApdu(194, apduCommand);
                    if (!receivedPacket.isValidType()) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                appendLog("Write apdu fail!");
                            }
                        });
                        throw new IOException("Write apdu fail!");
                    }
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            appendLog("Write apdu success!");
                        }
                    });

                    final byte[] apduReplyData = receivedPacket.payload;
                    Log.d(TAG, "APDU response: " + ByteUtils.bytesToHex(apduReplyData));

                    // Frames the reply payload with a big-endian length: a 258-byte reply gives
                    // length bytes 01 02. The header and body are sent in separate writes.
                    byte[] apduReply = new byte[4 + apduReplyData.length];
                    apduReply[0] = hearderBuffer[0];
                    apduReply[1] = hearderBuffer[1];
                    apduReply[2] = (byte) ((apduReplyData.length >> 8) & 0xFF);
                    apduReply[3] = (byte) ((apduReplyData.length) & 0xFF);
                    System.arraycopy(apduReplyData, 0, apduReply, 4, apduReplyData.length);
                    sendData(apduReply, 0, 4);
                    sendData(apduReply, 4, apduReply.length - 4);
                }
                break;

            case JRCP_STATUS_REQUEST:
                Log.d(TAG, "JRCP_STATUS cmd.");

                // Fixed reply with length 00 04 and the four-byte body 00 00 00 04, sent as two
                // four-byte writes.
                byte[] statusReply = { hearderBuffer[0], hearderBuffer[1], (byte) 0x00, (byte) 0x04,
                        0x00, 0x00, 0x00, 0x04
                };
                Log.d(TAG, "data response: " + ByteUtils.bytesToHex(statusReply));
                sendData(statusReply, 0, 4);
                sendData(statusReply, 4, 4);

                break;

            case JRCP_ERROR_MESSAGE:
                Log.d(TAG, "JRCP_ERROR_MESSAGE cmd.");
                // Accepts only a header with zero length. The reply writes length bytes from
                // buffer, which is all zero because nothing has been read into it.
                if ((length != 4) || (hearderBuffer[2] != 0) || (hearderBuffer[3] != 0)) {
                    throw new IOException("bad cmd");
                }
                sendData(buffer, 0, length);
                break;

            case JRCP_TERMINAL_INFO:
                Log.d(TAG, "JRCP_TERMINAL_INFO cmd.");
                // replies with the current time as terminal info
                {
                    // Formats the current time with a pattern from string resources and encodes it
                    // with the platform default charset. The byte count goes into header bytes 2
                    // and 3, so a 19-byte string gives 00 13. The whole frame goes out in one
                    // write.
                    Date now = new Date();
                    String pattern = WearableApplication.getInstance().getString(R.string.date_pattern_yyyy_mm_dd_hh_mm_ss);
                    SimpleDateFormat format = new SimpleDateFormat(pattern);
                    String timeStr = format.format(now);
                    byte[] time = timeStr.getBytes();

                    byte[] terminalStatus = new byte[4 + time.length];
                    terminalStatus[0] = hearderBuffer[0];
                    terminalStatus[1] = hearderBuffer[1];
                    terminalStatus[2] = (byte) ((time.length >> 8) & 0xFF);
                    terminalStatus[3] = (byte) ((time.length) & 0xFF);
                    System.arraycopy(time, 0, terminalStatus, 4, time.length);
                    sendData(terminalStatus, 0, terminalStatus.length);
                }
                break;

            case JRCP_INIT_INFO:
                Log.d(TAG, "JRCP_INIT_INFO cmd.");
                // Takes whatever one read returns, up to 1024 bytes, without comparing it with the
                // header length. A zero count throws; otherwise the reply is the echoed header
                // with length 00 00.
                int i = receiveData(buffer, 1024);
                if (i == 0) {
                    throw new IOException("JRCP_INIT_INFO cmd error");
                }
                byte[] initReply = { hearderBuffer[0], hearderBuffer[1], (byte) 0x00, (byte) 0x00 };
                sendData(initReply, 0, 4);
                break;

            case JRCP_ECHO:
                Log.d(TAG, "JRCP_ECHO cmd.");
                // Makes one read of up to 1024 bytes. The text is built from the bytes after the
                // first four, while the reply sends the original header followed by every byte
                // read, including those first four.
                int plainTextLength = receiveData(buffer, 1024);

                if (plainTextLength == 0) {
                    throw new IOException("JRCP_ECHO cmd error");
                }
                byte[] plainBuffer = new byte[plainTextLength - 4];
                System.arraycopy(buffer, 4, plainBuffer, 0, plainTextLength - 4);

                String testvector = new String(plainBuffer);
                sendData(hearderBuffer, 0, 4);
                sendData(buffer, 0, plainTextLength);
                break;

            case JRCP_DEBUG:
                Log.d(TAG, "JRCP_DEBUG cmd.");
                // Same pattern as init info: one read of up to 1024 bytes, a zero count throws,
                // and the reply is the echoed header with length 00 00.
                int debug_len = receiveData(buffer, 1024);
                if (debug_len == 0) {
                    throw new IOException("APDU cmd error");
                }
                byte[] debug_rsp = { hearderBuffer[0], hearderBuffer[1], (byte) 0x00, (byte) 0x00 };
                sendData(debug_rsp, 0, 4);
                break;

            default:
                throw new IOException("bad cmd! cmd = " + hearderBuffer[0]);
        }
    }

    /**
     * Binds port 8050 on the loopback address with a backlog of 50 and moves to the waiting state.
     * It then blocks in accept for one client and serves that client on this same thread. A bind
     * or accept failure shows the socket-open-fail state, from which a click calls this again.
     */
    private void startServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // loopback only: the PC tool reaches it through adb forward tcp:8050 tcp:8050
                    serverSocket = new ServerSocket(8050, 50, InetAddress.getLoopbackAddress());
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            updateState(STATUS_SOCKET_WAITING);
                        }
                    });
                    final Socket socket = serverSocket.accept();
                    handleConnection(socket);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            updateState(STATUS_SOCKET_OPEN_FAIL);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends request code 192 on a worker thread. A null or invalid reply, or any exception, leads
     * to SE_OPEN_FAIL; otherwise the state becomes SE_OPEN, whose handler starts the server.
     */
    private void openSecureElement() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ReceivedPacket reply = nfcController.sendApdu(192, null);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecks validity on the UI thread because the fragment may become
                            // invalid between posting and running.
                            if (isInValid()) {
                                return;
                            }
                            updateState(reply == null || !reply.isValidType() ? STATUS_SE_OPEN_FAIL : STATUS_SE_OPEN);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (isInValid()) {
                                return;
                            }
                            updateState(STATUS_SE_OPEN_FAIL);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sets the title and records the idle state; STATUS_IDLE has no case in updateState, so the
     * button keeps its layout text.
     */
    @Override
    protected void initView(View containerView) {
        setTitle("SMXCardReader");
        updateState(STATUS_IDLE);
    }

    /**
     * Looks up the device model from the MAC passed as key_param1; requireNonNull throws if the
     * fragment was created without arguments. The card manager singleton is fetched after
     * super.onAttach.
     */
    @Override
    public void onAttach(Context context) {
        final String mac = Objects.requireNonNull(getArguments()).getString("key_param1");
        deviceModel = (BleDeviceModel) DeviceManager.getInstance().getDeviceModel(mac);
        super.onAttach(context);
        nfcController = CardManager.getInstance();
    }

    /**
     * Idle or a failed open retries the secure element, and a failed socket open retries only the
     * server. Any other state disconnects and finishes the activity. The button is disabled before
     * each retry, so it cannot be clicked again while that background step runs.
     */
    @OnClick(R.id.start)
    public void onClick(View view) {
        if (view.getId() == R.id.start) {
            if (state == STATUS_IDLE || state == STATUS_SE_OPEN_FAIL) {
                mStart.setEnabled(false);
                openSecureElement();
                return;
            }
            if (state == STATUS_SOCKET_OPEN_FAIL) {
                mStart.setEnabled(false);
                startServer();
                return;
            }
            disconnect();
        }
    }

    /**
     * Leaving the screen runs the same teardown as the close button: it sends the close request
     * and releases the streams and server socket.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        disconnect();
    }

    /**
     * Layout that holds the start button and the log view bound above.
     */
    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_smxcard_reader;
    }
}
