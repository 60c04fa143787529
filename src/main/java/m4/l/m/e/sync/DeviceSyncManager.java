/*
 * Coordinates fitness data sync for one bound device. initialize binds the device model, sender
 * and uploader and registers for sync events; then startSync or syncDataIds begins a round.
 * Upload-record database work runs on a shared single-thread executor in submission order, while
 * listener callbacks and the timeout run on a main-thread Handler. Listeners wait in
 * pendingListeners until the round ends by success, failure or a 60-second timeout; then all are
 * notified and the list is cleared. Uploaders report progress through the public handle and on
 * methods, which decide whether the round is complete.
 */
package m4.l.m.e.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.common.db.table.BinaryRecord;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.fitness.sync.sender.FitnessWearSender;
import com.xiaomi.wearable.fitness.sync.uploader.data.NormezoDataId;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.fitness.data.FitnessDataRepository;
import app.fitness.sync.FitnessRecordParser;
import app.fitness.uploader.ServerUploader;
import device.base.DeviceModel2;
import device.sync.DeviceDataSyncResultListener;
import device.sync.DeviceEventBus;
import device.sync.SyncListener;
import device.sync.SyncResultHelper;
import fitness.sport.pace.FitnessSportManager;
import normezo.device.sync.NormezoWearDevice;
import m4.l.m.e.e.status.UploadDataType;
import m4.l.m.e.e.status.UploadRecordQuery;
import fitness.sync.upload.DataUploader;
import fitness.sync.upload.NormezoFitnessUploader;

public class DeviceSyncManager implements Handler.Callback, SyncListener {
	private static final String TAG = "FitnessDataSyncManager";
	private static final int MSG_SYNC_TIMEOUT = 1;
	private static DeviceSyncManager instance;
	/**
	 * Static, so every instance shares one worker thread, and queued tasks run strictly one after
	 * another.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final long SYNC_TIMEOUT_MS = 60 * 1000;
	private Handler handler;
	private String deviceDid;
	private FitnessWearSender wearSender;
	private DeviceModel2 deviceModel;
	/**
	 * addSyncListener does not reject duplicates, so a listener added twice is notified twice.
	 */
	private List<DeviceDataSyncResultListener> pendingListeners = new ArrayList<>();
	private DataUploader dataStore;

	private DeviceSyncManager() {
		// Bound to the main looper, so timeout messages and posted listener callbacks are
		// delivered on the main thread, and handleMessage receives the messages.
		handler = new Handler(Looper.getMainLooper(), this);
	}

	private void confirmFitnessId(String did, FdsQuery query) {
		// Reports for any device other than the bound one are ignored.
		if (TextUtils.equals(did, deviceDid)) {
			wearSender.sendDataAck(query, rs -> {
				FitnessLogger.logInfo(TAG, "confirmFitnessId: " + rs.isOk());
				if (rs.isOk()) {
					// The record's status moves to 3 only after the device accepts the ack.
					submitFitnessData(did, query, 3);
				}
			});
		}
	}

	private void submitUploadData(String did, NormezoDataId id) {
		executor.submit(() -> {
			UploadRecordQuery.deleteByDataId(did, id);
		});
	}

	private void syncDeviceData(String did, @org.jetbrains.annotations.NotNull DeviceDataSyncResultListener listener) {
		// Normezo devices skip pending dispatch and the wear sender. The listener waits for
		// onUploadResult or handleUploadDone.
		if (deviceModel instanceof NormezoWearDevice) {
			FitnessLogger.logInfo(TAG, "syncNormezoData");
			NormezoFitnessUploader.getInstance().handleDeviceEvent(deviceModel);
			addSyncListener(listener);
		} else {
			if (deviceModel instanceof BleDeviceModel) {
				if (deviceModel.isAlarmSupported()) {
					FitnessLogger.logInfo(TAG, "syncWearSportStatus");
					FitnessSportManager.getInstance(deviceModel).syncSportStatus();
				}
			}
			// Records returned by listStatusBelow(did, 3) from earlier rounds are replayed before
			// the new sync request is sent.
			dispatchPendingData(did);
			wearSender.startSync(did, new FitnessWearSender.SyncCallback() {
				@Override
				public void onSuccess() {
					FitnessLogger.logInfo(TAG, "onRequestSentSuccess");
					addSyncListener(listener);
					// The listener is registered before the session check, so that if nothing is
					// outstanding, onSyncFinished still finds it and notifies it.
					checkSyncSession(did);
				}

				@Override
				public void onNoData() {
					FitnessLogger.logInfo(TAG, "onNoDataToSync");
					addSyncListener(listener);
					checkSyncSession(did);
				}

				@Override
				public void onError(FitnessWearSender.ErrorCode code) {
					FitnessLogger.logInfo(TAG, "onError " + code);
					addSyncListener(listener);
					// A failed start notifies this listener right away through the handler.
					notifyListener(false, listener);
				}
			});
		}
	}

