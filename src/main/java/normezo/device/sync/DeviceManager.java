/*
 * Keeps one NormezoDevice per MAC in a map that bindDevice and getOrCreateDevice fill and
 * disconnectDevice empties. It also converts between the app's alarm and reminder items and the
 * SDK's AlarmClockExt and HMReminderInfo types. Alarm slots are ids 0 to 9:
 * createDefaultAlarmSetting fills all ten as hidden and disabled, getAvailableIndexes finds unused
 * ids, and appendAlarms adds placeholders for them.
 */
package normezo.device.sync;

import androidx.annotation.NonNull;

import com.xiaomi.hm.health.bt.model.HMReminderInfo;
import com.xiaomi.hm.health.bt.profile.milipro.model.AlarmClockExt;
import com.xiaomi.hm.health.bt.sdk.DeviceInfoExt;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.hm.health.bt.sdk.IDeviceCallback;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.prefs.ScopedPrefsStore;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSetting;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.core.log.Logger2;
import cyvirex.ui.RemindLoopHelper;

public class DeviceManager
{

  /**
   * Must match the ten ids 0 to 9 hard-coded in getAvailableIndexes. Changing only this constant
   * would let the two disagree.
   */
  static final int MAX_ALARMS = 10;
  static final int FLAG_ENABLED = 1;

  private HashMap<String, NormezoDevice> devices;

