/*
 * Streams raw text from a BLE watch characteristic to the screen and, on request, into a
 * timestamped file. onCreate enables notifications on the characteristic named by
 * LoggerUuids.firstUuid and secondUuid; once that succeeds, responseCallback is registered and
 * each payload is decoded as UTF-8 into a capped list shown in one text view. Tapping save starts
 * LogWriter on a HandlerThread, which appends the raw bytes to the file until onDetach queues a
 * close. deviceModel must be set in onAttach before onCreate and onDestroy use it.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui.test;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.bluetooth.core.BleBridge;
import app.bluetooth.connect.DeviceManager;

public class WatchLoggerFragment extends BaseTitleBarFragment {

    private BleDeviceModel deviceModel;
    private List<String> logLines = new ArrayList<>();
    @BindView(R.id.log_container)
    TextView mTextView = null;

    @BindView(R.id.clear)
    View mClear;
    @BindView(R.id.save)
    View mSave;
    private HandlerThread logThread;
    private LogWriter logHandler;
    /**
     * The file path is this prefix, a yyyy-MM-dd_HH:mm:ss timestamp and ".log".
     */
    private static String LOG_FILE_PREFIX = "/sdcard/HOUYI-LOG-";

    private com.xiaomi.miot.core.bluetooth.ble.response.BleResponse responseCallback = new com.xiaomi.miot.core.bluetooth.ble.response.BleResponse<byte[]>() {
        @Override
        public void onResponse(byte[] value) {
            try {
                if (logHandler != null) {
                    // Raw bytes are queued to logThread only after save was tapped; before that
                    // logHandler is null and nothing is written.
                    logHandler.sendMessage(logHandler.obtainMessage(LogWriter.MSG_WRITE, value));
                }
                String hexString = new String(value, "UTF-8");
                // Checked before the add, so the list settles at 513 entries and drops the oldest
                // each time.
                if (logLines.size() > 512) {
                    logLines.remove(0);
                }
                logLines.add(hexString);
                refreshLogText();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i) {

        }
    };

    public WatchLoggerFragment() {
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_watch_log;
    }

    @Override
    protected void initView(View view) {
        setTitle("LOG");

        // Clear empties only the on-screen list; a file already being written keeps growing.
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logLines.clear();
                refreshLogText();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogging();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // onCreate relies on deviceModel, so it is resolved here from the "key_param1" argument; a
        // fragment without arguments throws.
        String mac = Objects.requireNonNull(getArguments()).getString("key_param1");
        deviceModel = (BleDeviceModel) DeviceManager.getInstance().getDeviceModel(mac);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // responseCallback is attached only after enabling succeeds; on failure only a toast
        // appears.
        BleBridge.getInstance().enableNotification(deviceModel.getMac(),
                LoggerUuids.firstUuid,
                LoggerUuids.secondUuid,
                new com.xiaomi.miot.core.bluetooth.ble.response.BleResponse<Void>() {
                    @Override
                    public void onResponse(Void aVoid) {
                        subscribeNotifications();
                    }

                    @Override
                    public void onFailure(int code) {
                        ToastUtil.showShort("Failed!");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BleBridge.getInstance().writeDescriptor(deviceModel.getMac(),
                LoggerUuids.firstUuid,
                LoggerUuids.secondUuid,
                responseCallback);
        BleBridge.getInstance().unsubscribeCharacteristic(deviceModel.getMac(),
                LoggerUuids.firstUuid,
                LoggerUuids.secondUuid,
                new com.xiaomi.miot.core.bluetooth.ble.response.BleResponse<Void>() {
                    @Override
                    public void onResponse(Void aVoid) {
                    }

                    @Override
                    public void onFailure(int code) {
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The close message is queued ahead of quitSafely, so queued writes and the close run
        // before the thread stops.
        if (logHandler != null) {
            logHandler.sendEmptyMessage(LogWriter.MSG_CLOSE);
            logThread.quitSafely();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mTextView.setKeepScreenOn(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on resume so chunks received while paused show up; the screen stays awake only
        // while resumed.
        refreshLogText();
        mTextView.setKeepScreenOn(true);
    }

    /**
     * Listeners are cleared before responseCallback is added, in that order.
     */
    private void subscribeNotifications() {
        BleBridge.getInstance().enableNotifications(deviceModel.getMac(), LoggerUuids.firstUuid, LoggerUuids.secondUuid);
        BleBridge.getInstance().clearNotifyListeners(deviceModel.getMac(), LoggerUuids.firstUuid, LoggerUuids.secondUuid);
        BleBridge.getInstance().addNotificationListener(deviceModel.getMac(),
                LoggerUuids.firstUuid, LoggerUuids.secondUuid, responseCallback);
    }

    /**
     * Chunks are joined with no separator, so line breaks come only from the payloads.
     */
    private void refreshLogText() {
        StringBuilder sb = new StringBuilder();
        for (String line : logLines) {
            sb.append(line);
        }
        mTextView.setText(sb.toString());
    }

    /**
     * The hidden save view allows one start per view; LogWriter opens its file on the calling
     * thread.
     */
    private void startLogging() {
        mSave.setVisibility(View.GONE);
        logThread = new HandlerThread("watchAudio");
        logThread.start();
        logHandler = new LogWriter(logThread.getLooper());
    }

    public static class LogWriter extends Handler {
        public static int MSG_WRITE = 1;
        public static int MSG_CLOSE = 0;
        private FileOutputStream outputStream;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

        /**
         * An existing file with the same name is deleted; if opening fails, outputStream stays
         * null and writes are skipped.
         */
        public LogWriter(Looper looper) {
            super(looper);
            String now = dateFormat.format(new Date());
            String fileName = LOG_FILE_PREFIX + now + ".log";
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        private void closeStream() {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
            // Nulled even if close threw, so later writes do nothing.
            outputStream = null;
        }

        private void writeBytes(byte[] value) {
            if (outputStream != null) {
                try {
                    outputStream.write(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any what other than MSG_CLOSE (0) is handled as a write whose obj must be a byte[].
            if (msg.what == MSG_CLOSE) {
                closeStream();
            } else {
                writeBytes((byte[]) msg.obj);
            }
        }
    }
}
