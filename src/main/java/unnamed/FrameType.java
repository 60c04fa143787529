/*
 * Maps numeric frame codes to named frame kinds; declaration order differs from code order, for
 * example EARBUD_STATUS (29) comes last, so ordinal() is not the code.
 */
package unnamed;

public enum FrameType {
    UNKNOWN(0),
    SLEEPING(1),
    AWAKING(2),
    GOALR(3),
    KEY(4),
    TAP_TAP(5),
    NON_WEAR(6),
    END_CALL(7),
    FIND_PHONE(8),
    IGNORE_CALL(9),
    SETTINGS_CHANGED(10),
    LONG_KEY(11),
    ECG_SUCCESS(12),
    ECG_FAILED(13),
    WAKE_UP(14),
    STOP_FIND_PHONE(15),
    MUTE_PHONE(16),
    RECORD(17),
    NFC_TRADE(18),
    ILLEGAL_BIND(19),
    SPORT(20),
    SPEECH(21),
    MTU_CHANGE(22),
    REMINDER_CHANGED(25),
    ALARM_CHANGED(26),
    BATTERY_CHANGED(28),
    MULTI_DEVICE_CONNECTION_CHANGED(30),
    STATISTIC_READY(32),
    GOAL_CHANGE(34),
    HEART_RATE_ALL_DAY(33),
    ASYNC_PIECE(252),
    NOTIFICATION_BLOCK(251),
    DELETE_MSG(253),
    MUSIC_CONTROL(254),
    EARBUD_STATUS(29);
    
    public int code = 0;

    FrameType(int code) {
        this.code = code;
    }

    /**
     * Linear scan of values(); codes with no constant, such as 23, 24, 27, 31 or 255, come back as
     * UNKNOWN, which also owns code 0.
     */
    public static FrameType fromCode(int code) {
        for (FrameType t : values()) {
            if (t.getCode() == code) {
                return t;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return this.code;
    }
}
