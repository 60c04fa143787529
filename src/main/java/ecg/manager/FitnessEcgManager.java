/*
 * Keeps one manager per device id, created lazily in a concurrent map, and sends ECG start and
 * stop requests through an EcgWearSender built for that device. Requests whose type or state is
 * not 0 or 1 are logged and never sent. startRequest allows one outstanding request at a time, and
 * a generation counter lets stopRequest or a later start discard the response of an earlier
 * request. destroy only drops the cache entry, so the next forDevice for that id builds a fresh
 * manager.
 */
package ecg.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ecg.sender.EcgWearSender;
import app.ecg.sender.model.EcgRequestData;
import app.ecg.sender.model.EcgResponseData;
import app.ecg.sender.model.EcgResultCallback;
import device.base.DeviceModel2;
import ecg.listener.EcgRequestSender;
import ecg.listener.EcgRequester;

public class FitnessEcgManager implements EcgRequester {

	private static final int REQUEST_RETRY_COUNT = 3;
	private static final Map<String, FitnessEcgManager> instances = new ConcurrentHashMap<>();
	private static final Object lock = new Object();
	private static final String TAG = "FitnessEcgManager";
	private AtomicBoolean requestPending = new AtomicBoolean(false);
	/**
	 * Bumped by every start and stop; a response is delivered only if its captured value still
	 * matches.
	 */
	private volatile int requestGeneration;
	private String deviceId;
	private EcgResultCallback pendingCallback;
	private EcgRequestSender requestSender;

	/**
	 * A null or empty did throws IllegalStateException; the second lookup under the lock stops two
	 * callers for the same did from both creating and caching a manager.
	 */
	public static FitnessEcgManager forDevice(@NonNull DeviceModel2 deviceModel) {
		String did = deviceModel.getDid();
		if (TextUtils.isEmpty(did)) {
			throw new IllegalStateException("this device model did is empty");
		}
		FitnessEcgManager instance = instances.get(did);
		if (instance == null) {
			synchronized (lock) {
				instance = instances.get(did);
				if (instance == null) {
					instance = new FitnessEcgManager();
					instances.put(did, instance);
					instance.init(deviceModel);
				}
			}
		}
		return instance;
	}

	private void sendRequest(@NonNull EcgRequestData ecgRequestData, EcgResultCallback resultCallback) {
		if (!isValidType(ecgRequestData.type)) {
			FitnessLogger.logWarn(TAG, "not support ecg type " + ecgRequestData);
			return;
		}
		if (!isValidAction(ecgRequestData.state)) {
			FitnessLogger.logWarn(TAG, "not support ecg action " + ecgRequestData);
			return;
		}
		requestSender.sendRequest(ecgRequestData, resultCallback);
	}

	private boolean isValidAction(int action) {
		if (action == 0
				|| action == 1) {
			return true;
		}
		return false;
	}

	private void init(@NonNull DeviceModel2 deviceModel) {
		FitnessLogger.logDebug(TAG, "init");
		deviceId = deviceModel.getDid();
		requestSender = new EcgWearSender(deviceModel);
	}

	private boolean isValidType(int type) {
		if (type == 0
				|| type == 1) {
			return true;
		}
		return false;
	}

	public void destroy() {
		FitnessLogger.logDebug(TAG, "destroy");
		if (instances.containsKey(deviceId)) {
			instances.remove(deviceId);
		}
	}


	@Override
	public void stopRequest(int type, int state) {
		requestPending.set(false);
		pendingCallback = null;
		requestGeneration++;
		EcgRequestData stopRequestData = new EcgRequestData.EcgRequestDataBuilder()
				.setType(type)
				.setState(state)
				.setExpectedDuration(REQUEST_RETRY_COUNT)
				.build();
		sendRequest(stopRequestData, null);
	}

	@Override
	public void startRequest(int type, int action, final EcgResultCallback ecgResultCallback) {
		if (requestPending.get()) {
			FitnessLogger.logDebug(TAG, "send startEcgRequest--has pending request ");
			return;
		}
		this.pendingCallback = ecgResultCallback;
		requestPending.set(true);
		final int generation = ++requestGeneration;
		EcgRequestData startRequestData = new EcgRequestData.EcgRequestDataBuilder()
				.setType(type)
				.setState(action)
				.setExpectedDuration(REQUEST_RETRY_COUNT)
				.build();
		sendRequest(startRequestData, new EcgResultCallback() {
			@Override
			public void onResult(int errorCode, @NonNull EcgResponseData responseData) {
				FitnessLogger.logDebug(TAG, "sendEcgRequest response: " + responseData);
				// Example: start captures generation 5, stopRequest raises it to 6, and the late
				// response for 5 is dropped, leaving requestPending as stop set it.
				if (generation != requestGeneration) {
					return;
				}
				requestPending.set(false);
				if (pendingCallback != null) {
					pendingCallback.onResult(errorCode, responseData);
				}
			}
		});
	}
}