	private void onSyncFinished(String did, boolean success) {
		if (TextUtils.equals(deviceDid, did)) {
			// Cancels any armed timeout, so it cannot fire a second failure after this result.
			handler.removeMessages(MSG_SYNC_TIMEOUT);
			handleAllSyncListeners(success);
		}
	}

	private void handleAllSyncListeners(boolean success) {
		FitnessLogger.logInfo(TAG, "handleAllSyncListener: " + success);
		// Runs before the loop and the clear, because reportSyncSuccess only reports while
		// listeners are waiting.
		reportSyncSuccess(deviceDid, success);
		for (DeviceDataSyncResultListener pendingListener : pendingListeners) {
			notifyListener(success, pendingListener);
		}
		// The notifications were posted, so clearing the list here does not cancel them.
		pendingListeners.clear();
	}

	public static DeviceSyncManager getInstance() {
		if (instance == null) {
			instance = new DeviceSyncManager();
		}
		return instance;
	}

	private void checkSyncSession(String did) {
		executor.submit(() -> {
			// If records below status 2 remain, the timeout is armed on the main thread instead of
			// the round finishing now.
			if (UploadRecordQuery.hasStatusBelow(did, 2)) {
				handler.post(this::scheduleTimeout);
			} else {
				handler.post(() -> onSyncFinished(did, true));
			}
		});
	}

	private void saveFitnessData(String did, FdsQuery query) {
		executor.submit(() -> {
			UploadRecordQuery.deleteByDataId(did, query);
		});
	}

	private void reportSyncSuccess(String did, boolean success) {
		// Nothing is sent to the server on failure or when no caller is waiting.
		if (pendingListeners.size() > 0 && success) {
			FitnessLogger.logInfo(TAG, "sync success result to server");
			ServerUploader.reportSyncSuccess(did);
		}
	}

	private void addSyncListener(DeviceDataSyncResultListener listener) {
		if (listener != null) {
			pendingListeners.add(listener);
		}
	}

	private void notifyListener(boolean success, DeviceDataSyncResultListener listener) {
		if (listener == null) {
			return;
		}
		FitnessLogger.logInfo(TAG, "onResponse sync: " + success);
		handler.post(() -> {
			if (success) {
				listener.onSyncSuccess(deviceModel, 1, null);
			} else {
				listener.onSyncError(deviceModel, 1);
			}
		});
	}

	private void scheduleTimeout() {
		handler.removeMessages(MSG_SYNC_TIMEOUT);
		// A round with no waiting listeners gets no timeout, and each call restarts the 60-second
		// window.
		if (pendingListeners.size() > 0) {
			handler.sendEmptyMessageDelayed(MSG_SYNC_TIMEOUT, SYNC_TIMEOUT_MS);
		}
	}

	private void dispatchPendingData(String did) {
		// This query runs on the calling thread, not on the executor.
		List<BinaryRecord> pending = UploadRecordQuery.listStatusBelow(did, 3);
		if (pending == null || pending.size() == 0) {
			return;
		}
		for (BinaryRecord record : pending) {
			FdsQuery query = new FdsQuery(record.getData());
			int type = record.getType();
			// Type 1 records are uploaded again, type 2 records are acked to the device, and
			// records of any other type are deleted.
			switch (type) {
				case 1:
					sendFitnessData(did, query);
					break;
				case 2:
					confirmFitnessId(did, query);
					break;
				default:
					saveFitnessData(did, query);
			}
		}
	}

	private void sendFitnessData(String did, FdsQuery query) {
		dataStore.uploadData(did, query);
	}

	private void submitFitnessData(String did, FdsQuery query, @UploadDataType int dataStatus) {
		executor.submit(() -> {
			UploadRecordQuery.updateSyncStatus(did, query, dataStatus);
		});
	}

	private void submitUploadDataWithAck(String did, NormezoDataId id, @UploadDataType int dataStatus) {
		executor.submit(() -> {
			UploadRecordQuery.updateSyncStatus(did, id, dataStatus);
		});
	}

