/*
 * Adapts a callback-style KeyValueRecord request onto an RxJava ObservableEmitter. A non-null
 * record is emitted and the stream completes, while an error code or a null record ends it with
 * onError.
 */
package device.base;

import app.wearos.ResultCallback;

import com.xiaomi.wearable.common.db.table.KeyValueRecord;

import io.reactivex.ObservableEmitter;

class DeviceCallbackAdapter implements ResultCallback<KeyValueRecord> {

  final SyncTarget target;
  final ObservableEmitter<? super KeyValueRecord> emitter;

  DeviceCallbackAdapter(SyncTarget target,
      ObservableEmitter<? super KeyValueRecord> emitter) {
    this.target = target;
    this.emitter = emitter;
  }

  @Override
  public void onError(int code) {
    // The integer code is not passed on, so subscribers only see the fixed message.
    this.emitter.onError(new Exception("result is error"));
  }

  @Override
  public void onSuccess(KeyValueRecord value) {
    if (value != null) {
      this.emitter.onNext(value);
      this.emitter.onComplete();
    } else {
      this.emitter.onError(new Exception("result is null"));
    }
  }
}
