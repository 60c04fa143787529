/*
 * Wraps a caller's Boolean callback for showing an alarm. A true result marks the item enabled and
 * visible before the result is forwarded, while false results and errors reach the caller
 * unchanged.
 */
package normezo.device.sync;

import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;

import app.wearos.ResultCallback;

class AlarmShowCallback implements ResultCallback<Boolean> {

  final NormezoWearDevice device;
  final AlarmSettingItem item;
  final ResultCallback callback;

  AlarmShowCallback(NormezoWearDevice device, AlarmSettingItem item,
      ResultCallback<Boolean> callback) {
    this.device = device;
    this.item = item;
    this.callback = callback;
  }

  @Override
  public void onError(int errorCode) {
    this.callback.onError(errorCode);
  }

  @Override
  public void onSuccess(Boolean data) {
    if (data) {
      this.item.setEnable(true);
      this.item.setVisible(true);
    }
    this.callback.onSuccess(data);
  }
}
