/*
 * Carries a decoded response: its code, its raw bytes and an optional SportStatus. It also holds a
 * sentCode that the caller sets afterwards. Its helpers classify the code and render it as log
 * text.
 */
package m4.l.m.e.d.u.model;

import androidx.annotation.NonNull;

public class SportResponseData {
	public final int responseCode;
	public final byte[] responseData;
	public final SportStatus status;
	/**
	 * Mutable and 0 until setSentCode or a direct write changes it.
	 */
	public int sentCode;

	public SportResponseData(int responseCode, byte[] responseData, SportStatus status) {
		this.responseCode = responseCode;
		this.responseData = responseData;
		this.status = status;
	}

	private String getResponseMsg() {
		String description;
		// Code 1, which mapSyncMode produces for unknown types, has no entry here and prints as
		// unknown.
		switch (responseCode) {
			case 0:
				description = "ok";
				break;
			case 2:
				description = "busy";
				break;
			case 3:
				description = "stateNotMatch";
				break;
			case 4:
				description = "notSupportSport";
				break;
			case 5:
				description = "NoGpsPermission";
				break;
			case 6:
				description = "noBackgroundGpsPermission,lackOfAccuracy";
				break;
			case 7:
				description = "peer device notSupport sportRequest";
				break;
			default:
				description = "unknown";
				break;
		}
		return description;
	}

	@Override
	@NonNull
	public String toString() {
		return "sentCode = " + sentCode + ", responseCode = " + responseCode + ", responseMsg = " + getResponseMsg();
	}

	public void setSentCode(int sentCode) {
		this.sentCode = sentCode;
	}

	public boolean isBusy() {
		// True only for code 2 together with a status whose sport is valid. Short-circuiting keeps
		// isValidSport from being called when status is null.
		boolean invalidStats = (responseCode == 2) && status != null;
		return invalidStats && status.isValidSport();
	}

	public boolean isOk() {
		return responseCode == 0;
	}
}
