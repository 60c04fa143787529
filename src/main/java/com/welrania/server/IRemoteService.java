package com.welrania.server;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.welrania.server.model.EUICCDeviceInfo;
import com.welrania.server.model.EUICCInfo;
import com.welrania.server.model.IDeviceInfoCallback;
import com.garvidor.wear.watch.esim.CodeActivator;
import com.garvidor.wear.watch.utls.BleConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Service that gives one specific caller package a binder for querying eSIM device information
 * over a BLE link and for submitting activation codes. onBind returns a gatekeeper binder whose
 * getService checks the caller's package, waits briefly for verification and then hands out the
 * IOpenEUICC binder. Calls on that binder, and results later pushed through pushDeviceInfo, report
 * back through the single registered callback. State such as imei, eid, deviceStatus,
 * queryInProgress and watchSwitched is inherited from CodeActivator and shared with it.
 */
public class IRemoteService extends CodeActivator {
    private final static String TAG = "IRemoteService";

    /**
     * Set in onCreate, so getInstance returns null until the service has been created.
     */
    private static IRemoteService sInstance;

    /**
     * Static list shared across instances; it is cleared when the link is unavailable and sent as
     * is by pushDeviceInfo.
     */
    public static List<EUICCInfo> euiccInfos = new ArrayList<>();
    /**
     * Holds at most one client callback: a new setCallback replaces the old one, and a failed
     * delivery drops it.
     */
    private IDeviceInfoCallback callback;

    public static boolean sReady = false;
    public static Object LOCK = new Object();

    static public IRemoteService getInstance() {
        return sInstance;
    }

    /**
     * notify wakes at most one thread waiting on LOCK.
     */
    public static void wakeWaiters() {
        synchronized (LOCK) {
            LOCK.notify();
        }
    }

    @Override
    public void onCreate() {
        sInstance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    private IBinder serviceBinder = new IServiceBinder.Stub() {
        @Override
        public IBinder getService(String packageName) throws RemoteException {
            // Both checks are needed because the package name comes from the caller;
            // isCallerPackage confirms that it belongs to the calling UID. Any other caller gets
            // null.
            if ("com.sinovatech.unicom.ui".equals(packageName) && isCallerPackage(packageName)) {
                // Resets the flag that makes requestDeviceInfo and submitActivationCode throw.
                watchSwitched = false;
                if (isVerified()) {
                    Log.d(TAG, "sVerified = true");
                } else {
                    // Polls isVerified once a second, up to five times, blocking this binder
                    // thread for about five seconds at most; the binder is returned whether or not
                    // verification succeeded.
                    int count = 0;
                    while (!isVerified() && count < 5) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged, and the count still advances.
                            e.printStackTrace();
                        }
                        count ++;
                    }

                }
                return openEuiccBinder;
            }
            return null;
        }
    };

    //处理客户端的回调
    private IBinder openEuiccBinder = new IOpenEUICC.Stub() {
        // IOpenEUICC implementation handed out by getService; it runs on binder threads and works
        // on this service's fields.
        @Override
        public void setCallback(IDeviceInfoCallback cb) throws RemoteException {
            callback = cb;
        }

        @Override
        public void clearCallback(IDeviceInfoCallback cb) throws RemoteException {
            // Clears the stored callback whichever callback is passed.
            callback = null;
        }

        @Override
        public void requestDeviceInfo() throws RemoteException {
            if (watchSwitched) {
                throw new RemoteException("watch switched!");
            }
            notifyDeviceInfo();
        }

        @Override
        public void submitActivationCode(String code) throws RemoteException {
            if (watchSwitched) {
                throw new RemoteException("watch switched!");
            }
            Log.i("activationCode", code);
            extractActivationCode(code);
        }
    };

    //处理蓝牙连接信息回调
    public void notifyDeviceInfo() {
        // With an available link, deviceStatus becomes 1 and queryEsimInfo starts; otherwise the
        // client receives an info object that holds only error code -2.
        if (BleConnectionManager.getInstance().isAvailable()) {
            deviceStatus = 1;
            //请求esim相关信息
            queryEsimInfo();
        } else {
            //这个是蓝牙没有连接到手表上的错误处理
            Log.d(TAG, "onDeviceMultiSimInfoCallBack");
            deviceStatus = -2;
            imei = "";
            eid = "";
            if (euiccInfos != null) {
                euiccInfos.clear();
            }
            EUICCDeviceInfo info = new EUICCDeviceInfo();
            info.setErrorCode(deviceStatus);
            if (callback != null) {
                try {
                    callback.onDeviceInfo(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed delivery, such as one to a client that has gone away, drops the
                    // callback so later results are not sent to it.
                    callback = null;
                }
            }
            // Clears queryInProgress because no query is sent in this branch.
            queryInProgress = false;
        }
    }

    //手表通信信息回调
    public void pushDeviceInfo() {
        // Sends a full snapshot of the inherited device fields and the static euiccInfos list;
        // nothing is sent while no callback is registered.
        if (callback != null) {
            Log.d(TAG, "onDeviceMultiSimInfoCallBack");
            EUICCDeviceInfo info = new EUICCDeviceInfo();
            info.setImei(imei);
            info.setActivationInfo(activationInfo);
            info.setEid(eid);
            info.setDefaultSlot(defaultSlot);
            info.setDeviceName(deviceName);
            info.setErrorCode(deviceStatus);
            info.setEuiccInfos(euiccInfos);
            try {
                callback.onDeviceInfo(info);
            } catch (RemoteException e) {
                e.printStackTrace();
                callback = null;
            }
        }
    }

    private boolean isCallerPackage(String packageName) {
        // Checks the supplied name against every package sharing the calling UID; a null list
        // yields false.
        String[] packages = getPackageManager().getPackagesForUid(Binder.getCallingUid());
        if (packages == null) {
            return false;
        }
        for (String pkg : packages) {
            if (packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    private void extractActivationCode(String code) {
        // The prefix test ignores case, so "lpa:1$x$y" passes through unchanged while "1$x$y"
        // becomes "LPA:1$x$y".
        String activationCode = code.toLowerCase().startsWith("lpa:") ? code: "LPA:" + code;
        startActivation(activationCode, 2);
    }

}