	public void release() {
		FitnessLogger.logInfo(TAG, "clear");
		// The current round is failed first, so waiting listeners hear back before the sender and
		// uploader are torn down.
		onSyncFinished(deviceDid, false);
		DeviceEventBus.getInstance().removeSyncListener(this);
		NormezoFitnessUploader.getInstance().stop();
		if (wearSender != null) {
			wearSender.cancel();
			wearSender = null;
		}
		dataStore = null;
	}

	@Override
	public void onSyncResult(int type, boolean success, Object data) {
		SyncResultHelper.dispatchSyncResult(this, type, success, data);
	}

	public void onFitnessDataResult(String did, FdsQuery query, @UploadDataType int status) {
		// Status 1 deletes the record; any other value ends the whole round as a failure.
		if (status == 1) {
			saveFitnessData(did, query);
		} else {
			onSyncFinished(did, false);
		}
	}

	public void onUploadResult(String did, NormezoDataId id, @UploadDataType int status) {
		// Status values other than 1 and 2 are ignored here.
		if (status == 1) {
			submitUploadData(did, id);
		} else if (status == 2) {
			onSyncFinished(did, false);
		}
	}

	public void removeSyncListener(DeviceDataSyncResultListener listener) {
		// Only the first matching entry is removed.
		if (listener != null && pendingListeners.contains(listener)) {
			pendingListeners.remove(listener);
		}
	}

	public void initialize(DeviceModel2 deviceModel) {
		FitnessLogger.logInfo(TAG, "initialize");
		this.deviceModel = deviceModel;
		wearSender = new FitnessWearSender(this.deviceModel);
		deviceDid = deviceModel.getDid();
		dataStore = new DataUploader(deviceDid);
		// Must run before startSync or syncDataIds, which use the sender and uploader created
		// here.
		DeviceEventBus.getInstance().addSyncListener(this);
	}

	@Override
	public void startSync(DeviceModel2 model, DeviceDataSyncResultListener listener) {
		FitnessLogger.logInfo(TAG, "syncData");
		// The models are compared by reference. A different model is rejected at once, and
		// pendingListeners is left untouched.
		if (model != deviceModel) {
			FitnessLogger.logInfo(TAG, "syncData: not one deviceModel and stopSync");
			listener.onSyncError(model, 1);
			return;
		}
		syncDeviceData(deviceDid, listener);
	}

	public void syncDataIds(DeviceModel2 model, byte[] ids, DeviceDataSyncResultListener listener) {
		FitnessLogger.logInfo(TAG, "syncData dataIds");
		// The listener is registered before any check, so the round's final result also reaches
		// it.
		addSyncListener(listener);
		if (model != deviceModel) {
			FitnessLogger.logInfo(TAG, "syncData dataIds: not selected deviceModel");
			notifyListener(false, listener);
			return;
		}
		List<FdsQuery> records = FitnessRecordParser.parseRecords(ids);
		if (records == null || records.size() == 0) {
			FitnessLogger.logInfo(TAG, "syncData dataIds: no valid dataId");
			notifyListener(false, listener);
			return;
		}
		for (FdsQuery record : records) {
			// Each parsed record is reset to status 0 on the calling thread before the ids are
			// sent to the device.
			UploadRecordQuery.updateSyncStatus(deviceDid, record, 0);
		}
		wearSender.sendSyncData(ids, rs -> {
			FitnessLogger.logInfo(TAG, "syncData dataIds: " + rs.getCode());
			// Only failure is reported here; success waits for the upload results that end the
			// round.
			if (!rs.isOk()) {
				notifyListener(false, listener);
			}
		});
	}

	public void handleDataSaved(String did, FdsQuery query, @UploadDataType int status) {
		submitFitnessData(did, query, status);
		if (status == 2) {
			// For status 2, the device gets an ack, the session is checked, and the repository
			// request record for this timestamp is removed. The status write was queued first on
			// the single-thread executor, so checkSyncSession sees it.
			confirmFitnessId(did, query);
			checkSyncSession(did);
			FitnessDataRepository.getInstance().deleteServerSyncedRequestRecord(query.timeStamp);
		}
	}

	public void handleUploadDone(String did, NormezoDataId id, @UploadDataType int status) {
		// Same flow as handleDataSaved, but no ack is sent to the device for these ids.
		submitUploadDataWithAck(did, id, status);
		if (status == 2) {
			checkSyncSession(did);
			FitnessDataRepository.getInstance().deleteServerSyncedRequestRecord(id.timestamp);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != MSG_SYNC_TIMEOUT) {
			return false;
		}
		// A timeout ends the round as a failure for the bound device.
		onSyncFinished(deviceDid, false);
		return true;
	}
}
