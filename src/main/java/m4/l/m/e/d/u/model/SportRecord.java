/*
 * Holds one sync record and can only be built through its Builder. The Builder narrows long
 * timestamps and converts time zone offsets into the int fields the record exposes. Fields left
 * unset keep the Builder's defaults: 0, or null for the payload.
 */
package m4.l.m.e.d.u.model;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class SportRecord {
	public final int timestamp;
	public final int timeZone;
	public final int sportType;
	public final int sportState;
	/**
	 * The array is shared with whoever handed it to the builder, so later changes to it show
	 * through.
	 */
	public final byte[] payload;

	private SportRecord(Builder builder) {
		timestamp = builder.timestamp;
		timeZone = builder.timeZone;
		sportType = builder.sportType;
		sportState = builder.sportState;
		payload = builder.payload;
	}

	@Override
	@NonNull
	public String toString() {
		// The payload bytes are left out of the text.
		return "timeStamp = " + timestamp + ", timeZone = "
		+ timeZone + ", sportType = " + sportType
		+ ", sportState = " + sportState;
	}

	public static class Builder {
		private int sportState;
		private int timestamp;
		private int timeZone;
		private int sportType;
		private byte[] payload;

		public Builder setSportState(int sportState) {
			this.sportState = sportState;
			return this;
		}

		public Builder setTimestamp(long timestamp) {
			// Narrows the value to int by dropping the high 32 bits. The value is kept in whatever
			// unit it arrives in, unlike setTimestampWithUnit.
			this.timestamp = (int) timestamp;
			return this;
		}

		public Builder setTimestampWithUnit(long timeStamp, TimeUnit unit) {
			// Converts to seconds first and then narrows to int; for example, 1,500 MILLISECONDS
			// gives 1.
			this.timestamp = (int) unit.toSeconds(timeStamp);
			return this;
		}

		public Builder setPayload(byte[] payload) {
			this.payload = payload;
			return this;
		}

		public SportRecord build() {
			return new SportRecord(this);
		}

		public Builder setSportType(int sportType) {
			this.sportType = sportType;
			return this;
		}

		public Builder setTimeZoneOffset(long timeZoneOffset, TimeUnit unit) {
			// The cast applies to the minute count before the division. So 8 HOURS gives 480
			// minutes and 32 quarter-hour units, and a partial quarter is truncated toward zero.
			this.timeZone = (int) unit.toMinutes(timeZoneOffset) / 15;
			return this;
		}

		public Builder setTimeZone(int timeZone) {
			this.timeZone = timeZone;
			return this;
		}
	}

}
