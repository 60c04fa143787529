/*
 * Sensor types as bit-flag values, with lookups by exact value or by bit position; input that
 * matches nothing returns UNKNOWN.
 */
package unnamed;

public enum SensorType {
    UNKNOWN(0x00),
    GSENSOR(0x01),
    PPG(0x02),
    ECG(0x04),
    NMEA(0x08),
    GYRO(0x10),
    ADATA(0x20),
    GEO(0x40),
    TIME(0x80),
    SPO2(0x0100),
    HR(0x0200),
    PRESSURE(0x0400),
    /**
     * TOUCH_DATA has the same value as TIME, so both lookups return TIME for 0x80 or bit 7,
     * because TIME is declared first.
     */
    TOUCH_DATA(0x0080);

    public int value = -1;

    SensorType(int value) {
        this.value = value;
    }

    public static SensorType fromValue(int value) {
        for (SensorType type : SensorType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static SensorType fromBitIndex(int index) {
        for (SensorType type : SensorType.values()) {
            // Matches only a value equal to 1 << index. For example, index 9 gives 0x200 >> 9 = 1,
            // which is HR. UNKNOWN (0) never matches.
            if ((type.getValue() >> index) == 1) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
