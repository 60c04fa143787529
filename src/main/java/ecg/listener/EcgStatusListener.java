/*
 * Callbacks for incoming ECG data payloads and ECG mode changes, using the protocol message types.
 */
package ecg.listener;

import androidx.annotation.NonNull;

import proto.payload.MessageTypes;

public interface EcgStatusListener {
	void onEcgDataReceived(@NonNull MessageTypes.Payload payload);

	void onEcgStatusChanged(@NonNull MessageTypes.Mode mode);
}
