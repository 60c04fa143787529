/*
 * Drives one connected wearable through a single protocol object. createConnection builds that
 * protocol along with the NFC, sport, alert and user-info helpers that share it. onConnectedSetup
 * then reads settings, starts the event profiles and opens the data channel, and
 * onDisconnectedCleanup stops sport and closes the channel. Synchronous setters return false or
 * null when disconnected and call the protocol directly. Most callback-style methods check the
 * connection, then post a private send helper that calls callback.start and onResult on a
 * background task. Weather writes are serialized on a shared lock, each using a fresh
 * WeatherProfile, and device events are forwarded to registered callbacks.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.normezo.bluetooth.profile.channel.module.MenstruationModule;
import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.model.HMAccessInfo;
import com.xiaomi.hm.health.bt.model.HMAidInfo;
import com.xiaomi.hm.health.bt.model.HMAutoBacklightInfo;
import com.xiaomi.hm.health.bt.model.HMLanguage;
import com.xiaomi.hm.health.bt.model.HMLiftWristConfig;
import com.xiaomi.hm.health.bt.model.HMReminderInfo;
import com.xiaomi.hm.health.bt.model.HMSedentaryConfig;
import com.xiaomi.hm.health.bt.model.UserInfoExt;
import com.xiaomi.hm.health.bt.profile.alert.HMAlertApp;
import com.xiaomi.hm.health.bt.profile.amc.HMMusicControl;
import com.xiaomi.hm.health.bt.profile.gdsp.IHMDataCallback;
import com.xiaomi.hm.health.bt.profile.menstruation.MenstruationConfig;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.profile.milipro.model.AlarmClockExt;
import com.xiaomi.hm.health.bt.profile.nfc.ApduRequest;
import com.xiaomi.hm.health.bt.profile.nfc.ApduResponse;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardConfig;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardIdent;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardInfo;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardStatus;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardType;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCStatus;
import com.xiaomi.hm.health.bt.profile.sport.IHMSportListener;
import com.xiaomi.hm.health.bt.profile.sport.SportCommand;
import com.xiaomi.hm.health.bt.profile.sport.SportConfig;
import com.xiaomi.hm.health.bt.profile.sport.SportTypeConfig;
import com.xiaomi.hm.health.bt.profile.weather.HMForecastWeatherInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMRealtimeAqi;
import com.xiaomi.hm.health.bt.profile.weather.HMRealtimeWeatherInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMSunriseSunsetInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMWeatherInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMWindAndHumidityInfo;

import device.dial.data.model.info.sync.DialData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class HMBaseBleDevice extends BaseBleDevice implements LfEventListener, WeatherEventListener {

    /**
     * Shared by the weather writers (setWindInfo through sendByteCommand) so that two
     * WeatherProfile init/send/deInit sessions never interleave on the protocol.
     */
    public final Object lock = new Object();
    /**
     * Null until createConnection runs; most methods dereference it after only an isConnected
     * check, so they rely on the connection having been created first.
     */
    public MiBandProtocol protocol = null;
    /**
     * Assigned only during onConnectedSetup, and only when SmartProfile.isSupported accepts the
     * protocol; otherwise it stays at its default.
     */
    public SmartProfile smartProfile;
    /**
     * Built in createConnection around the protocol; every NFC method below goes through it after
     * its connection check.
     */
    public NfcManager nfcProfile = null;

    /**
     * Created in createConnection; onDisconnectedCleanup deInits it, and the sport methods call it
     * without a null check.
     */
    public SportController sportProfile = null;
    /**
     * Receives every LfEvent in onEvent; replaced wholesale by setEventCallback, and a null value
     * simply drops events.
     */
    public StepCallback<LfEvent> eventCallback = null;
    /**
     * Read once into a local in onWeatherEvent, so a concurrent reassignment cannot null it
     * between the check and the call.
     */
    public StepCallback<WeatherEvent> weatherCallback = null;

    /**
     * Replaced with a new runner on each valid startTask; handleTask returns false while it is
     * still null.
     */
    public TaskRunner taskRunner = null;
    public UserInfoProfile userInfoProfile = null;
    /**
     * Filled at connect time only for devices VersionChecker supports; it stays null otherwise, or
     * when getPeytoSettingSync fails.
     */
    public DeviceSettings peytoSettings = null;

    /**
     * Static bridge to isFirmwareType, used by the anonymous listener in startMeasurement to reach
     * the outer instance.
     */
    public static boolean isTransferType(HMBaseBleDevice using, DfuFileType fileType){
        return using.isFirmwareType(fileType);
    }

    /**
     * Order matters: settings are read first, then the LF and smart profiles are started as event
     * sources, then the channel is opened, and only then does super run. If device info is null,
     * none of the feature setup happens and only super runs.
     */
    @Override
    public void onConnectedSetup() throws InterruptedException {
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo != null) {
            if (VersionChecker.isSupportedDevice(deviceInfo)) {
                peytoSettings = getPeytoSettingSync();
                Logger2.info(TAG, "settings:" + peytoSettings);
            }
            if (LfProfile.isSupported(protocol)) {
                LfProfile lfProfile = new LfProfile(protocol, getDeviceType());
                lfProfile.setEventListener(this);
                lfProfile.start();
            }
            if (SmartProfile.isSupported(protocol)) {
                smartProfile = new SmartProfile(protocol);
                smartProfile.setEventListener(this);
                smartProfile.init();
            }
            // the data channel that the channel modules (getModule) talk over
            initChannel();
        }

        super.onConnectedSetup();
    }

    @Override
    public void onDisconnectedCleanup() {
        if (sportProfile != null) {
            sportProfile.deInit();
        }
        closeChannel();

        super.onDisconnectedCleanup();
    }

    /**
     * Accepts every check, whatever checkType and ret are.
     */
    @Override
    public boolean onCheckResult(int checkType, int ret) {
        return true;
    }

    /**
     * True for the six GPS-firmware, font and resource types; a successful transfer of one of
     * these makes startMeasurement refresh the cached device info. Example: FONT_LATIN gives true,
     * and any type outside the list gives false.
     */
    public final boolean isFirmwareType(DfuFileType resType){
        return resType == DfuFileType.FIRMWARE_GPS || resType == DfuFileType.FONT
                || resType == DfuFileType.FONT_LATIN || resType == DfuFileType.RESOURCE
                || resType == DfuFileType.RESOURCE_COMPRESS || resType == DfuFileType.RESOURCE_BASE;
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
        super.onDeviceReady(device);
    }

    /**
     * Returns false when disconnected; otherwise returns the protocol's result for the custom
     * vibration.
     */
    public boolean runTest(VibrateInfo info) {
        if (!isConnected()) {
            return false;
        }

        return protocol.setCustomVibrate(info);
    }

    /**
     * Posts without a connection check; if the device is offline, runTest inside sendTestResult
     * returns false, so the callback still gets start and then onResult(false).
     */
    public void runDeviceTest(VibrateInfo vibrateInfo, StepCallback callback) {
        postTask(() -> sendTestResult(callback, vibrateInfo));
    }

    /**
     * Needs feature bit 3 of group 1 on the cached deviceInfo; the && short-circuits, so testFlag
     * is never sent to a device without that feature.
     */
    public boolean setSmartWake(boolean enable) {
        if (!isConnected()) {
            return false;
        }
        return deviceInfo.getTransferType().isFeatureGroup1Supported(3) && protocol.testFlag
                (enable);
    }

    /**
     * Like setDndEnabled and setScreenOn below, this returns false offline and otherwise passes
     * the flag to a single protocol call and returns its result.
     */
    public boolean setHandsUp(boolean enable) {
        if (!isConnected()) {
            return false;
        }
        return protocol.testOption
                (enable);
    }

    public boolean setDndEnabled(boolean enable) {
        if (!isConnected()) {
            return false;
        }
        return protocol.testAbort
                (enable);
    }

    public boolean setScreenOn(boolean enable) {
        if (!isConnected()) {
            return false;
        }
        return protocol.testMode
                (enable);
    }

    /**
     * A null reminder returns false without touching the protocol.
     */
    public boolean setHeartReminder(HeartRateReminder heartRateReminder) {
        if (!isConnected() || heartRateReminder == null) {
            return false;
        }
        return protocol.setDisplayOption(heartRateReminder);
    }

    @VisibleForTesting
    public boolean setSportTypeConfig(SportTypeConfig sportTypeConfig) {
        if (!isConnected()) {
            return false;
        }
        return sportProfile.start(sportTypeConfig);
    }

    @Override
    public BaseDeviceProfile createConnection(Context context, BluetoothDevice device) {
        protocol = createDevice(context, device);

        nfcProfile = new NfcManager(protocol);
        heartRateController = new HeartRateController(protocol);

        new WearableProfile(protocol);
        sportProfile = new SportController(protocol);
        alertProfile = new AlertProfile(protocol);
        userInfoProfile = new UserInfoProfile(protocol);

        return protocol;
    }

    /**
     * Writes wear flag 0x01; sendFirmwareVersion writes 0 through the same call.
     */
    private void sendDeviceStatus(StepCallback callback) {
        callback.start();
        callback.onResult(protocol.setWearFlag((byte) 0x01));
    }

    @Override
    public Future syncData(Calendar cal, DataSyncCallback callback) {
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo == null) {
            return null;
        }
        return submitTask(new DataSyncTask(protocol, deviceInfo,
                cal, callback));
    }

    /**
     * When offline, the callback still sees a complete onStart/onStop(false) pair, so callers can
     * rely on receiving a stop.
     */
    public void syncHeartData(Calendar calendar, SyncCallback callback) {
        if (!isConnected()) {
            callback.onStart();
            callback.onStop(false);
            return;
        }
        executeTask(new HrSyncTask(protocol, calendar, callback));
    }

    /**
     * Runs on the posted task; when startIfDisconnected reports true it returns without a result
     * of its own.
     */
    private void sendSpanCommand(StepCallback callback, long start, long end) {
        if (startIfDisconnected(callback)) {
            return;
        }
        callback.onResult(protocol.setDndWindow(start, end));
    }

    /**
     * Wraps the caller's callback in a listener, then picks the transfer task. Feature bit 3
     * selects NewDfuTask; otherwise a device VersionChecker supports gets FirmwareUpgradeTask, and
     * any other device gets DfuTask. Missing device info ends at once with onStart(0) and
     * onStop(false).
     */
    public void startMeasurement(FirmwareInfo firmwareInfo, FwTaskCallback callback) {
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onStart(int scheme) {
                callback.onStart(scheme);
            }

            @Override
            public void onProgress(@org.jetbrains.annotations.NotNull DfuFileType dfuType,
                                   @org.jetbrains.annotations.NotNull Progress progress) {
                // Per-file progress is passed on only when the caller's callback itself implements
                // ProgressListener; otherwise it is dropped.
                if (callback instanceof ProgressListener) {
                    ((ProgressListener) callback).onProgress(dfuType,
                            progress);
                }
            }

            @Override
            public void onProgress(Progress progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onStop(boolean success) {
                // After a successful transfer of a resource-type file, device info is re-read from
                // the profile before the caller hears onStop, so the cache is up to date by then.
                if (success && isTransferType(HMBaseBleDevice.this, firmwareInfo.getFileType())) {
                    setDeviceInfo(profile.getDeviceInfo());
                }
                callback.onStop(success);
            }
        };

        // Checked after the listener is built but before any task is queued, so no transfer starts
        // without device info.
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo == null) {
            Logger2.info(TAG, "device info is null!!!");
            callback.onStart(0);
            callback.onStop(false);
            return;
        }

        if (deviceInfo.getTransferType().isFeatureGroup1Supported(3)) {
            NewDfuProfile newDfuProfile = new NewDfuProfile(profile);
            executeTask(new NewDfuTask(newDfuProfile, firmwareInfo, listener));
        } else {
            executeTask(VersionChecker.isSupportedDevice(deviceInfo)
                    ? new FirmwareUpgradeTask(profile, firmwareInfo, listener)
                    : new DfuTask(profile, firmwareInfo, listener));
        }
    }

    /**
     * The testing flag is true only while runTest runs and is reset before the result is reported.
     */
    private void sendTestResult(StepCallback callback, VibrateInfo vibrateInfo) {
        callback.start();
        vibrateInfo.testing = true;
        boolean testRet = runTest(vibrateInfo);
        vibrateInfo.testing = false;
        Logger2.info(TAG, "testRet: " + testRet);
        callback.onResult(testRet);
    }

    /**
     * Shares its offline handling with syncPressureHistory; the trailing false is the flag that
     * syncPressureHistory sets to true.
     */
    public void syncPressureData(Calendar calendar, IHMPressureDataCallback callback) {
        if (!isConnected()) {
            callback.onPressureStart();
            callback.onPressureStop(false);
            return;
        }
        executeTask(new HMSyncPressureTask(protocol,
                        calendar, callback, false));
    }

    public void setEventCallback(StepCallback<LfEvent> stepCallback) {
        eventCallback = stepCallback;
    }

    /**
     * Every event goes to the registered callback first; a WAKE_UP event also posts a step read so
     * that the protocol call runs off the event thread.
     */
    @Override
    public void onEvent(LfEvent lfEvent) {
        Logger2.info(TAG, "HMLFEvent:" + lfEvent);
        StepCallback<LfEvent> callback = this.eventCallback;
        if (callback != null) {
            callback.onResult(lfEvent);
        }
        if (lfEvent.getType() == FrameType.WAKE_UP) {
            postTask(this::wakeUpStep);
        }
    }

    /**
     * A null step reading is only logged and never notified.
     */
    private void wakeUpStep() {
        RealtimeStep realtimeStep = getProfileStepData();
        Logger2.info(TAG, "WAKE_UP step:" + realtimeStep);
        if (realtimeStep != null) {
            notifyRealtimeStep(realtimeStep);
        }
    }

    /**
     * Returns false when the channel has no MenstruationModule, rather than failing.
     */
    private void sendMenstruationReminder(StepCallback callback, boolean enable, int type) {
        if (startIfDisconnected(callback)) {
            return;
        }
        MenstruationModule module = getModule(MenstruationModule.class);
        callback.onResult(module != null ? module.setMenstruationNotifySync(enable, type) : false);
    }

    /**
     * Posts without a connection check; the helper checks on the task thread instead.
     */
    public void setMenstruationSetting(boolean to, int param, StepCallback callback) {
        postTask(() -> sendMenstruationReminder(callback, to, param));
    }

    /**
     * Reached through setSportConfigBoolean, and sets the menstruation ovulation values through
     * the module.
     */
    private void sendMenstruationCycle(StepCallback callback, boolean to, int param) {
        if (startIfDisconnected(callback)) {
            return;
        }
        MenstruationModule module = getModule(MenstruationModule.class);
        callback.onResult(module != null ? module.setMenstruationOvulationSync(to, param) : false);
    }

    private void sendMenstruationEnable(StepCallback callback, boolean param) {
        if (startIfDisconnected(callback)) {
            return;
        }
        MenstruationModule module = getModule(MenstruationModule.class);
        callback.onResult(module != null ? module.switchMenstruationDeviceNotifySync(param) : false);
    }

    private void sendMenstruationFlag(StepCallback callback, boolean param) {
        if (startIfDisconnected(callback)) {
            return;
        }
        MenstruationModule module = getModule(MenstruationModule.class);
        callback.onResult(module != null ? module.switchSmartPredictSync(param) : false);
    }

    /**
     * Offline, or with no module, the callback receives null, and start is never called here.
     */
    private void sendMenstruationConfig(StepCallback callback) {
        if (!isConnected()) {
            callback.onResult(null);
            return;
        }
        MenstruationConfig config = null;
        MenstruationModule module = getModule(MenstruationModule.class);
        callback.onResult(module != null ? module.syncSettingDataSync() : config);
    }

    /**
     * Copies alertProfile into a local so the null check and the isPeripheralReady call see the
     * same object; null gives false.
     */
    private void sendConnectionState(StepCallback callback) {
        callback.start();
        AlertProfile alertProfile = this.alertProfile;
        boolean isReady = null != alertProfile && alertProfile.isPeripheralReady();
        callback.onResult(isReady);
    }

    /**
     * Passes the flag to protocol.testSwitch and reports its result.
     */
    private void sendInitState(StepCallback callback, boolean param) {
        callback.start();
        callback.onResult(protocol.testSwitch(param));
    }

    public void requestMenstruationConfig(StepCallback<MenstruationConfig> callback) {
        postTask(() -> sendMenstruationConfig(callback));
    }

    /**
     * The connection is checked before posting, and a new MusicControlProfile is built for each
     * send.
     */
    public void setMusicControl(HMMusicControl control, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(() -> sendMusicControl(callback, control));
    }

    private void sendMusicControl(StepCallback callback, HMMusicControl musicControl) {
        callback.start();
        callback.onResult(new MusicControlProfile(protocol).sendMusicControl
                (musicControl));
    }

    private void sendSedentaryConfig(StepCallback callback, HMSedentaryConfig config) {
        callback.start();
        callback.onResult(protocol.setSedentaryConfig(config));
    }

    /**
     * Checks the connection before posting; the helper then writes the sedentary config straight
     * to the protocol.
     */
    public void setSedentaryConfig(HMSedentaryConfig hmSedentaryConfig, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(() -> sendSedentaryConfig(callback, hmSedentaryConfig));
    }

    /**
     * Returns the status produced by nfcProfile.stopSession, or null offline.
     */
    public HMNFCStatus getNfcStatus() {
        if (!isConnected()) {
            return null;
        }
        return nfcProfile.stopSession();
    }

    /**
     * Short-circuits, so the card list is never sent while disconnected.
     */
    public boolean setNfcCardIdents(List<HMNFCCardIdent> cardIdentList, HMNFCCardType
            type) {
        return isConnected() && nfcProfile.checkCards(cardIdentList, type);
    }

    /**
     * The info is logged before the checks, so rejected calls also appear in the log.
     */
    public boolean setAutoBacklight(HMAutoBacklightInfo hmAutoBacklightInfo) {
        Logger2.info(TAG, "AutoBackLightInfo: " + hmAutoBacklightInfo);
        if (!isConnected() || hmAutoBacklightInfo == null) {
            return false;
        }
        return protocol.setAutoBacklight(hmAutoBacklightInfo);
    }

    public boolean setAccessInfo(HMAccessInfo hmAccessInfo) {
        if (!isConnected()) {
            return false;
        }
        return protocol.setAccessInfo(hmAccessInfo);
    }

    public boolean setAidInfo(HMAidInfo hmAidInfo) {
        if (!isConnected() || hmAidInfo == null) {
            return false;
        }
        return protocol.setAidInfo(hmAidInfo);
    }

    /**
     * Sends the parts in a fixed order: city, temperature unit, AQI, forecast, realtime plus
     * extension info, wind and humidity, then sunrise. Results are joined with the
     * non-short-circuit &=, so every part is still sent after a failure, and one false makes the
     * whole result false. Example: city true, unit false, rest true gives false.
     */
    public boolean setWeatherInfo(HMWeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return false;
        }
        boolean ret = true;
        String cityInfo = weatherInfo.getCityInfo();
        if (!TextUtils.isEmpty(cityInfo)) {
            ret &= setCityInfo(cityInfo);
        }

        // The unit is always sent; sendByteCommand rejects negative bytes, so a negative unit
        // turns ret false.
        byte tempUnit = weatherInfo.getTempUnit();
        ret &= sendByteCommand(tempUnit);

        Logger2.info(TAG, "tempUnit: " + tempUnit + ", ret: " + ret);
        HMRealtimeAqi aqiInfo = weatherInfo.getAqiInfo();
        if (aqiInfo != null) {
            ret &= setRealtimeAqi(aqiInfo);
        }

        // A null or empty forecast list is skipped and does not affect ret.
        ArrayList<HMForecastWeatherInfo> weatherInfos = weatherInfo
                .getForecastInfo();
        if (weatherInfos != null && weatherInfos.size() > 0) {
            boolean fwInfo = setForecastWeather
                    (weatherInfos);
            ret &= fwInfo;
            Logger2.info(TAG, "setForecastWeatherInfoSync:" + fwInfo);
        }

        HMWindAndHumidityInfo whInfo = weatherInfo.getWindAndHumidityInfo();

        HMRealtimeWeatherInfo rwInfo = weatherInfo.getRealtimeInfo();
        if (rwInfo != null) {
            boolean rtInfo = setRealtimeWeather(rwInfo);
            ret &= rtInfo;
            Logger2.info(TAG, "setRealtimeWeatherInfoSync:" + rtInfo);
            // Missing wind and humidity info is sent as -1 values. Example: whInfo null gives
            // humidity -1, windLevel -1 and windDirection -1.0.
            int humidity = whInfo == null ? -1 : whInfo.getHumidity();
            int windLevel = whInfo == null ? -1 : whInfo.getWindLevel();
            float windDirection = whInfo == null ? -1.0F : whInfo.getWindDirection();
            ret &= setWindInfo(
                    rwInfo.getUvi(), humidity, windLevel, windDirection);
            Logger2.info(TAG, "ExtensionInfoSync,uvi: " + rwInfo.getUvi() + ",windLevel: "
                    + windLevel + ", windDirection: " +
                    windDirection + ",humidity: " + humidity + ", ret: " + ret);
        }

        // Wind and humidity are also sent separately after the extension info whenever they are
        // present, even with no realtime info.
        if (whInfo != null) {
            ret &= setWindAndHumidity(whInfo);
        }

        HMSunriseSunsetInfo ssInfo = weatherInfo.getSunriseSunsetInfo();
        if (ssInfo != null) {
            ret &= setSunriseSunset(ssInfo);
        }
        return ret;
    }

    /**
     * Passes the id to userInfoProfile.setGoal and reports its result.
     */
    private void sendWakeUpAlarm(StepCallback callback, int id) {
        callback.start();
        callback.onResult(userInfoProfile.setGoal
                (id));
    }

    /**
     * Pattern shared by every weather writer below: under the lock, check the connection, init a
     * fresh WeatherProfile, send once, then deInit. An init failure returns false and skips
     * deInit.
     */
    public boolean setWindInfo(int uvi, int humidity, int windLevel, float windDirection) {
        synchronized (lock) {
            if (!isConnected()) {
                return false;
            }
            WeatherProfile weatherProfile = new WeatherProfile(protocol);
            if (!weatherProfile.init()) {
                return false;
            }

            boolean ret = weatherProfile.setExtensionInfo(
                    uvi, humidity, windLevel, windDirection);
            weatherProfile.deInit();
            return ret;
        }
    }

    public final boolean setRealtimeWeather(HMRealtimeWeatherInfo rwInfo) {
        synchronized (lock) {
            if (!isConnected()) {
                return false;
            }
            WeatherProfile weatherProfile = new WeatherProfile(protocol);
            if (!weatherProfile.init()) {
                return false;
            }

            boolean ret = weatherProfile.setRealtimeWeather(rwInfo);
            weatherProfile.deInit();
            return ret;
        }
    }

    public final boolean setForecastWeather(ArrayList<HMForecastWeatherInfo> forecastWeatherInfos) {
        synchronized (lock) {
            if (!isConnected()) {
                return false;
            }
            WeatherProfile weatherProfile = new WeatherProfile(protocol);
            if (!weatherProfile.init()) {
                return false;
            }

            boolean ret = weatherProfile.setForecastWeathers(forecastWeatherInfos);
            weatherProfile.deInit();
            return ret;
        }
    }

    public final boolean setWindAndHumidity(HMWindAndHumidityInfo info) {
        synchronized (lock) {
            if (!isConnected()) {
                return false;
            }
            WeatherProfile weatherProfile = new WeatherProfile(protocol);
            if (!weatherProfile.init()) {
                return false;
            }

            boolean ret = weatherProfile.setWindAndHumidity(info);
            weatherProfile.deInit();
            return ret;
        }
    }

    /**
     * Called from setWeatherInfo only when the AQI info is non-null.
     */
    public final boolean setRealtimeAqi(HMRealtimeAqi realtimeAqi) {
        synchronized (lock) {
            if (!isConnected()) {
                return false;
            }
            WeatherProfile weatherProfile = new WeatherProfile(protocol);
            if (!weatherProfile.init()) {
                return false;
            }

            boolean ret = weatherProfile.setRealtimeAqi(realtimeAqi);
            weatherProfile.deInit();
            return ret;
        }
    }

    /**
     * Logs before taking the lock, so the info is logged even when the call then fails.
     */
    public boolean setSunriseSunset(HMSunriseSunsetInfo ssInfo) {
        Logger2.info(TAG, "rsInfo: " + ssInfo);
        synchronized (lock) {
            if (!isConnected()) {
                return false;
            }
            WeatherProfile weatherProfile = new WeatherProfile(protocol);
            if (!weatherProfile.init()) {
                return false;
            }

            boolean ret = weatherProfile.setSunriseSunset(ssInfo);
            weatherProfile.deInit();
            return ret;
        }
    }

    public final boolean setCityInfo(String cityInfo) {
        synchronized (lock) {
            if (!isConnected()) {
                return false;
            }
            WeatherProfile weatherProfile = new WeatherProfile(protocol);
            if (!weatherProfile.init()) {
                return false;
            }

            boolean ret = weatherProfile.setCity(cityInfo);
            weatherProfile.deInit();
            return ret;
        }
    }

    /**
     * A negative tag returns false before the connection check, so nothing is sent. Example:
     * (byte) 0x80 is -128 and is rejected, while 0 or 1 goes on to setDisplayMode.
     */
    public final boolean sendByteCommand(byte tag) {
        synchronized (lock) {
            if (tag < 0) {
                return false;
            }
            if (!isConnected()) {
                return false;
            }
            WeatherProfile weatherProfile = new WeatherProfile(protocol);
            if (!weatherProfile.init()) {
                return false;
            }

            boolean ret = weatherProfile.setDisplayMode(tag);
            weatherProfile.deInit();
            return ret;
        }
    }

    /**
     * The posted helper writes wear flag 0x01.
     */
    public void sendPowerState(StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(() -> sendDeviceStatus(callback));
    }

    /**
     * The posted helper forwards the id to userInfoProfile.setGoal.
     */
    public void sendWithWakeUp(int id, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(() -> sendWakeUpAlarm(callback, id));
    }

    /**
     * Any exception is logged and turned into null, so onConnectedSetup carries on with the
     * remaining setup.
     */
    public DeviceSettings getPeytoSettingSync() {
        try {
            return protocol.getSettings();
        } catch (Exception e) {
            Logger2.warn(TAG, "getPeytoSettingSync exception:" + e
                    .getMessage());
        }
        return null;
    }

    /**
     * The five listed sources get only the enable flag through testOption, the same call
     * setHandsUp uses; other models get the full config. No connection check is made, and missing
     * device info gives false.
     */
    public boolean setLiftWristConfig(HMLiftWristConfig config) {
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo != null) {
            DeviceSource model = deviceInfo.getSource();
            if (model != DeviceSource.MILI_PRO && model != DeviceSource.MILI_NFC
                    && model != DeviceSource.MILI_PRO_I && model != DeviceSource.MILI_QINLING
                    && model != DeviceSource.MILI_ROCKY) {
                return protocol.setLiftWristConfig(config);
            }
            return protocol
                    .testOption
                            (config.isEnable());
        }
        return false;
    }

    public boolean setListConfig(List<DialItem> list) {
        return isConnected() && protocol.setEntries
                (list);
    }

    /**
     * No connection check before posting; sendSpanCommand does it on the task thread.
     */
    public void sendWithSpan(long startTime, long endTime, StepCallback<Boolean> callback) {
        postTask(() -> sendSpanCommand(callback, startTime, endTime));
    }

    /**
     * The callback is used only for the disconnected case; after that, sport events reach
     * eventListener.
     */
    public void setSportConfig(SportConfig sportConfig, IHMSportListener eventListener, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        sportProfile.start(sportConfig, eventListener);
    }

    /**
     * Despite its name, this posts sendMenstruationCycle, which sets the ovulation values through
     * the menstruation module.
     */
    public void setSportConfigBoolean(boolean to, int param, StepCallback callback) {
        postTask(() -> sendMenstruationCycle(callback, to, param));
    }

    public void sendSportCommand(SportCommand control, SportInfo config, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        // This call goes through postCommand; sendSportControl below uses postCommandPiece
        // instead.
        sportProfile.postCommand(control, config);
    }

    public void sendSportControl(SportCommand control, SportInfo config, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        sportProfile.postCommandPiece(control, config);
    }

    /**
     * Returns the card status that nfcProfile.getCardStatus reports for this config, or null
     * offline.
     */
    public HMNFCCardStatus setNfcCardConfig(HMNFCCardConfig hmnfcCardConfig) {
        if (!isConnected()) {
            return null;
        }
        return nfcProfile.getCardStatus
                (hmnfcCardConfig);
    }

    public HMNFCCardInfo getNfcCardInfo() {
        if (!isConnected()) {
            return null;
        }
        return nfcProfile.getCardInfo
                ();
    }

    /**
     * MASTERCARD requests go through transceive with no encrypt flag; every other card type uses
     * transceiveChecked and passes the request's isEncrypt value.
     */
    public ApduResponse transmitApdu(ApduRequest apdu) {
        if (!isConnected()) {
            return null;
        }

        if (apdu.getType() == HMNFCCardType.MASTERCARD) {
            return nfcProfile.transceive(apdu.getData(),
                    apdu.getDataLen());
        } else {
            return nfcProfile.transceiveChecked(apdu
                    .getData(), apdu.getDataLen(), apdu
                    .isEncrypt());
        }
    }

    /**
     * Null or empty lists, or no connection, give false. The band flag is computed once, and every
     * reminder is written even after an earlier failure.
     */
    public boolean setReminders(List<HMReminderInfo> reminders) {
        if (reminders == null || reminders
                .size() == 0 || !isConnected()) {
            return false;
        }
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo == null) {
            return false;
        }
        // 1 when the device is not a wearable, 0 otherwise
        int isBand = deviceInfo.isWearable() ? 0 : 1;
        boolean ret = true;
        for (HMReminderInfo reminderInfo : reminders) {
            ret &= protocol.setReminder
                    (reminderInfo, isBand);
        }
        return ret;
    }

    /**
     * The log prints the running result, so one failure shows false from that point on. Example:
     * results true, false, true log true, false, false.
     */
    public boolean setAlarmClocks(List<AlarmClockExt> alarmClocks) {
        if (alarmClocks == null || alarmClocks.size() == 0) {
            return false;
        }
        boolean ret = true;
        for (AlarmClockExt alarm : alarmClocks) {
            ret &= protocol.setAlarmClock(alarm);
            Logger2.info(TAG, "setAlarmSync alarm:" + alarm + ",ret:" + ret);
        }
        return ret;
    }

    /**
     * Feature bit 0 selects sending the language object instead of its name. On success, the
     * other-version info is re-read and stored when it is non-null.
     */
    public boolean setLanguage(HMLanguage language) {
        if (!isConnected()) {
            return false;
        }
        boolean ret;
        if (deviceInfo.getTransferType().isFeatureGroup1Supported(0)) {
            ret = protocol.setLanguage(language);
        } else {
            ret = protocol.setLanguageByName(language.getLang());
        }
        if (ret) {
            OtherVersionInfo otherVersionInfo = protocol.getOtherVersion();
            if (otherVersionInfo != null) {
                deviceInfo.setOtherVersion(otherVersionInfo);
            }
        }
        return ret;
    }

    public ArrayList<HMLanguage> getLanguages() {
        if (!isConnected()) {
            return null;
        }
        return protocol.getLanguages();
    }

    public boolean setStringConfig(boolean enable, String password) {
        if (!isConnected()) {
            return false;
        }
        return protocol.setUnwearPassword
                (enable, password);
    }

    /**
     * ALERT_LOVE alerts become CARE alerts, keeping title and message, on devices outside the five
     * listed sources. A null alertProfile returns false.
     */
    public boolean sendAlert(AlertInfo alertInfo) {
        if (!isConnected()) {
            Logger2.info(TAG, "alertSync return as no connection!!!");
            return false;
        }

        boolean isQinling = false;
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo != null) {
            DeviceSource model = deviceInfo.getSource();
            isQinling = model == DeviceSource.MILI_QINLING || model == DeviceSource
                    .MILI_PRO || model == DeviceSource.MILI_NFC || model == DeviceSource
                    .MILI_ROCKY || model == DeviceSource.MILI_PRO_I;
        }

        if (alertInfo.getMode() == AlertType.ALERT_LOVE && !isQinling) {
            alertInfo = new AlertInfo(HMAlertApp.CARE, alertInfo.getTitle(),
                    alertInfo.getMessage());
        }

        boolean support = !isQinling || deviceInfo.getFwVersion() >= ProfileUtils.parseFwVersion("V1.0.1.63");
        return alertProfile != null && alertProfile.sendAlert
                (alertInfo);
    }

    public ArrayList<HMReminderInfo> getReminders() {
        if (!isConnected()) {
            return null;
        }
        return protocol.getReminders();
    }

    /**
     * Returns an empty ValueHolder when offline, when device info is missing, or when profile init
     * fails. Otherwise it picks DeviceProfile or DfuProfile by VersionChecker, queries the
     * firmware version and deInits before returning.
     */
    public ValueHolder getDeviceFeatures() {
        if (!isConnected()) {
            return new ValueHolder();
        }
        DeviceInfo deviceInfo = getDeviceInfo();
        if (deviceInfo == null) {
            return new ValueHolder();
        }
        boolean newGeneration = VersionChecker.isSupportedDevice(deviceInfo);
        BaseProfile profile;
        if (newGeneration) {
            profile = new DeviceProfile(protocol);
        } else {
            profile = new DfuProfile(protocol);
        }

        if (!profile.init()) {
            return new ValueHolder();
        }
        int fwVersion = newGeneration ? ((DeviceProfile)
                profile).queryFirmwareVersion() : ((DfuProfile) profile).queryFirmwareVersion();

        profile.deInit();

        return new ValueHolder(fwVersion);
    }

    /**
     * Passes the dial data straight to the protocol and returns its result.
     */
    public boolean setNativeConfig(DialData dialDataExt) {
        return protocol.setDialInfo
                (dialDataExt);
    }

    public boolean setUserInfo(UserInfoExt userInfo) {
        if (!isConnected()) {
            return false;
        }
        return userInfoProfile.setUserInfo(userInfo);
    }

    /**
     * Checks the connection before posting; the helper writes the location config through
     * userInfoProfile.
     */
    public void setUserCommand(LocationConfig locationConfig, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(() -> sendUserCommand(callback, locationConfig));
    }

    public UserInfoExt getUserInfo() {
        if (!isConnected()) {
            return null;
        }
        return userInfoProfile.getUserInfo();
    }

    public ArrayList<AlarmClockExt> getAlarmClocks() {
        if (!isConnected()) {
            return null;
        }
        return protocol.getAlarmClocks();
    }

    /**
     * Sends the CONFIG command synchronously on the sport characteristic and parses the reply. A
     * failed command or an empty item list gives null. Feature bits 13 and 14 set the drop-entries
     * and sport-record flags.
     */
    @Nullable
    @VisibleForTesting
    public SportTypeConfig getSportTypeConfig() {
        if (!isConnected()) {
            return null;
        }
        CommandResult result = CommandExecutor.execute(protocol, sportProfile.sportProfile.sportCharacteristic,
                new CommandCode(SportCommand.CONFIG.getCommand()));
        if (result == null || !result.isSuccess()) {
            return null;
        }
        List<SportTypeItem> sportTypeItems = SportTypeConfig.Companion.parse(result.getData());
        if (sportTypeItems.isEmpty()) {
            return null;
        }
        boolean dropEntriesSupported = getDeviceInfo().getTransferType().isFeatureGroup1Supported(13);
        boolean sportRecordSupported = getDeviceInfo().getTransferType().isFeatureGroup1Supported(14);
        return new SportTypeConfig(sportTypeItems, dropEntriesSupported, sportRecordSupported);
    }

    /**
     * Returns false until startTask has created a runner.
     */
    public boolean handleTask(AuthSession session) {
        if (!isConnected()) {
            return false;
        }

        TaskRunner runner = taskRunner;
        return runner != null && runner.handleTask(session);
    }

    /**
     * An invalid session returns 0 without replacing the runner; a valid one always creates a new
     * TaskRunner.
     */
    @Override
    public int startTask(AuthSession session, AuthCallback authCallback) {
        if (!session.isValid()) {
            return 0;
        }
        taskRunner = new TaskRunner(protocol);
        return taskRunner.startTask(session, authCallback);
    }

    /**
     * Adapts the sync task's callback. Data from onStop goes to onResult, and the error argument
     * is not passed on.
     */
    public void syncHistory(Calendar startCal, StepCallback<ArrayList<PaiData2>> syncCallback) {
        if (startIfDisconnected(syncCallback)) {
            return;
        }

        executeTask(new PaiSyncTask(protocol, startCal,
                new IHMDataCallback<ArrayList<PaiData2>>() {
            @Override
            public void onStart() {
                syncCallback.onStart();
            }

            @Override
            public void onStop(ArrayList<PaiData2> data, HMDeviceError error) {
                syncCallback.onResult(data);
            }

            @Override
            public void onProgress(Progress progress) {
                syncCallback.onProgress(progress);
            }
        }));
    }

    private void sendUserCommand(StepCallback callback, LocationConfig locationConfig) {
        callback.start();
        callback.onResult(userInfoProfile.setLocationConfig
                (locationConfig));
    }

    /**
     * Same as syncPressureData, except it passes true to the pressure task.
     */
    public void syncPressureHistory(Calendar calendar, IHMPressureDataCallback callback) {
        if (!isConnected()) {
            callback.onPressureStart();
            callback.onPressureStop(false);
            return;
        }
        executeTask(new HMSyncPressureTask(protocol, calendar, callback, true));
    }

    static {
        // The map is built and discarded; only the registry lookup takes effect
        new HashMap<Integer, DeviceSource>() {
            {
                putAll(DeviceSource.MODEL_BY_KEY);
            }
        };
    }

    /**
     * Log tag used by every Logger2 call in this class.
     */
    private static final String TAG = "HMBaseBleDevice";


    /**
     * Starts an NFC session that reports to statusListener, and returns the initial status, or
     * null offline.
     */
    public HMNFCStatus setNfcConfig(NfcStatusListener statusListener) {
        if (!isConnected()) {
            return null;
        }
        return nfcProfile.startSession
                (statusListener);
    }

    public HMBaseBleDevice(Context context, String address) {
        super(context, address);
    }

    /**
     * Hands this device to the protocol it creates; createConnection stores the result in
     * protocol.
     */
    public MiBandProtocol createDevice(Context context, BluetoothDevice device) {
        return new MiBandProtocol(context, device, this);
    }

    /**
     * Forwards weather events only while a callback is registered.
     */
    @Override
    public void onWeatherEvent(WeatherEvent weatherEvent) {
        StepCallback<WeatherEvent> callback = this.weatherCallback;
        if (callback !=
                null) {
            callback.onResult(weatherEvent);
        }
    }

    /**
     * The posted helper sends the flag through protocol.testFeature.
     */
    public void setBooleanSetting(boolean isEnabled, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(()-> sendBooleanSetting(callback, isEnabled));
    }

    /**
     * Despite its name, the posted helper calls protocol.testState rather than the menstruation
     * module.
     */
    public void setMenstruationSettingAsync(boolean to, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(() -> sendBooleanCommand(to, callback));
    }

    /**
     * The posted helper writes wear flag 0 and reports the result.
     */
    public void sendKeyState(StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(() -> sendFirmwareVersion(callback));
    }

    /**
     * The posted helper reports whether alertProfile says the peripheral is ready.
     */
    public void sendWakeState(StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(() -> sendConnectionState(callback));
    }

    private void sendBooleanSetting(StepCallback callback, boolean isUnwrap) {
        callback.start();
        callback.onResult(protocol.testFeature(isUnwrap));
    }

    private void sendBooleanCommand(boolean to, StepCallback callback) {
        callback.start();
        callback.onResult(protocol.testState(to));
    }

    private void sendFirmwareVersion(StepCallback callback) {
        callback.start();
        callback.onResult(protocol.setWearFlag((byte) 0));
    }

    /**
     * No connection check here; the posted helper turns the menstruation device notification on or
     * off through the module.
     */
    public void sendDisplayState(boolean to, StepCallback callback) {
        postTask(() -> sendMenstruationEnable(callback, to));
    }

    public void sendBooleanState(boolean param, StepCallback callback) {
        if (startIfDisconnected(callback)) {
            return;
        }
        postTask(() -> sendInitState(callback, param));
    }

    /**
     * No connection check here; the posted helper switches smart prediction through the
     * menstruation module.
     */
    public void sendDisplayToggle(boolean param, StepCallback callback) {
        postTask(() -> sendMenstruationFlag
                (callback, param));
    }

}
