package m4.l.m.e.d.u.model;

import androidx.annotation.NonNull;

import app.wear.transport.DeviceConnection;
import fitness.sport.data.PhoneSportData;

/**
 * Sync entry points. record and data are annotated non-null; the callbacks carry no annotation.
 */
public interface SportSyncListener {

	/**
	 * 同步数据
	 *
	 * @param record 同步数据
	 * @param callback 回调
	 */
	void onSyncRequest(@NonNull SportRecord record, SportRequestCallback callback);

	/**
	 * 触发同步动作
	 *
	 * @param callback 回调
	 */
	void onSyncData(@NonNull PhoneSportData data, DeviceConnection.ResultCallback callback);

	/**
	 * wear运动数据结果
	 *
	 * @param callback 回调
	 */
	void onSyncResult(@NonNull SportDataCallback callback);
}
