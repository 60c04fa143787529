package normezo.device.sync;

import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;

import app.wearos.ResultCallback;

class AlarmEnableCallback implements ResultCallback<Boolean> {

  final NormezoWearDevice device;
  final AlarmSettingItem item;
  final boolean enable;
  final ResultCallback callback;

  AlarmEnableCallback(NormezoWearDevice d, AlarmSettingItem i, boolean e,
      ResultCallback<Boolean> c) {
    this.device = d;
    this.item = i;
    this.enable = e;
    this.callback = c;
  }

  @Override
  public void onError(int errorCode) {
    this.callback.onError(errorCode);
  }

  @Override
  public void onSuccess(Boolean data) {
    if (data) {
      this.item.setEnable(this.enable);
      this.item.setNextAlarmTimeIfReOpen();
    }
    this.callback.onSuccess(data);
  }
}
