/*
 * Callback for GPS record retrieval, with start and progress hooks, onData taking a List of
 * GpsRecord, and onFinish reporting success as a boolean.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.sdk.sport.SportItem.GpsRecord;

import java.util.List;

public interface IHMGpsDataCallback {

  void onStart();

  void onProgress(Progress progress);

  void onData(List<GpsRecord> records);

  void onFinish(boolean success);
}
