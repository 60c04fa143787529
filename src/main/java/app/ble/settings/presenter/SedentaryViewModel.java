/*
 * Reads and writes the sedentary reminder setting for two kinds of device and publishes the
 * results through LiveData. loadSedentary and setSedentary check the runtime type and send the
 * call to the BLE path or the NormezoWearDevice path. Any other device type is ignored, and no
 * LiveData is updated for it. Reads post the reminder, or null on failure, to sedentaryLiveData.
 * Writes post true or false to setResultLiveData.
 */
package app.ble.settings.presenter;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.hm.health.bt.model.HMSedentaryConfig;
import com.xiaomi.wearable.common.base.ui.BaseViewModel;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.LogUtils2;

import app.wearos.ResultCallback;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import proto.payload.CommonProtos.TimeOfDay;
import proto.payload.SettingProtos.SedentaryReminder;

public class SedentaryViewModel extends BaseViewModel {
    private static final String logTag = "SedentaryViewModel";

    /**
     * Fixed break period of 12:00 to 14:00 and a 60-minute interval, used only when building the
     * NormezoWearDevice config.
     */
    public static final int PERIOD_START_HOUR = 12;
    public static final int PERIOD_START_MINUTE = 0;
    public static final int PERIOD_STOP_HOUR = 14;
    public static final int PERIOD_STOP_MINUTE = 0;
    public static final int INTERVAL_MINUTES = 60;

    /**
     * Receives null when a load fails, so observers must treat null as a failed read and not as an
     * empty setting.
     */
    public MutableLiveData<SedentaryReminder> sedentaryLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> setResultLiveData = new MutableLiveData<>();

    private SedentaryReminder buildSedentaryInfo(boolean enable, int hour, int minute, int endHour, int endMinute, boolean bBreak) {
        SedentaryReminder sedentary = new SedentaryReminder();
        // Copies the values into the proto fields without checking them, so the hours and minutes
        // must already be in range.
        sedentary.enable = enable;
        TimeOfDay start1 = new TimeOfDay();
        start1.hour = hour;
        start1.minute = minute;
        sedentary.startTime = start1;
        TimeOfDay stop1 = new TimeOfDay();
        stop1.hour = endHour;
        stop1.minute = endMinute;
        sedentary.endTime = stop1;
        sedentary.siestaEnable = bBreak;
        return sedentary;
    }

    private void loadBleSedentary(BleDeviceModel deviceModel) {
        // The BLE path reads through getHeartDetectSetting and publishes the result unchanged.
        deviceModel.getHeartDetectSetting(new ResultCallback<SedentaryReminder>() {
            @Override
            public void onSuccess(SedentaryReminder sedentaryInfo) {
                sedentaryLiveData.setValue(sedentaryInfo);
            }

            @Override
            public void onError(int errCode) {
                sedentaryLiveData.setValue(null);
            }
        });
    }

    private void setBleSedentary(BleDeviceModel deviceModel, SedentaryReminder sedentaryInfo) {
        deviceModel.setHeartDetectSetting(sedentaryInfo, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // A false answer goes through onError(-1), so a rejected write and a failed call
                // both post false.
                if (!success) {
                    onError(-1);
                    return;
                }
                setResultLiveData.setValue(true);
            }

            @Override
            public void onError(int errCode) {
                setResultLiveData.setValue(false);
            }
        });
    }

    private void loadNormeZoSedentary(NormezoWearDevice deviceModel) {
        deviceModel.getSedentaryRemind(new ResultCallback<SedentaryReminder>() {
            @Override
            public void onSuccess(SedentaryReminder sedentaryInfo) {
                sedentaryLiveData.setValue(sedentaryInfo);
            }

            @Override
            public void onError(int errCode) {
                sedentaryLiveData.setValue(null);
            }
        });
    }

    private void setNormeZoSedentary(NormezoWearDevice deviceModel, HMSedentaryConfig sedentaryConfig) {
        LogUtils2.logInfo(logTag, "setNormeZoSedentaryInfo sedentary=" + sedentaryConfig);
        deviceModel.syncSedentaryToDevice(sedentaryConfig, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // A null answer is treated as failure, the same as false.
                if (success != null && success.booleanValue()) {
                    LogUtils2.logInfo(logTag, "setNormeZoSedentaryInfo onResult result=true");
                    setResultLiveData.setValue(true);
                } else {
                    LogUtils2.logInfo(logTag, "setNormeZoSedentaryInfo onResult result=false");
                    setResultLiveData.setValue(false);
                }
            }

            @Override
            public void onError(int errorCode) {
                LogUtils2.logInfo(logTag, "setNormeZoSedentaryInfo onError errorCode=" + errorCode);
                setResultLiveData.setValue(false);
            }
        });
    }

    private HMSedentaryConfig buildNormeZoConfig(boolean enable,int startHour,int startMinute,int stopHour,int stopMinute,boolean periodEnable){
        HMSedentaryConfig config = new HMSedentaryConfig();
        config.enable = enable;
        config.interval = INTERVAL_MINUTES;
        // Start and stop are stored as minutes since midnight, for example 9:30 gives 570 and
        // 18:00 gives 1080. The byte fields hold the same time split into hour and minute.
        config.startIndex = startHour * 60 + startMinute;
        config.stopIndex = stopHour * 60 + stopMinute;
        config.startHour = (byte) startHour;
        config.startMinutes = (byte) startMinute;
        config.stopHour = (byte) stopHour;
        config.stopMinutes = (byte) stopMinute;
        config.periodEnable = periodEnable;
        if (periodEnable) {
            // With periods on, the second window is the fixed 12:00 to 14:00 range from the
            // constants.
            config.startHour2 = PERIOD_START_HOUR;
            config.startMinutes2 = PERIOD_START_MINUTE;
            config.stopHour2 = PERIOD_STOP_HOUR;
        } else {
            //当没开启分时段久坐的时候，传给手环的最后一个久坐时间段传0
            config.startHour2 = 0;
            config.startMinutes2 = 0;
            config.stopHour2 = 0;
        }
        // Set outside the if because both branches need 0, which is the value of
        // PERIOD_STOP_MINUTE.
        config.stopMinutes2 = PERIOD_STOP_MINUTE;
        return config;
    }

    public void loadSedentary(DeviceModel2 deviceModel2) {
        // Device types other than these two fall through silently, so neither LiveData changes.
        if (deviceModel2 instanceof BleDeviceModel) {
            loadBleSedentary((BleDeviceModel) deviceModel2);
        } else if (deviceModel2 instanceof NormezoWearDevice){
            loadNormeZoSedentary((NormezoWearDevice) deviceModel2);
        }
    }

    public void setSedentary(DeviceModel2 deviceModel2, boolean enable, int hour, int minute, int endHour, int endMinute, boolean bBreak) {
        if (deviceModel2 instanceof BleDeviceModel) {
            // The bBreak flag becomes siestaEnable for BLE devices and periodEnable for
            // NormezoWearDevice, so one switch drives both formats.
            SedentaryReminder sedentary = buildSedentaryInfo(enable, hour, minute, endHour, endMinute, bBreak);
            setBleSedentary((BleDeviceModel) deviceModel2, sedentary);
        } else if (deviceModel2 instanceof NormezoWearDevice){
            HMSedentaryConfig config = buildNormeZoConfig(enable,hour,minute,endHour,endMinute,bBreak);
            setNormeZoSedentary((NormezoWearDevice) deviceModel2,config);
        }
    }

}
