/*
 * Mutable snapshot of a sport session's state decoded from a device response, with one validity
 * check that SportResponseData.isBusy uses.
 */
package m4.l.m.e.d.u.model;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.fitness.utils.SportTypeUtils;

public class SportStatus {
	public long timestamp;
	public int sportType;
	public boolean paused;
	public int sportMode;
	public int duration;

	public boolean isValidSport() {
		// A zero timestamp makes the status invalid even when the sport type is supported.
		return SportTypeUtils.isSupportedSport(sportType) && timestamp != 0;
	}

	@Override
	@NonNull
	public String toString() {
		return "timeStamp = " + timestamp + ", sportType = " + sportType
		+ ", paused = " + paused + ", duration = " + duration;
	}

}
