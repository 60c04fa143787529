package ecg.listener;

import androidx.annotation.g0;

import app.ecg.sender.model.EcgRequestData;
import app.ecg.sender.model.EcgResultCallback;

public interface EcgRequestSender {
	/**
	 * The listener may be null; FitnessEcgManager passes null for stop requests.
	 */
	void sendRequest(@g0 EcgRequestData requestData, EcgResultCallback listener);
}
