/*
 * Device categories, each carrying the integer code returned by getValue.
 */
package unnamed;

import java.io.Serializable;

/**
 * 设备类型
 */
public enum DeviceType implements Serializable{

	VDevice(-1),
	MILI(0),

	SENSORHUB(2),

	WEIGHT(1), SHOES(3), WATCH(4), OTHER(5), TREADMILL(6), HEADSET(7), EARBUD(9);

	public int value;

	private DeviceType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
