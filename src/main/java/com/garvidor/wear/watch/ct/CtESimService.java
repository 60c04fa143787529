/*
 * Exposes eSIM data from the connected watch to an outside client over two Binder interfaces.
 * Binding returns a configuration binder. Its getServiceBinder hands out the eSIM binder only to a
 * whitelisted caller uid that reports version "1.0", and only once verification passes. Through
 * that eSIM binder the client registers one SimInfoCallback, asks for device info and requests a
 * profile. Device details, status and the static SIM list go back through that callback, and any
 * RemoteException from a callback drops it, so later pushes are skipped. Fields such as imei and
 * eid, and the query and activation calls, are inherited from CodeActivator.
 */
package com.garvidor.wear.watch.ct;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.chinatelecom.multisimservice.model.MultiSimDeviceInfo;
import com.chinatelecom.multisimservice.model.ServiceCallback;
import com.chinatelecom.multisimservice.model.ServiceConfig;
import com.chinatelecom.multisimservice.model.SimInfo;
import com.chinatelecom.multisimservice.model.SimInfoCallback;
import com.garvidor.wear.watch.AppApplication;
import com.garvidor.wear.watch.esim.CodeActivator;
import com.garvidor.wear.watch.utls.BleConnectionManager;
import com.garvidor.wear.watch.utls.DebugLog;
import com.garvidor.wear.watch.utls.WhiteListManager;

import java.util.ArrayList;
import java.util.List;

import multisim.aidl.OpenMultiSim;
import multisim.aidl.RemoteServiceStub;

public class CtESimService extends CodeActivator {
    private static final String TAG = "CtESimService";
    /**
     * Set in onCreate. getInstance returns null until then, and the latest created instance
     * afterwards.
     */
    private static CtESimService instance;
    private static final String APP_VERSION = "1.0";
    /**
     * Static list, cleared when the watch is found disconnected and included in each device info
     * report.
     */
    public static List<SimInfo> simInfoList = new ArrayList<>();
    public static boolean ready = false;
    /**
     * Monitor used by wakeWaiter to wake a thread waiting on it.
     */
    public static Object simInfoLock = new Object();

    /**
     * Hold only the most recently registered callbacks. Registering replaces the previous one, and
     * unregistering clears it whatever callback is passed.
     */
    SimInfoCallback simInfoCallback;
    ServiceCallback configCallback;
    // when set, device info and download status are faked instead of queried from the watch
    boolean testMode = false;


    public static CtESimService getInstance() {
        return instance;
    }

    private void dispatchSimRequest(String iccid) {
        // In test mode a download status of 1 is reported at once and nothing is activated.
        // Otherwise the ICCID goes to startActivation.
        if (testMode) {
            onProfileDownloadStatus(1);
            return;
        }
        startActivation(iccid, 3);
    }

    private OpenMultiSim.Stub multiSimCallback = new OpenMultiSim.Stub() {
        @Override
        public void registerCallback(SimInfoCallback cb) {
            simInfoCallback = cb;
        }

        @Override
        public void unregisterCallback(SimInfoCallback cb) {
            simInfoCallback = null;
        }

        @Override
        public void requestDeviceInfo() throws RemoteException {
            // Both eSIM requests are refused with a RemoteException while watchSwitched is set. A
            // new getServiceBinder call clears it.
            if (watchSwitched) throw new RemoteException("watch switched!");
            if (testMode) sendFakeDeviceInfo();
            else reportDeviceState();
        }

        @Override
        public void requestProfile(String iccid) throws RemoteException {
            if (watchSwitched) throw new RemoteException("watch switched!");

            dispatchSimRequest(iccid);
        }
    };

    /**
     * Builds device info from fixed values plus the current simMode and SIM list, and reports it
     * with status 1.
     */
    private void sendFakeDeviceInfo() {
        Log.d(TAG, "onDeviceMultiSimInfoCallBack testMode Fake data");
        MultiSimDeviceInfo info = new MultiSimDeviceInfo();
        info.setImei("861423039911542");
        info.setSerialNumber("");
        info.setEid("89033023001211360000000001913290");
        info.setSimMode(simMode);
        info.setDeviceName("Mi Watch");
        info.setStatus(1);
        info.setSimInfoList(simInfoList);
        if (simInfoCallback != null) {
            try {
                simInfoCallback.onDeviceInfo(info);
            } catch (RemoteException e) {
                e.printStackTrace();
                simInfoCallback = null;
            }
        }
    }

