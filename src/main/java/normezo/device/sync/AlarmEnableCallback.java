/*
 * Wraps a caller's Boolean callback for an alarm enable request. On a true result it applies the
 * requested flag to the item and recomputes its next alarm time before forwarding, so the caller
 * sees the updated item. Errors pass through unchanged.
 */
package normezo.device.sync;

import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;

import app.wearos.ResultCallback;

class AlarmEnableCallback implements ResultCallback<Boolean> {

  final NormezoWearDevice device;
  final AlarmSettingItem item;
  final boolean enable;
  final ResultCallback callback;

  AlarmEnableCallback(NormezoWearDevice device, AlarmSettingItem item, boolean enable,
      ResultCallback<Boolean> callback) {
    this.device = device;
    this.item = item;
    this.enable = enable;
    this.callback = callback;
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
