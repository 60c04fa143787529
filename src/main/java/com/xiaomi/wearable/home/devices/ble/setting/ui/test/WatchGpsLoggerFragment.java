/*
 * Shows GPS debug output streamed from a BLE watch and can record it to a file. Once the fragment
 * is created it enables notifications on a characteristic of the service built from UUID_TEMPLATE.
 * Each notification goes to responseCallback, which adds the text to a capped on-screen log, hands
 * the raw bytes to GpsLogWriter on a background HandlerThread when logging is on, and feeds
 * handleNmeaChunk. That method rebuilds CRLF-terminated NMEA sentences across chunks, sending
 * $GNRMC to a text view and $GPGSV/$GLGSV to two satellite grids. A dialog also writes fixed
 * command byte arrays to the same characteristic, and deviceModel must be set in onAttach before
 * onCreate and onDestroy use it.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui.test;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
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
import java.util.UUID;

import app.bluetooth.core.BleBridge;
import app.bluetooth.connect.DeviceManager;

public class WatchGpsLoggerFragment extends BaseTitleBarFragment {
    private static final int SERVICE_CODE = 0xFF00;
    private static final String UUID_TEMPLATE = "1314%04x-1000-9000-7000-301291e21220";
    /**
     * SERVICE_CODE fills the %04x slot of UUID_TEMPLATE: 0xFF00 formats as "ff00", so the service
     * UUID reads 1314ff00-1000-9000-7000-301291e21220.
     */
    private static final UUID GPS_SERVICE_UUID = UUID.fromString(String.format(UUID_TEMPLATE, SERVICE_CODE));

    /**
     * Each log file's path is this prefix plus a yyyy-MM-dd_HH:mm:ss timestamp and ".log"; see
     * GpsLogWriter.
     */
    private static String LOG_FILE_PREFIX = "/sdcard/HOUYI-GPS-LOG-";
    /**
     * logThread and logHandler stay null until the save view is tapped; the null check on
     * logHandler is what turns file output on.
     */
    private HandlerThread logThread;
    private GpsLogWriter logHandler;

    private BleDeviceModel deviceModel;
    /**
     * One entry per notification in arrival order, each the whole decoded payload rather than a
     * single line.
     */
    private List<String> logLines = new ArrayList<>();
    @BindView(R.id.GNRMC)
    TextView mGNRMC;
    @BindView(R.id.GPGSV_list)
    RecyclerView mGPGSV_list;
    @BindView(R.id.GLGSV_list)
    RecyclerView mGLGSV_list;
    @BindView(R.id.log_container)
    TextView mTextView = null;

    @BindView(R.id.clear)
    View mClear;
    @BindView(R.id.save)
    View mSave;
    @BindView(R.id.instructions)
    View mInstructions;

    /**
     * Trailing text of the last chunk that did not end with CRLF, or null once a chunk ends with
     * CRLF; only handleNmeaChunk reads and writes it.
     */
    private String partialLine;

    /**
     * Listener for every notification on the GPS characteristic, attached in
     * subscribeNotifications.
     */
    private com.xiaomi.miot.core.bluetooth.ble.response.BleResponse responseCallback = new com.xiaomi.miot.core.bluetooth.ble.response.BleResponse<byte[]>() {
        @Override
        public void onResponse(byte[] value) {
            try {
                if (logHandler != null) {
                    // The raw bytes, not the decoded string, are queued, so the file gets exactly
                    // what the watch sent; the write itself runs later on logThread.
                    logHandler.sendMessage(logHandler.obtainMessage(GpsLogWriter.MSG_WRITE, value));
                }
                // UTF-8 is a charset every Java runtime must support, so the catch below is not
                // expected to run.
                String hexString = new String(value, "UTF-8");
                // The size is checked before the add, so the list grows to 513 entries and then
                // stays there, dropping the oldest each time.
                if (logLines.size() > 512) {
                    logLines.remove(0);
                }
                logLines.add(hexString);
                refreshLogText();
                // Parsing comes after the text is shown, so a chunk is displayed even if it holds
                // no complete sentence.
                handleNmeaChunk(hexString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i) {

        }
    };

    private SatelliteAdapter gpgsvAdapter;
    private SatelliteAdapter glgsvAdapter;

    public WatchGpsLoggerFragment() {
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_watch_gps_log;
    }

    /**
     * Both satellite lists use a six-column vertical grid with one cell per satellite; the clear
     * view empties only the on-screen log, not a file being written.
     */
    @Override
    protected void initView(View view) {
        setTitle("GPSLOG");
        gpgsvAdapter = new SatelliteAdapter();
        glgsvAdapter = new SatelliteAdapter();
        GridLayoutManager gpgsvLayoutManager = new GridLayoutManager(getContext(), 6);
        gpgsvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mGPGSV_list.setLayoutManager(gpgsvLayoutManager);
        mGPGSV_list.setAdapter(gpgsvAdapter);
        GridLayoutManager gl_gsv_layoutmanager = new GridLayoutManager(getContext(), 6);
        gl_gsv_layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mGLGSV_list.setLayoutManager(gl_gsv_layoutmanager);
        mGLGSV_list.setAdapter(glgsvAdapter);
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
        mInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommandDialog();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The MAC comes from the "key_param1" argument, and requireNonNull throws if the fragment
        // has no arguments; it is resolved here because onCreate, which runs after onAttach, needs
        // deviceModel.
        String mac = Objects.requireNonNull(getArguments()).getString("key_param1");
        deviceModel = (BleDeviceModel) DeviceManager.getInstance().getDeviceModel(mac);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when enabling succeeds does subscribeNotifications attach responseCallback; on
        // failure a toast appears and no data arrives.
        BleBridge.getInstance().enableNotification(deviceModel.getMac(),
                GPS_SERVICE_UUID,
                LoggerUuids.thirdUuid,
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
                GPS_SERVICE_UUID,
                LoggerUuids.thirdUuid,
                responseCallback);
        // The outcome of unsubscribing is ignored in both callbacks.
        BleBridge.getInstance().unsubscribeCharacteristic(deviceModel.getMac(),
                GPS_SERVICE_UUID,
                LoggerUuids.thirdUuid,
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
        // MSG_CLOSE is queued before quitSafely, which lets the looper finish messages already
        // queued, so pending writes reach the file and the stream closes before the thread ends;
        // logHandler being set implies startLogging also set logThread.
        if (logHandler != null) {
            logHandler.sendEmptyMessage(GpsLogWriter.MSG_CLOSE);
            logThread.quitSafely();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen is kept awake only while the fragment is resumed.
        mTextView.setKeepScreenOn(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on resume shows chunks that arrived while the fragment was paused.
        refreshLogText();
        mTextView.setKeepScreenOn(true);
    }

    /**
     * Enables notifications again, then clears listeners before adding responseCallback, in that
     * order, so the callback is added to an emptied listener set.
     */
    private void subscribeNotifications() {
        BleBridge.getInstance().enableNotifications(deviceModel.getMac(), GPS_SERVICE_UUID, LoggerUuids.thirdUuid);
        BleBridge.getInstance().clearNotifyListeners(deviceModel.getMac(), GPS_SERVICE_UUID, LoggerUuids.thirdUuid);
        BleBridge.getInstance().addNotificationListener(deviceModel.getMac(),
                GPS_SERVICE_UUID, LoggerUuids.thirdUuid, responseCallback);
    }

    /**
     * Joins every stored chunk with no separator, so line breaks come only from the data; the
     * whole text is rebuilt on each notification.
     */
    private void refreshLogText() {
        StringBuilder sb = new StringBuilder();
        for (String line : logLines) {
            sb.append(line);
        }
        mTextView.setText(sb.toString());
    }


    /**
     * Raw comma-separated fields of one satellite block, kept as strings; they are shown as is,
     * never converted to numbers, and may be empty.
     */
    public class SatelliteInfo {
        String id;//id
        String elevation;//仰角
        String azimuth;//方位角
        String snr;//snr
    }

    /**
     * satellites may be null, which getItemCount treats as an empty list.
     */
    public class SatelliteAdapter extends RecyclerView.Adapter<SatelliteViewHolder> {
        List<SatelliteInfo> satellites;

        @Override
        public void onBindViewHolder(@NonNull SatelliteViewHolder holder, int position) {
            SatelliteInfo time = satellites.get(position);
            holder.bind(time);
        }

        /**
         * Appends to the current list, creating it when null, then redraws the whole grid.
         */
        public void addSatellites(List<SatelliteInfo> newSatellites) {
            if (satellites == null) {
                satellites = new ArrayList<>();
            }
            satellites.addAll(newSatellites);
            notifyDataSetChanged();
        }

        /**
         * Stores the given list itself rather than a copy; null clears the grid.
         */
        public void setSatellites(List<SatelliteInfo> newSatellites) {
            satellites = newSatellites;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return satellites != null ? satellites.size() : 0;
        }

        @NonNull
        @Override
        public SatelliteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout layout = new LinearLayout(getContext());
            return new SatelliteViewHolder(layout);
        }
    }

    public class SatelliteViewHolder extends RecyclerView.ViewHolder {
        private TextView idView;//id
        private TextView elevationView;//仰角
        private TextView azimuthView;//方位角
        private TextView snrView;//snr

        public SatelliteViewHolder(View itemView) {
            super(itemView);
            getContext().getResources().getDimension(R.dimen.dimen_10sp);
            idView = new TextView(getContext());
            elevationView = new TextView(getContext());
            azimuthView = new TextView(getContext());
            snrView = new TextView(getContext());
            // setTextSize(float) takes scaled pixels, so each label is 10sp.
            idView.setTextSize(10);
            elevationView.setTextSize(10);
            azimuthView.setTextSize(10);
            snrView.setTextSize(10);
            LinearLayout column = (LinearLayout) itemView;
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(idView);
            column.addView(elevationView);
            column.addView(azimuthView);
            column.addView(snrView);
        }

        /**
         * Fields are shown as parsed, so an empty NMEA field gives a label with nothing after the
         * colon.
         */
        public void bind(SatelliteInfo item) {
            idView.setText("ID:" + item.id);
            elevationView.setText("仰角:" + item.elevation);
            azimuthView.setText("方位角:" + item.azimuth);
            snrView.setText("SNR:" + item.snr);
        }
    }

    /**
     * Turns one $GPGSV sentence into up to four satellites. Field 2 is the sentence's message
     * number: "1" starts a fresh list and any other value appends, so sentences numbered 1, 2, 3
     * build one full list.
     */
    private void parseGpgsv(String line) {
        if (TextUtils.isEmpty(line)) return;
        String[] nmeas = line.split(",");
        // A sentence with fewer than four fields clears the grid instead of leaving old satellites
        // on screen.
        if (nmeas.length < 4) {
            gpgsvAdapter.setSatellites(null);
            return;
        }
        String number = nmeas[2];
        List<SatelliteInfo> satellites = new ArrayList<>();

        // Blocks of four fields start at indexes 4, 8, 12 and 16, and a block is taken only when
        // all four fields exist. For "$GPGSV,3,2,11,a,b,c,d,e,f,g,h" (12 fields) the blocks at 4
        // and 8 fit, while 12 would need index 15 and is skipped. Splitting is only on commas, so
        // a trailing *checksum stays on the last field.
        for (int i = 0; i < 4; i++) {
            int start = i * 4 + 4;
            if (start + 3 < nmeas.length) {
                SatelliteInfo satellite = new SatelliteInfo();
                satellite.id = nmeas[start];
                satellite.elevation = nmeas[start + 1];
                satellite.azimuth = nmeas[start + 2];
                satellite.snr = nmeas[start + 3];
                satellites.add(satellite);
            }
        }
        if ("1".equals(number)) {
            gpgsvAdapter.setSatellites(satellites);
        } else {
            gpgsvAdapter.addSatellites(satellites);
        }
    }

    /**
     * Same field layout and numbering rule as parseGpgsv, applied to $GLGSV sentences and the
     * second grid.
     */
    private void parseGlgsv(String line) {
        if (TextUtils.isEmpty(line)) return;
        List<SatelliteInfo> satellites = new ArrayList<>();
        String[] nmeas = line.split(",");
        if (nmeas.length < 4) {
            glgsvAdapter.setSatellites(null);
            return;
        }
        String number = nmeas[2];
        for (int i = 0; i < 4; i++) {
            int start = i * 4 + 4;
            if (start + 3 < nmeas.length) {
                SatelliteInfo satellite = new SatelliteInfo();
                satellite.id = nmeas[start];
                satellite.elevation = nmeas[start + 1];
                satellite.azimuth = nmeas[start + 2];
                satellite.snr = nmeas[start + 3];
                satellites.add(satellite);
            }
        }
        if ("1".equals(number)) {
            glgsvAdapter.setSatellites(satellites);
        } else {
            glgsvAdapter.addSatellites(satellites);
        }
    }

    /**
     * The view is blanked first, so an empty line leaves it empty instead of showing the previous
     * sentence; each comma gets two extra spaces to spread out the fields.
     */
    private void showGnrmc(String line) {
        mGNRMC.setText("");
        if (TextUtils.isEmpty(line)) return;
        mGNRMC.setText(line.replace(",", ",  "));

        line.split(",");
    }


    /**
     * Hiding the save view means logging can start only once per fragment view; the writer's
     * constructor runs here on the calling thread and opens the file at once.
     */
    private void startLogging() {
        mSave.setVisibility(View.GONE);
        logThread = new HandlerThread("watchAudio");
        logThread.start();
        logHandler = new GpsLogWriter(logThread.getLooper());
    }

    /**
     * Static, so it keeps no reference to the fragment; it runs on whatever looper it is given and
     * is the only user of outputStream.
     */
    public static class GpsLogWriter extends Handler {
        public static int MSG_WRITE = 1;
        public static int MSG_CLOSE = 0;
        private FileOutputStream outputStream;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

        /**
         * The name uses the current time to the second, so two sessions started within the same
         * second get the same name; an existing file is deleted and a new one opened. If opening
         * fails, outputStream stays null and every later write is skipped.
         */
        public GpsLogWriter(Looper looper) {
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
            // Nulled even if close threw, so later write messages do nothing.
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
            // Only what == MSG_CLOSE (0) is special; any other what is treated as a write, and obj
            // must then be a byte[].
            if (msg.what == MSG_CLOSE) {
                closeStream();
            } else {
                writeBytes((byte[]) msg.obj);
            }
        }
    }

    /**
     * Splits a notification on CRLF and dispatches each complete sentence by its prefix, ignoring
     * other prefixes. The loop walks from the last complete piece back to the first, so later
     * sentences in a chunk are handled before earlier ones.
     */
    private void handleNmeaChunk(String chunk) {
        if (TextUtils.isEmpty(chunk)) return;
        // split drops trailing empty strings, so "A\r\nB\r\n" gives [A, B] with endLine true and
        // both are handled, while "A\r\nB" gives [A, B] with endLine false: only A is handled and
        // B is kept.
        boolean endLine = chunk.endsWith("\r\n");
        String[] lines = chunk.split("\r\n");
        // an unterminated last piece is kept and prepended to the first line of the next chunk
        int last = endLine ? lines.length - 1 : lines.length - 2;
        // A chunk with no CRLF at all gives last = -1, so nothing is parsed and its text only
        // accumulates.
        for (int i = last; i >= 0; i--) {
            String line = lines[i];
            // Only the first piece can complete the stored partial line; a chunk starting with
            // CRLF gives an empty first piece, which then carries the stored text alone.
            if (i == 0 && !TextUtils.isEmpty(partialLine)) {
                line = partialLine + line;
            }
            if (line.startsWith("$GNRMC,")) {
                showGnrmc(line);
            } else if (line.startsWith("$GPGSV,")) {
                parseGpgsv(line);
            } else if (line.startsWith("$GLGSV,")) {
                parseGlgsv(line);
            }
        }
        if (endLine) {
            partialLine = null;
        } else {
            // When there was only one unterminated piece, it is added to any older partial line.
            partialLine = lines.length == 1 && !TextUtils.isEmpty(partialLine)
                    ? partialLine + lines[0] : lines[lines.length - 1];
        }
    }

    /**
     * The array order is the order of the dialog choices, and each entry must match a case label
     * in sendCommand; a name without a case sends nothing.
     */
    String[] commandNames = new String[]{
            "CMD_SET_COLD_START",//设置为冷启动模式
            "CMD_SET_HOT_START",//设置为热启动模式
            "CMD_SET_INTERFERENCE_DETECTION",//设置GPS干扰检测使能
            "CMD_ENTER_FULL_POWER_MODE",//进入全功率模式
            "CMD_ENTER_SUPERE_MODE",//进入超级定位模式
            "CMD_ENTER_SUPERE_2HZ_MODE",//进入超级定位2Hz模式
            "CMD_ENTER_BALANCE_MODE",//进入平衡模式
            "CMD_GPS_RUNNING_DEBUG",//进入GPS跑步debug模式
            "CMD_GPS_CYCLING_DEBUG",//进入GPS骑行debug模式
            "CMD_GPS_RESET_ODO",//GPS里程归零
            "CMD_ENTER_LOG_MOD",//进入数据采集模式
    };

    /**
     * Maps a command name to its fixed byte array and writes it to the same characteristic that
     * carries the GPS notifications; the toast reports only the outcome of the write.
     */
    private void sendCommand(String command) {
        byte[] send = null;
        switch (command) {
            case "CMD_SET_COLD_START"://设置为冷启动模式
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x01, 0x32};
                break;
            case "CMD_SET_HOT_START"://设置为热启动模式
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x01, 0x33};
                break;
            case "CMD_SET_INTERFERENCE_DETECTION"://设置GPS干扰检测使能
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x01, 0x36};
                break;
            case "CMD_ENTER_FULL_POWER_MODE"://进入全功率模式
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x02, 0x31, 0x35};
                break;
            case "CMD_ENTER_SUPERE_MODE"://进入超级定位模式
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x02, 0x32, 0x32};
                break;
            case "CMD_ENTER_SUPERE_2HZ_MODE"://进入超级定位2Hz模式
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x02, 0x32, 0x33};
                break;
            case "CMD_ENTER_BALANCE_MODE"://进入平衡模式
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x02, 0x32, 0x34};
                break;
            case "CMD_GPS_RUNNING_DEBUG"://进入GPS跑步debug模式
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x02, 0x31, 0x39};
                break;
            case "CMD_GPS_CYCLING_DEBUG"://进入GPS骑行debug模式
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x02, 0x32, 0x30};
                break;
            case "CMD_GPS_RESET_ODO"://GPS里程归零
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x02, 0x32, 0x31};
                break;
            case "CMD_ENTER_LOG_MOD"://进入数据采集模式
                send = new byte[]{0x08, 0x0B, 0x10, 0x02, 0x1A, 0x01, 0x35};
                break;
        }
        // send stays null for an unknown name, so nothing is written and no toast appears.
        if (send != null) {
            BleBridge.getInstance().writeCharacteristic(deviceModel.getMac(),
                    GPS_SERVICE_UUID,
                    LoggerUuids.thirdUuid,
                    send, new com.xiaomi.miot.core.bluetooth.ble.response.BleResponse<Void>() {
                        @Override
                        public void onFailure(int arg0) {
                            ToastUtil.showShort("Fail");
                        }

                        @Override
                        public void onResponse(Void arg0) {
                            ToastUtil.showShort("Success");
                        }
                    });
        }
    }

    /**
     * The chosen index is looked up in commandNames, and the dialog is dismissed before the write
     * starts.
     */
    private void showCommandDialog() {
        new MLAlertDialog.Builder(mActivity)
                .setHint(getString(R.string.ble_settings_down_button_customize))
                .setSingleChoiceItems(commandNames, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                dialog.dismiss();
                                sendCommand(commandNames[item]);
                            }
                        }
                )
                .create().show();
    }
}
