/*
 * Contract for passing one ECG request to a transport, with an optional result callback.
 */
package ecg.listener;

import androidx.annotation.NonNull;

import app.ecg.sender.model.EcgRequestData;
import app.ecg.sender.model.EcgResultCallback;

public interface EcgRequestSender {
	void sendRequest(@NonNull EcgRequestData requestData, EcgResultCallback listener);
}
