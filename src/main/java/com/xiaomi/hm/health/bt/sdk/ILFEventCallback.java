/*
 * Each method takes its event's data in app types: alarms as AlarmClockExt, music keys as
 * HMMusicControl.DeviceCommand, settings as a SparseBooleanArray and reminders as HMReminderInfo.
 * The call and phone-mode methods take no arguments.
 */
package com.xiaomi.hm.health.bt.sdk;

import android.util.SparseBooleanArray;

import com.xiaomi.hm.health.bt.model.HMReminderInfo;
import com.xiaomi.hm.health.bt.profile.amc.HMMusicControl;
import com.xiaomi.hm.health.bt.profile.milipro.model.AlarmClockExt;

import java.util.ArrayList;

/**
 * Events the band raises on its own: changes made on the band, music keys, find-phone, sport and
 * call handling.
 */
public interface ILFEventCallback {
    void onAlarmChange(ArrayList<AlarmClockExt> alarms);

    void onFindPhone(boolean set);

    void onMusicControl(HMMusicControl.DeviceCommand cmd);

    void onReminderChange(ArrayList<HMReminderInfo> list);

    void onSettingsChange(SparseBooleanArray array);

    void onSportStart(boolean shouldKeepScreenOn);

    void onSportStop();

    void endCall();

    void ignoreCall();

    void illegalBind();

    void phoneMuteMode();

    void phoneNormalMode();
}
