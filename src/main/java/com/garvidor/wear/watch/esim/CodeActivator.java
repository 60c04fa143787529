/*
 * Shared state and commands for the eSIM services. Static fields hold what the watch last
 * reported, plus flags for work in flight. queryEsimInfo and startActivation queue protocol
 * requests on one background thread, which hands them to BleConnectionManager. The on...Received
 * callbacks take the watch's answers and update the fields, and onEsimListReceived then makes
 * every live service push the new state to its client. Services join the shared list when their
 * context is attached and leave it in onDestroy; reset drops everything known after a watch
 * change.
 */
package com.garvidor.wear.watch.esim;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import com.garvidor.wear.watch.AppApplication;
import com.garvidor.wear.watch.protocol.ProtocolBase;
import com.garvidor.wear.watch.protocol.ProtocolClient;
import com.garvidor.wear.watch.utls.BleConnectionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the carrier eSIM services: keeps what the watch's eUICC reported (EID, IMEI, profiles),
 * asks the watch for it and sends profile downloads to it through BleConnectionManager. Answers
 * come back through EsimMessageDispatcher (ins 1 EID, 3 IMEI, 16 profile list, 17 download result).
 */
public abstract class CodeActivator extends Service {
    private static final String TAG = "CodeActivator";

    public static final int INS_EID = 1;
    public static final int INS_IMEI = 3;
    public static final int INS_PROFILE_LIST = 16;
    public static final int INS_DOWNLOAD_PROFILE = 17;
    /** Where an activation started: a scanned activation code, or a carrier app through its service. */
    public static final int ENTRY_SCAN = 1;
    public static final int ENTRY_OPERATOR_APP = 3;

    public static class EsimEntry {
        public String iccid;
        public String operatorName;
        public boolean active;
    }

    public static final List<EsimEntry> esimEntries = new ArrayList<>();
    /**
     * Set by startActivation and cleared in this class only by reset; while it is true, isBusy
     * reports true.
     */
    public static volatile boolean activating;
    public static String eid = "";
    /**
     * startActivation stores the entry value (ENTRY_SCAN or ENTRY_OPERATOR_APP) here and the
     * operator in instanceIndex.
     */
    public static int slotIndex;
    public static int instanceIndex;
    public static String model = "";

    protected static String imei = "";
    protected static String serialNumber = "";
    protected static String deviceName = "";
    protected static String activationInfo = "";
    protected static int simMode;
    protected static int defaultSlot;
    protected static int deviceStatus;
    protected static boolean deviceConnected;
    protected static volatile boolean watchSwitched;
    protected static volatile boolean queryInProgress;
    private static volatile boolean verified;

    /**
     * Every live service. A copy-on-write list lets onEsimListReceived iterate it while services
     * are being added or removed.
     */
    private static final List<CodeActivator> services = new CopyOnWriteArrayList<>();
    /**
     * One thread runs every send in submission order, so the EID, IMEI and profile-list requests
     * of one query reach BleConnectionManager in that order, off the caller's thread.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppApplication.init(base);
        services.add(this);
    }

    @Override
    public void onDestroy() {
        services.remove(this);
        super.onDestroy();
    }

    /** Sends the device info kept here to the service's client. */
    public abstract void pushDeviceInfo();

    /** The watch's answer to a profile download: 1 downloaded, 0 failed. */
    public void onProfileDownloadStatus(int status) {
    }

    /** The watch is identified (its EID arrived) since the last reset. */
    protected boolean isVerified() {
        return verified;
    }

    /** Asks the watch for its EID, IMEI and profiles; the answers update the clients. */
    public static void queryEsimInfo() {
        BleConnectionManager manager = BleConnectionManager.getInstance();
        // Returns before touching any flag, so a query made with no watch leaves isBusy as it was.
        if (manager == null || !manager.isAvailable()) {
            Log.d(TAG, "queryEsimInfo: watch not available");
            return;
        }
        // Stays true until onEsimListReceived clears it, so a list answer that never arrives keeps
        // isBusy true until reset.
        queryInProgress = true;
        deviceConnected = true;
        send(INS_EID, "");
        send(INS_IMEI, "");
        send(INS_PROFILE_LIST, "");
    }

    /** Has the watch download the profile of an activation code, for a carrier app's request. */
    public static void startActivation(String activationCode, int operator) {
        startActivation(activationCode, ENTRY_OPERATOR_APP, operator);
    }

    /**
     * Has the watch download the profile of an activation code. The entry (where the activation
     * started) and the operator go into the download report.
     */
    public static void startActivation(String activationCode, int entry, int operator) {
        activating = true;
        slotIndex = entry;
        instanceIndex = operator;
        try {
            JSONObject data = new JSONObject();
            data.put("activationCode", activationCode);
            // The code is wrapped in a JSON object; because that text starts with a brace,
            // ProtocolEncoder nests it as an object rather than a string.
            send(INS_DOWNLOAD_PROFILE, data.toString());
        } catch (JSONException e) {
            Log.e(TAG, "startActivation", e);
        }
    }

    private static void send(final int ins, final String data) {
        sender.execute(() -> {
            BleConnectionManager manager = BleConnectionManager.getInstance();
            // The manager is looked up again when the task runs; if it is gone by then, the
            // request is dropped without any log.
            if (manager == null) {
                return;
            }
            try {
                // Every request built here carries code 0.
                manager.dispatch(ProtocolClient.getInstance().buildRequest(ProtocolBase.CLS_REQUEST, ins, 0, data));
            } catch (JSONException e) {
                Log.e(TAG, "send " + ins, e);
            }
        });
    }

    public static void onEsimListReceived() {
        queryInProgress = false;
        for (CodeActivator service : services) {
            service.pushDeviceInfo();
        }
    }

    public static void onEidReceived(String value) {
        eid = value == null ? "" : value;
        // A null or empty EID leaves the watch unverified.
        verified = !eid.isEmpty();
    }

    public static void onImeiReceived(String value) {
        imei = value == null ? "" : value;
    }

    public static boolean isBusy() {
        return activating || queryInProgress;
    }

    /** The watch changed: what was known of the old one is dropped, clients must reconnect. */
    public static void reset() {
        watchSwitched = true;
        verified = false;
        activating = false;
        queryInProgress = false;
        deviceConnected = false;
        eid = "";
        imei = "";
        // Only the list is cleared under the class lock; the other fields are plain or volatile
        // writes.
        synchronized (CodeActivator.class) {
            esimEntries.clear();
        }
    }
}
