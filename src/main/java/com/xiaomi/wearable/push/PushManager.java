/*
 * Registers the app with the MiPush SDK and stores a hashed device id. Once the SDK reports a push
 * id, it sends that id, the device id and the region to the server. A tapped notification is held
 * as a pending message and the app is opened. openPendingMessage later reads a launch URI from
 * that message and hands it to SchemaRouter2. init must run first, because it stores the Context
 * that handleMessage and unregisterPush use. The singleton holds the pending message, push id and
 * device id between these calls.
 */
package com.xiaomi.wearable.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.accountsdk.hasheddeviceidlib.HashedDeviceIdUtil;
import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.push.schema.SchemaRouter2;

import io.reactivex.functions.Consumer;

import app.bridge.MiioApiHelper;
import app.prefs.LoginHelper;
import app.bluetooth.connect.DeviceManager;
import com.elvishew.xlog.XLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
    private static final String TAG = "Wearable.push";
    public static final boolean ENABLED = true;

    private static final String PREFIX = "__wear__";
    public static final String ACTION_KEY = "act";

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ALIAS = 2;

    private static PushManager sInstance;
    private com.elvishew.xlog.Logger mLogger = XLog.tag(TAG).build();

    /**
     * Set by handleMessage and read and cleared by openPendingMessage; only the latest tapped
     * notification is kept.
     */
    private MiPushMessage mPendingMessage;
    private String mPushId;

    private String mDeviceId;

    /**
     * Set only after the whole registration block succeeds, so a failed init can be tried again by
     * a later call.
     */
    private boolean mInitialized;
    private Context mContext;

    @SuppressWarnings("unused")
    private void onPushIdChanged(String pushId){
    }

    /**
     * Lazily creates the single shared instance; synchronized so that concurrent first calls still
     * create only one.
     */
    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * Returns true only for a non-empty id that is not the current device's id but does match a
     * device in the device list. Example: with current "A" and list [A, B], "B" gives true, while
     * "A" and "C" give false.
     */
    private boolean isOtherDevice(String did) {
        if (!isPushEnabled() || TextUtils.isEmpty(did)) {
            return false;
        }
        if (DeviceManager.getInstance().getCurrentDevice() != null
                && did.equals(DeviceManager.getInstance().getCurrentDevice().getDid())) {
            return false;
        }

        for (DeviceModel.Device dev : DeviceManager.getInstance().getDeviceList()) {
            if (dev.did.equals(did)) {
                return true;
            }
        }

        return false;
    }

    private boolean isPushEnabled() {
        return ENABLED;
    }

    public com.elvishew.xlog.Logger getLogger() {
        return mLogger;
    }

    public synchronized void init(Context context) {
        // Runs only in the main process and only until one initialization has succeeded.
        if (!DateUtils2.isMainProcess(context) || mInitialized) {
            return;
        }

        mContext = context;

        // Pushlog库初始化
        Logger.setLogger(context, new app.log.LoggerInterface(){
            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content) {
                mLogger.i(content);
            }

            @Override
            public void log(String content, Throwable t) {
                mLogger.e(content, t);
            }
        });
        try {
            // Registration completes asynchronously: WearMessageReceiver.onCommandResult gets the
            // "register" result and calls setPushId.
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

            HashedDeviceIdUtil util = new HashedDeviceIdUtil(WearableApplication.getInstance());

            // The global id policy is set before getHashedDeviceIdNoThrow so that the lookup uses
            // it.
            HashedDeviceIdUtil.GlobalConfig.getInstance().setDefaultPolicy(HashedDeviceIdUtil.DeviceIdPolicy.CACHED_THEN_RUNTIME_THEN_PSEUDO);

            mDeviceId = util.getHashedDeviceIdNoThrow();
            mLogger.i(TAG + " deviceId = " + mDeviceId);
            mInitialized = true;
        } catch (Exception e) {
            mLogger.e("init Push", e);
        }
    }

    /**
     * A login-tag check picks the next step. If it passes, MainActivity starts in a new task with
     * the PROCESS_PUSH action. Otherwise the privacy screen opens. The message is stored first, so
     * either path can later open it through openPendingMessage.
     */
    public void handleMessage(MiPushMessage message) {
        mLogger.i(TAG + String.format("extras: %s", new Gson().toJson(message.getExtra())));

        mPendingMessage = message;
        if(LoginHelper.isLoginTag()){
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("wear.action.PROCESS_PUSH");
            mContext.startActivity(intent);
        } else {
            SessionManager.getInstance().openPrivacyActivity();
        }
    }

    /**
     * Called by the receiver after a successful SDK registration; it stores the id and reports it
     * to the server straight away.
     */
    void setPushId(String pushId) {
        mPushId = pushId;
        mLogger.i(TAG + " pushId = " + mPushId);
        registerPush();
    }

    public void openPendingMessage() {
        if (mPendingMessage != null) {
            String content = mPendingMessage.getContent();
            String uri = "";
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject obj = new JSONObject(content);
                    uri = obj.getString("launch_uri");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(uri)) {
                uri = "wearable://intent?pageType=hometab";
            }
            SchemaRouter2.route(mContext, uri);
        }
        // The pending message is cleared even when none was set, so each message is opened at most
        // once.
        mPendingMessage = null;
    }


    public void registerPush() {
        // The server call happens only when the stored notify status is not 2 and isLoginStatus()
        // returns false; otherwise nothing is sent.
        if (StartSharePrefConfig.getInstance().getPushNotifyStatus() != 2 && !LoginHelper.isLoginStatus()) {
            String region = LocaleUtils.getCountryName();
            mLogger.i(TAG + "region = " + region + " regId = " + mPushId + " deviceId = " + mDeviceId);
            MiioApiHelper.registerPush(mPushId, mDeviceId, region).subscribe(new Consumer<CommonResult<Boolean>>() {
                @Override
                public void accept(CommonResult<Boolean> result) throws Exception {
                    mLogger.d(TAG + ":registerPush succ:" + result);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) throws Exception {
                }
            }, new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                }
            });
        }
    }

    /**
     * Without a Context from init nothing happens. Otherwise the server is asked to drop this
     * device id, the device leaves the SDK, and then it registers again.
     */
    public void unregisterPush() {
        if (mContext == null) {
            return;
        }
        MiioApiHelper.unregisterPush(mDeviceId).compose(RxClickHelper.applySchedulers()).subscribe(new Consumer<CommonResult<Boolean>>() {
            @Override
            public void accept(CommonResult<Boolean> result) throws Exception {
                XLog.d(TAG + ":unregisterPush succ:" + result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {

            }
        }, new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
            }
        });

        MiPushClient.unregisterPush(mContext);

        // Re-registering produces a new "register" command result, which leads through setPushId
        // back to registerPush.
        MiPushClient.registerPush(mContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

}
