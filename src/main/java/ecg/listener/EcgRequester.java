/*
 * Starts and stops ECG requests identified by an int type and state.
 */
package ecg.listener;

import app.ecg.sender.model.EcgResultCallback;

public interface EcgRequester {
	void startRequest(int type, int state, EcgResultCallback callback);
	void stopRequest(int type, int state);
}