    /**
     * notify wakes at most one thread waiting on simInfoLock. If no thread is waiting, the signal
     * is lost.
     */
    public static void wakeWaiter() {
        synchronized (simInfoLock) {
            simInfoLock.notify();
        }
    }


    @Override
    public void onProfileDownloadStatus(int status) {
        Log.d(TAG, "onProfileDownloadStatusCallBack status : " + status);

        if (simInfoCallback != null) {
            try {
                simInfoCallback.onDownloadStatus(status);
            } catch (RemoteException e) {
                e.printStackTrace();
                simInfoCallback = null;
            }
        } else {
            Log.d(TAG, "no callback registered");
        }
    }

    private RemoteServiceStub.Stub serviceBinder = new RemoteServiceStub.Stub() {
        @Override
        public void registerCallback(ServiceCallback serviceCallback) {
            configCallback = serviceCallback;
        }

        @Override
        public void unregisterCallback(ServiceCallback serviceCallback) {
            configCallback = null;
        }

        @Override
        public IBinder getServiceBinder(String s, String versionName) {
            // Every new binder request clears watchSwitched, so eSIM requests are accepted again
            // after a switch.
            watchSwitched = false;
            DebugLog.log(TAG, "getServiceBinder: " + s + " versionCode" + versionName);
            if (AppApplication.getContext() == null) {
                Log.d(TAG, "context null! not initialized, return null");
                return null;
            }

            // The calling uid must be whitelisted and must report version "1.0". In every other
            // case null is returned, and the client gets no eSIM binder.
            if ((WhiteListManager.getInstance().isUidAuthentic(Binder.getCallingUid()))) {
                if (!APP_VERSION.equals(versionName)) {
                    Log.d(TAG, "mVerified = false");
                    return null;
                }
            } else {
                Log.d(TAG, "mVerified = false");
                return null;
            }
            // While verification is unfinished, this binder thread blocks, checking isVerified
            // once per second, and it returns null if the flag is still false after the last wait.
            if (isVerified()) {
                Log.d(TAG, "mVerified = true");
            } else {
                // give verification up to 5 seconds to finish
                int retry = 0;
                while (!isVerified()) {
                    if (retry >= 5) break;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    retry++;
                }
                if (!isVerified()) {
                    Log.d(TAG, "mVerified = false");
                    return null;
                }
            }
            return multiSimCallback;
        }

        @Override
        public void queryConfig() {
            // Reports a fixed package name and the same version string that getServiceBinder
            // requires. Nothing is sent when no config callback is registered.
            ServiceConfig config = new ServiceConfig();
            config.setPackageName("com.xiaomi.wearable");
            config.setVersion(APP_VERSION);
            if (configCallback != null) {
                try {
                    configCallback.onConfig(config);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    configCallback = null;
                }
            }
        }
    };


    /**
     * With the link up, status becomes 1 and an eSIM query starts, and this branch sends nothing
     * to the client. With the link down, the identifiers and SIM list are cleared and a bare info
     * object with status -2 is sent at once.
     */
    public void reportDeviceState() {
        boolean connected = BleConnectionManager.getInstance().isAvailable();
        if (connected) {
            deviceStatus = 1;
            queryEsimInfo();
        } else {
            Log.d(TAG, "onDeviceMultiSimInfoCallBack");
            deviceStatus = -2;
            imei = "";
            eid = "";
            if (simInfoList != null) simInfoList.clear();
            MultiSimDeviceInfo info = new MultiSimDeviceInfo();
            info.setStatus(-2);
            if (simInfoCallback != null) {
                try {
                    simInfoCallback.onDeviceInfo(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    simInfoCallback = null;
                }
            }
            deviceConnected = false;

        }
    }


    /**
     * Sends the current inherited device fields and the SIM list. Nothing is sent when no callback
     * is registered.
     */
    public void pushDeviceInfo() {
        if (simInfoCallback != null) {
            Log.d(TAG, "onDeviceMultiSimInfoCallBack");

            MultiSimDeviceInfo info = new MultiSimDeviceInfo();
            info.setImei(imei);
            info.setSerialNumber(serialNumber);
            info.setEid(eid);
            info.setSimMode(simMode);
            info.setDeviceName(deviceName);
            info.setStatus(deviceStatus);
            info.setSimInfoList(simInfoList);
            try {
                simInfoCallback.onDeviceInfo(info);
            } catch (RemoteException e) {
                e.printStackTrace();
                simInfoCallback = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;

    }


    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate: ");
        instance = this;
    }

}