  private DeviceManager()
  {
    devices = new HashMap<>();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE when SingletonHolder is first used, and class
   * initialization runs once even under concurrent calls.
   */
  public static DeviceManager getInstance()
  {
    return SingletonHolder.INSTANCE;
  }

  private static class SingletonHolder
  {

    private static final DeviceManager INSTANCE = new DeviceManager();
  }

  /*
   * 转换一个alarm到底层设置的对象
   */
  AlarmClockExt toClockExt(AlarmSettingItem alarmItem, int index)
  {
    AlarmClockExt clockExt = new AlarmClockExt();

    Calendar calendar = Calendar.getInstance();
    boolean enable;

    // A type 0 item stays enabled only if it is enabled and its next alarm time is still ahead.
    // Otherwise both the result and the item itself are switched off, so this method mutates its
    // input.
    if (alarmItem.getAlarmType() == 0) {

      if (alarmItem.isEnable() && (System.currentTimeMillis() - alarmItem
          .getNextAlarmTimeLong() < 0)) {
        if (alarmItem.isOverDue()) {
          calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        enable = true;
      } else {
        enable = false;
        alarmItem.setEnable(false);
      }
    }
    else {
      enable = alarmItem.isEnable();
    }

    clockExt.enable = enable;
    clockExt.index = (byte) index;
    // getTime() is read as seconds of the day, so 27030 gives hour 7 and (27030 - 25200) / 60 = 30
    // minutes. The leftover 30 seconds are dropped.
    int totalSeconds = alarmItem.getTime();
    int hour = totalSeconds / 3600;
    int mins = (totalSeconds - (hour * 3600)) / 60;

    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, mins);

    clockExt.mCalendar = calendar;
    // Type 1 maps to 127, type 0 to -128 (the signed byte 0x80), and type 5 casts getDays to a
    // byte; other types leave repeat untouched. toAlarmSettingItem reverses this, so a type 5
    // alarm whose days equal 127 comes back as type 1.
    switch (alarmItem.getAlarmType()) {
      case 1:
        clockExt.repeat = 127;
        break;
      case 0:
        clockExt.repeat = -128;
        break;
      case 5:
        clockExt.repeat = (byte) alarmItem.getDays();
        break;
      default:
    }

    clockExt.isVisible = alarmItem.isVisible();
    return clockExt;
  }

  AlarmSetting createDefaultAlarmSetting()
  {
    AlarmSetting setting = new AlarmSetting();
    setting.setSupportMaxClocks(MAX_ALARMS);
    List<AlarmSettingItem> alarmSettingItems = new ArrayList<>();
    AlarmSettingItem default0;
    for (int i = 0; i < MAX_ALARMS; i++) {
      default0 = new AlarmSettingItem();
      default0.setVisible(false);
      default0.setEnable(false);
      default0.setId(i);
      alarmSettingItems.add(default0);
    }
    setting.setAlarmItems(alarmSettingItems);
    return setting;
  }

  AlarmSetting appendAlarms(AlarmSetting alarmSetting, List<Integer> missingIndexes)
  {
    // Appends one hidden, disabled placeholder per id to the same AlarmSetting and returns it.
    // Given the output of getAvailableIndexes, a list with distinct ids from 0 to 9 is filled to
    // all ten.
    for (int i : missingIndexes) {
      AlarmSettingItem default1 = new AlarmSettingItem();
      default1.setVisible(false);
      default1.setEnable(false);
      default1.setId(i);
      Logger2.info("|DEVICE|NORMEZO|complete AlarmClocks index:" + i);
      alarmSetting.getAlarmItems().add(default1);
    }
    return alarmSetting;
  }

  AlarmSettingItem toAlarmSettingItem(AlarmClockExt clockExt)
  {
    AlarmSettingItem item = new AlarmSettingItem();
    // A slot counts as enabled only when it is also visible, so a hidden clock reads back as
    // disabled.
    boolean enable = clockExt.enable && clockExt.isVisible();
    item.setEnable(enable);
    item.setVisible(clockExt.isVisible);
    item.setId(clockExt.index);
    Calendar calendar = clockExt.mCalendar;
    item.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

    switch (clockExt.repeat) {
      case (byte) 0x80:
        item.setAlarmType(0);
        break;
      case 0x7F:
        item.setAlarmType(1);
        break;
      default:
        item.setAlarmType(5);
        item.setWeekdays(clockExt.repeat);
    }
    if (enable) {
      item.setNextAlarmTimeIfReOpen();
    }
    else {
      item.setNextAlarmTimeLong(0L);
    }
    return item;
  }

  String formatMacAddress(String mac)
  {
    // Expects bare hex without separators. For "001122334455", length 12 gives 6, decremented to 5
    // passes, and the last pass also appends the sixth pair, giving "00:11:22:33:44:55". An odd
    // trailing character is dropped, and input shorter than four characters gives "".
    int bytes = mac.length() / 2;
    bytes--;
    StringBuilder sb = new StringBuilder();
    for (int i = 0, m = 0; i < bytes; i++, m += 2) {
      sb.append(mac.substring(m, m + 2));
      sb.append(":");
      if (i == bytes - 1) {
        sb.append(mac.substring(m + 2, m + 2 + 2));
      }
    }
    return sb.toString();
  }

  List<Integer> getAvailableIndexes(AlarmSetting alarmSetting)
  {
    List<AlarmSettingItem> infos = alarmSetting.getAlarmItems();
    List<Integer> list;
    if (infos.size() == MAX_ALARMS) {
      list = new ArrayList<>();
      return list;
    }
    // 这里得到所有的闹钟index id
    Integer[] array = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    list = new ArrayList<>(Arrays.asList(array));
    for (AlarmSettingItem alarmSettingItem : infos) {
      int id = alarmSettingItem.getId();
      // The Integer cast selects remove(Object), which deletes the value id. remove(int) would
      // treat id as a position and could drop the wrong entry or throw. An id outside 0 to 9 is
      // simply not found.
      try {
        // 这里是为了得到现在可用的闹钟index id，去除当前已经使用的
        list.remove((Integer) id);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return list;
  }

  List<HMReminderInfo> toReminderInfos(List<EventReMinderItem> items)
  {
    List<HMReminderInfo> infos = new ArrayList<>();
    for (EventReMinderItem item : items) {
      HMReminderInfo info = new HMReminderInfo();
      info.setEnable(item.getOp() == 1);
      info.setId(item.getId());
      // A non-numeric from value throws NumberFormatException out of this method, so no infos are
      // returned.
      info.setFrom(Integer.parseInt(item.getFrom()));
      // A loop value of "10" clears the flag mask and the stop time. Any other loop string is
      // turned into week bits by RemindLoopHelper and added to the flags.
      if (item.getLoop().equals("10")) {
        info.removeFlag((short) 16352);
        info.setStopTime(null);
      }
      else {
        // 转换重复天数
        info.addFlag((short) RemindLoopHelper.INSTANCE.toWeekBits(item.getLoop()));
      }
      info.setDelete(item.getOp() == 2);
      info.remindBody = item.getTitle();
      info.setRemindStr("", item.getTitle());
      // 下次提醒时间timestamp
      long nextRemindTime = RemindLoopHelper.INSTANCE
          .nextRemindTime(item.getLoop(), item.getStartDateLong());
      Date nextRemindDate = new Date(nextRemindTime);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(nextRemindDate);
      info.setStartTime(calendar);
      infos.add(info);
    }
    return infos;
  }

  // 绑定
  public void bindDevice(@NonNull String mac, @NonNull IDeviceCallback deviceCallback)
  {
    // disconnect device
    disconnectDevice(mac);

    // normezo devices
    NormezoDevice device = new NormezoDevice(WearableApplication.getInstance(), mac);
    // cache device
    devices.put(mac, device);
    // Any cached device for this MAC was disconnected and removed above, so this new instance
    // replaces it. setPair runs before connect so the flag is already set when connecting starts.
    device.setPair(true);

    device.connect(deviceCallback);
  }

  // 设置解绑后的配置
  void unbindDevice(boolean noBind, String mac)
  {
    ScopedPrefsStore.getInstance().putBoolean(mac, "limit_bind", false);
    if (noBind) {
      DeviceSettingManager.getInstance().removeDevice(mac);
    }
  }

  // 返回第一个非可以的index
  int findFirstHiddenIndex(List<AlarmSettingItem> orignal)
  {
    for (AlarmSettingItem item : orignal) {
      if (!item.isVisible()) {
        return item.getId();
      }
    }
    return -1;
  }

  public DeviceInfoExt getDeviceInfo(String mac)
  {
    DeviceInfoExt infoExt = null;
    NormezoDevice device = getDevice(mac);
    if (device != null) {
      infoExt = device.getDeviceInfo();
    }
    return infoExt;
  }

  // 获取缓存的HuamiDevice
  public NormezoDevice getDevice(@NonNull String mac)
  {
    return devices.get(mac);
  }

  // 过滤闹钟
  List<AlarmSettingItem> filterVisibleAlarms(List<AlarmSettingItem> orignalAlarm)
  {
    List<AlarmSettingItem> alarmSettingItems = new ArrayList<>();
    boolean enable;
    for (AlarmSettingItem item : orignalAlarm) {
      // Every type 0 item, hidden or not, gets its enable flag from its time alone, so a disabled
      // one whose next time is still ahead is switched back on. The returned list holds the same
      // item objects.
      if (item.getAlarmType() == 0) {
        // 闹钟时间已过，下次闹钟取消
        if (System.currentTimeMillis() - item.getNextAlarmTimeLong() < 0) {
          enable = true;
        }
        else {
          enable = false; // 关闭当前的闹钟
        }
        item.setEnable(enable);
      }
      if (item.isVisible()) {
        alarmSettingItems.add(item);
      }
    }
    return alarmSettingItems;
  }

  NormezoDevice getOrCreateDevice(@NonNull String mac)
  {
    NormezoDevice device = getDevice(mac);
    // If the constructor throws, null is cached and returned. Because getDevice then still yields
    // null, the next call tries to create the device again.
    if (device == null) {
      try {
        device = new NormezoDevice(WearableApplication.getInstance(), mac);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      devices.put(mac, device);
    }
    return device;
  }

  public void disconnectDevice(@NonNull String mac)
  {
    NormezoDevice device = getDevice(mac);
    if (device != null) {
      // The callback is cleared before disconnect, and the entry is removed even when disconnect
      // throws, so a later bindDevice or getOrCreateDevice starts with a new instance.
      device.deviceCallback = null;
      try {
        device.disconnect();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      devices.remove(mac);
    }
  }
}
