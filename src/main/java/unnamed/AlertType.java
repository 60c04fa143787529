/*
 * Assigns each alert kind a one-byte code, readable through getValue or through the public value
 * field.
 */
package unnamed;

public enum AlertType {
    ALERT_SIMPLE ((byte) 0x0),
    ALERT_EMAIL((byte) 0x01),
    ALERT_NEWS((byte) 0x02),
    ALERT_INCALL((byte) 0x03),
    ALERT_MISSED_CALL((byte) 0x04),
    ALERT_SMS((byte) 0x05),
    ALERT_VOICE_MAIL((byte) 0x06),
    ALERT_SCHEDULE((byte) 0x07),
    ALERT_HIGH_PRIOR((byte) 0x08),
    ALERT_INSTANT_MSG((byte) 0x09),
    ALERT_STOP((byte) 0x0A),
    ALERT_FIND((byte) 0x0B),
    ALERT_PACE((byte)0x0C),
    ALERT_HR((byte)0x0D),

    /**
     * As signed Java bytes, 0xFE is -2 and 0xFA is -6, so compare against the byte value, not the
     * int literal 0xFE.
     */
    ALERT_LOVE((byte) 0xFE),
    ALERT_THIRD_APP((byte) 0xFA);

    public byte value = 0;

    private AlertType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
