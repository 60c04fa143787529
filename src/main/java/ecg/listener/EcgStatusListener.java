package ecg.listener;

import androidx.annotation.g0;

import proto.payload.MessageTypes;

/**
 * DeviceTypeChecker ignores null arguments and, while paused, drops both payloads and mode
 * changes.
 */
public interface EcgStatusListener {
	void onEcgDataReceived(@g0 MessageTypes.Payload payload);

	void onEcgStatusChanged(@g0 MessageTypes.Mode mode);
}
